// Stand-in for Bukkit's org.bukkit.entity.Entity: a thing in a World with a location, a velocity and metadata.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bukkit's Entity is an interface that the server implements; here it is a class whose constructor
 * adds the entity to its location's world, and whose ids count up from 1 across all entities.
 */
public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final int entityId = NEXT_ID.getAndIncrement();
    private final UUID uniqueId;
    private Location location;
    private Vector velocity = new Vector();
    private boolean onGround = true;
    private float fallDistance;
    private boolean dead;
    private boolean gravity = true;
    private String customName;
    private boolean customNameVisible;
    private int ticksLived;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

    /** Puts the entity into its location's world. */
    protected Entity(Location location, UUID uniqueId) {
        this.location = location == null ? null : location.clone();
        this.uniqueId = uniqueId;
        if (this.location != null && this.location.getWorld() != null) {
            this.location.getWorld().addEntity(this);
        }
    }

    public EntityType getType() {
        return EntityType.UNKNOWN;
    }

    public String getName() {
        return customName != null ? customName : getType().name().charAt(0) + getType().name().substring(1).toLowerCase().replace('_', ' ');
    }

    public int getEntityId() { return entityId; }
    public UUID getUniqueId() { return uniqueId; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }

    /** Stand-in: moves the entity without events (the world's physics and teleports use it). */
    public void setLocationDirect(Location to) {
        World old = location == null ? null : location.getWorld();
        location = to.clone();
        if (old != location.getWorld()) {
            if (old != null) {
                old.removeEntity(this);
            }
            if (location.getWorld() != null && !dead) {
                location.getWorld().addEntity(this);
            }
        }
    }

    /**
     * No PlayerTeleportEvent is fired here, even for a player, and the overload below ignores its
     * cause; in Bukkit a player's teleport fires that event with the cause, and a listener can
     * cancel it.
     */
    public boolean teleport(Location to) {
        if (dead) {
            return false;
        }
        setLocationDirect(to);
        return true;
    }

    public boolean teleport(Location to, org.bukkit.event.player.PlayerTeleportEvent.TeleportCause cause) {
        return teleport(to);
    }

    public Vector getVelocity() { return velocity.clone(); }
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public boolean isOnGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float fallDistance) { this.fallDistance = fallDistance; }
    public boolean hasGravity() { return gravity; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    public String getCustomName() { return customName; }
    public void setCustomName(String customName) { this.customName = customName; }
    public void setCustomNameVisible(boolean customNameVisible) { this.customNameVisible = customNameVisible; }
    public void setTicksLived(int ticksLived) { this.ticksLived = ticksLived; }

    /** Stand-in hook: called by World.tick when the entity comes to rest on a solid block. */
    public void land() {
    }

    public void remove() {
        dead = true;
        if (location != null && location.getWorld() != null) {
            location.getWorld().removeEntity(this);
        }
    }

    public boolean isDead() { return dead; }

    public void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
        values.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
        values.add(value);
    }

    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(metadata.getOrDefault(key, List.of()));
    }

    public boolean hasMetadata(String key) {
        return !metadata.getOrDefault(key, List.of()).isEmpty();
    }
}
