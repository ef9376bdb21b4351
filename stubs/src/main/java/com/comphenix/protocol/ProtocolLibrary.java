// Stand-in for ProtocolLib's com.comphenix.protocol.ProtocolLibrary: the running plug-in's ProtocolManager.
package com.comphenix.protocol;

public final class ProtocolLibrary {
    private static ProtocolManager protocolManager;

    public static ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    /** Stand-in: set by the ProtocolLib plug-in when it is enabled. */
    public static void setProtocolManager(ProtocolManager manager) {
        protocolManager = manager;
    }
}
