package com.live.bemmamin.gps.utils;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Hides entities from single players through ProtocolLib: the packets that would show a hidden
 * entity to that player are dropped. With BLACKLIST every entity is seen unless hidden; with
 * WHITELIST none is unless shown.
 */
public class EntityHider {
    private static final PacketType[] ENTITY_PACKETS = {PacketType.Play.Server.SPAWN_ENTITY, PacketType.Play.Server.ENTITY_METADATA,
            PacketType.Play.Server.ENTITY_TELEPORT, PacketType.Play.Server.ENTITY_EQUIPMENT, PacketType.Play.Server.ENTITY_HEAD_ROTATION};

    private final ProtocolManager manager = ProtocolLibrary.getProtocolManager();
    private final Policy policy;
    /**
     * Per player, the entity ids listed against the policy: hidden ones for BLACKLIST, shown ones
     * for WHITELIST.
     */
    private final Map<UUID, Set<Integer>> listed = new HashMap<>();

    public EntityHider(Plugin plugin, Policy policy) {
        this.policy = policy;
        manager.addPacketListener(new PacketAdapter(plugin, ListenerPriority.NORMAL, ENTITY_PACKETS) {
            @Override
            public void onPacketSending(PacketEvent event) {
                if (!isVisible(event.getPlayer(), event.getPacket().getIntegers().read(0)))
                    event.setCancelled(true);
            }
        });
    }

    private synchronized boolean isVisible(Player player, int entityId) {
        boolean isListed = listed.getOrDefault(player.getUniqueId(), Collections.emptySet()).contains(entityId);
        return policy == Policy.BLACKLIST ? !isListed : isListed;
    }

    private synchronized boolean setVisibility(Player player, int entityId, boolean visible) {
        Set<Integer> ids = listed.computeIfAbsent(player.getUniqueId(), uuid -> new HashSet<>());
        return visible == (policy == Policy.WHITELIST) ? ids.add(entityId) : ids.remove(entityId);
    }

    /**
     * Returns whether the entity was hidden before.
     */
    public boolean showEntity(Player player, Entity entity) {
        boolean changed = setVisibility(player, entity.getEntityId(), true);
        if (changed)
            manager.updateEntity(entity, Collections.singletonList(player));
        return changed;
    }

    /**
     * Returns whether the entity was visible before.
     */
    public boolean hideEntity(Player player, Entity entity) {
        boolean changed = setVisibility(player, entity.getEntityId(), false);
        if (changed) {
            PacketContainer destroy = manager.createPacket(PacketType.Play.Server.ENTITY_DESTROY);
            destroy.getIntegerArrays().write(0, new int[]{entity.getEntityId()});
            manager.sendServerPacket(player, destroy);
        }
        return changed;
    }

    public enum Policy {
        WHITELIST,
        BLACKLIST
    }
}
