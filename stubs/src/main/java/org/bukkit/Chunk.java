// Stand-in for Bukkit's org.bukkit.Chunk: the 16x16 column a location lies in; the stand-in keeps every chunk loaded.
package org.bukkit;

public class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public boolean isLoaded() { return true; }
}
