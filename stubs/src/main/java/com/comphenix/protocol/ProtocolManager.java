// Stand-in for ProtocolLib's com.comphenix.protocol.ProtocolManager: packets a plug-in sends pass the packet
// listeners; those not cancelled reach the player, are printed ("[NAME packet] TYPE ids") and kept per player.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class ProtocolManager {
    private final List<PacketAdapter> listeners = new CopyOnWriteArrayList<>();
    private final Map<UUID, List<String>> received = new HashMap<>();

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    public PacketContainer createPacket(PacketType type) {
        return new PacketContainer(type);
    }

    public void sendServerPacket(Player player, PacketContainer packet) {
        PacketEvent event = new PacketEvent(player, packet);
        for (PacketAdapter listener : listeners) {
            if (listener.getSendingTypes().contains(packet.getType()))
                listener.onPacketSending(event);
        }
        if (event.isCancelled()) return;
        String line = packet.getType() + " " + packet;
        received.computeIfAbsent(player.getUniqueId(), k -> new ArrayList<>()).add(line);
        System.out.println("[" + player.getName() + " packet] " + line);
    }

    /** Sends the entity to the players again (a spawn packet each). */
    public void updateEntity(Entity entity, List<Player> observers) {
        for (Player player : observers) {
            PacketContainer spawn = createPacket(PacketType.Play.Server.SPAWN_ENTITY);
            spawn.getIntegers().write(0, entity.getEntityId());
            sendServerPacket(player, spawn);
        }
    }

    /** Stand-in: the packets that reached the player, as "TYPE ids". */
    public List<String> getReceivedPackets(Player player) {
        return new ArrayList<>(received.getOrDefault(player.getUniqueId(), List.of()));
    }
}
