// Stand-in for Bukkit's org.bukkit.World: blocks by position (air where unset), entities moved each tick with plain gravity.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.MaterialData;
import org.bukkit.util.Vector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class World {
    /** Entities falling below this height stop there (the void). */
    public static final int MIN_HEIGHT = -64;
    private final String name;
    private final UUID uid;
    private final Map<Long, Block> blocks = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<Entity> entities = new java.util.concurrent.CopyOnWriteArrayList<>();

    public World(String name) {
        this.name = name;
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public String getName() { return name; }
    public UUID getUID() { return uid; }

    public Location getSpawnLocation() {
        // A fixed spawn point, not the one a server keeps in each world's settings.
        return new Location(this, 0.5, 64, 0.5);
    }

    public Block getBlockAt(int x, int y, int z) {
        long key = ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
        return blocks.computeIfAbsent(key, k -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    // ---- entities ----

    /** Called by Entity's constructor and by teleports between worlds. */
    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> list = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof LivingEntity l) {
                list.add(l);
            }
        }
        return list;
    }

    public List<Player> getPlayers() {
        List<Player> list = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof Player p && !p.isDead()) {
                list.add(p);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        Entity e;
        // Only ArmorStand, Pig and FallingBlock can be spawned; any other class throws, where a
        // server spawns any spawnable entity class.
        if (clazz == ArmorStand.class) {
            e = new ArmorStand(location.clone());
        } else if (clazz == Pig.class) {
            e = new Pig(location.clone());
        } else if (clazz == FallingBlock.class) {
            e = new FallingBlock(location.clone(), new MaterialData(Material.SAND));
        } else {
            throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        }
        return (T) e;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        if (type.getEntityClass() == null) {
            throw new IllegalArgumentException("Cannot spawn an entity for " + type);
        }
        return spawn(location, type.getEntityClass());
    }

    public FallingBlock spawnFallingBlock(Location location, MaterialData data) {
        return new FallingBlock(location.clone(), data);
    }

    public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
        return new FallingBlock(location.clone(), new MaterialData(material, data));
    }

    public Item dropItem(Location location, ItemStack item) {
        return new Item(location.clone(), item.clone());
    }

    // ---- effects: not rendered, printed briefly ----

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, 0, null);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    /**
     * Every player in the world receives the particle whatever the distance, while a server sends
     * particles only to players within range.
     */
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        // Shown to each player in the world, who counts and prints it
        for (Player p : getPlayers()) p.spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, data);
    }

    /** Whether particles print a line each (players count theirs). */
    public static boolean printParticles = false;

    public void playEffect(Location location, Effect effect, int data) {
        System.out.println("[" + name + " effect] " + effect + " " + fmt(location));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        for (Player p : getPlayers()) {
            p.playSound(location, sound, volume, pitch);
        }
    }

    private static String fmt(Location l) {
        return String.format(java.util.Locale.ROOT, "%.1f %.1f %.1f", l.getX(), l.getY(), l.getZ());
    }

    // ---- physics ----

    /** One server tick: each entity with a velocity moves by it under gravity (0.08/tick, drag 0.98) until it rests on a solid block. */
    public void tick() {
        // Only solid blocks straight below, in the destination column, stop a fall; sideways and
        // upward motion pass through blocks, where a server would collide.
        for (Entity e : getEntities()) {
            if (e.isDead()) {
                entities.remove(e);
                continue;
            }
            Vector v = e.getVelocity();
            if (v.lengthSquared() == 0) {
                continue;
            }
            Location from = e.getLocation();
            Location to = from.clone().add(v);
            boolean landed = false;
            if (v.getY() <= 0) {
                for (int by = (int) Math.floor(from.getY() - 1e-6); by >= to.getBlockY() && !landed; by--) {
                    if (getBlockAt(to.getBlockX(), by, to.getBlockZ()).getType().isSolid()) {
                        to.setY(by + 1);
                        landed = true;
                    }
                }
                if (!landed && to.getY() <= MIN_HEIGHT) {
                    to.setY(MIN_HEIGHT);
                    landed = true;
                }
            }
            double dy = to.getY() - from.getY();
            e.setFallDistance(dy < 0 ? e.getFallDistance() - (float) dy : 0);
            if (landed) {
                e.setVelocity(new Vector());
                e.setOnGround(true);
            } else {
                Vector next = v.clone();
                if (e.hasGravity()) {
                    next.setY(next.getY() - 0.08);
                }
                e.setVelocity(next.multiply(0.98));
                e.setOnGround(false);
            }
            if (e instanceof Player p) {
                // As on a server, the player is already at to while the event runs.
                e.setLocationDirect(to);
                PlayerMoveEvent event = new PlayerMoveEvent(p, from, to.clone());
                Bukkit.getPluginManager().callEvent(event);
                if (!p.getLocation().equals(to)) {
                    continue; // a handler teleported the player: that stands
                }
                e.setLocationDirect(event.isCancelled() ? from : event.getTo());
            } else {
                e.setLocationDirect(to);
            }
            if (landed) {
                e.land();
            }
        }
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
