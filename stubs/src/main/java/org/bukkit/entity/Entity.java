// Stand-in for Bukkit's org.bukkit.entity.Entity: a thing in a World with a location, a velocity and metadata.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Entity implements Metadatable {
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
    private final List<Entity> passengers = new ArrayList<>();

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

    public Server getServer() {
        return Bukkit.getServer();
    }

    public int getEntityId() { return entityId; }
    public UUID getUniqueId() { return uniqueId; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }

    public Location getLocation(Location loc) {
        if (loc != null) {
            loc.setWorld(location.getWorld());
            loc.setX(location.getX());
            loc.setY(location.getY());
            loc.setZ(location.getZ());
            loc.setYaw(location.getYaw());
            loc.setPitch(location.getPitch());
        }
        return loc;
    }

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

    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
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
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean customNameVisible) { this.customNameVisible = customNameVisible; }
    public int getTicksLived() { return ticksLived; }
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
    public boolean isValid() { return !dead; }

    /** Stand-in: brings a removed entity back (a player who joins again). */
    protected void revive() {
        dead = false;
        if (location != null && location.getWorld() != null) {
            location.getWorld().addEntity(this);
        }
    }

    public List<Entity> getPassengers() { return new ArrayList<>(passengers); }
    public boolean addPassenger(Entity passenger) { return !passengers.contains(passenger) && passengers.add(passenger); }
    public boolean removePassenger(Entity passenger) { return passengers.remove(passenger); }
    public boolean isEmpty() { return passengers.isEmpty(); }
    public boolean eject() { boolean had = !passengers.isEmpty(); passengers.clear(); return had; }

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

    public void removeMetadata(String key, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(key);
        if (values != null) {
            values.removeIf(v -> v.getOwningPlugin() == owningPlugin);
        }
    }
}
