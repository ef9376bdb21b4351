// Stand-in for the ProtocolLib plug-in: holds the ProtocolManager. Loaded from stubs/plugins/ProtocolLib.
package com.comphenix.protocol;

import org.bukkit.plugin.java.JavaPlugin;

public class ProtocolLib extends JavaPlugin {

    @Override
    public void onEnable() {
        ProtocolLibrary.setProtocolManager(new ProtocolManager());
    }

    @Override
    public void onDisable() {
        ProtocolLibrary.setProtocolManager(null);
    }
}
