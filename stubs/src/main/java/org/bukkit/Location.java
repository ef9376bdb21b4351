// Stand-in for Bukkit's org.bukkit.Location: a world, a position and a facing (yaw/pitch in degrees).
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
    private World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public Block getBlock() { return world.getBlockAt(this); }
    public Chunk getChunk() { return new Chunk(world, getBlockX() >> 4, getBlockZ() >> 4); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setX(double x) { this.x = x; }
    public void setY(double y) { this.y = y; }
    public void setZ(double z) { this.z = z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public void setYaw(float yaw) { this.yaw = yaw; }
    public void setPitch(float pitch) { this.pitch = pitch; }
    public int getBlockX() { return locToBlock(x); }
    public int getBlockY() { return locToBlock(y); }
    public int getBlockZ() { return locToBlock(z); }

    public static int locToBlock(double loc) {
        return (int) Math.floor(loc);
    }

    public Vector getDirection() {
        double rotX = Math.toRadians(yaw), rotY = Math.toRadians(pitch);
        double xz = Math.cos(rotY);
        return new Vector(-xz * Math.sin(rotX), -Math.sin(rotY), xz * Math.cos(rotX));
    }

    public Location setDirection(Vector v) {
        double vx = v.getX(), vz = v.getZ();
        if (vx == 0 && vz == 0) {
            pitch = v.getY() > 0 ? -90 : 90;
            return this;
        }
        yaw = (float) Math.toDegrees((Math.atan2(-vx, vz) + 2 * Math.PI) % (2 * Math.PI));
        pitch = (float) Math.toDegrees(Math.atan(-v.getY() / Math.sqrt(vx * vx + vz * vz)));
        return this;
    }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location add(Vector v) { return add(v.getX(), v.getY(), v.getZ()); }
    public Location subtract(double x, double y, double z) { return add(-x, -y, -z); }
    public Location subtract(Vector v) { return add(-v.getX(), -v.getY(), -v.getZ()); }

    public double distance(Location o) {
        return Math.sqrt(distanceSquared(o));
    }

    public double distanceSquared(Location o) {
        // Two locations whose worlds are both null pass this check and get a distance here, while
        // Bukkit throws whenever either world is null.
        if (o == null || o.world != world && (o.world == null || world == null || !o.world.getName().equals(world.getName()))) {
            throw new IllegalArgumentException("Cannot measure distance between " + (world == null ? null : world.getName())
                    + " and " + (o == null || o.world == null ? null : o.world.getName()));
        }
        return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Location l && l.world == world && Double.compare(l.x, x) == 0 && Double.compare(l.y, y) == 0
                && Double.compare(l.z, z) == 0 && Float.compare(l.yaw, yaw) == 0 && Float.compare(l.pitch, pitch) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(world == null ? null : world.getName(), x, y, z, yaw, pitch);
    }

    @Override
    public String toString() {
        return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
    }
}
