// Stand-in for ProtocolLib's com.comphenix.protocol.events.PacketAdapter: a listener for outgoing packets of some types.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Arrays;
import java.util.List;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter {
    protected final Plugin plugin;
    private final List<PacketType> types;

    /**
     * The priority is dropped here; ProtocolLib orders listeners by it.
     */
    public PacketAdapter(Plugin plugin, ListenerPriority priority, PacketType... types) {
        this.plugin = plugin;
        this.types = Arrays.asList(types);
    }

    public void onPacketSending(PacketEvent event) {
    }

    public List<PacketType> getSendingTypes() {
        return types;
    }
}
