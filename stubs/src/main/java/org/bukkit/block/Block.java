// Stand-in for Bukkit's org.bukkit.block.Block: one block of a stand-in World (type and legacy data byte).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private byte data;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Material getType() { return type; }
    public byte getData() { return data; }

    public void setType(Material type) {
        setType(type, true);
    }

    public void setType(Material type, boolean applyPhysics) {
        // applyPhysics is ignored: no physics or neighbour updates run, which a server applies
        // when it is true.
        this.type = type;
        this.data = 0;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public boolean isLiquid() {
        return type == Material.WATER || type == Material.LAVA || type == Material.STATIONARY_WATER || type == Material.STATIONARY_LAVA;
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face, 1);
    }

    public Block getRelative(BlockFace face, int distance) {
        return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public String toString() {
        return "Block{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + type + ",data=" + data + "}";
    }
}
