package com.live.bemmamin.tapemeasure;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/** Draws Particles in a line between 2 positions for players currently Measuring */
public class DrawLine
{
    private Main main;
    DrawLine(Main main)
    {
        this.main = main;
    }

    /**
     * Spawns particles from the centre of pos1 toward the centre of pos2, 1 / density blocks
     * apart.
     */
    static void drawline(Location pos1, Location pos2, Player p, Particle particle)
    {
        //Test if both locations are from the same world
        if (pos1.getWorld() != pos2.getWorld())
        {
            p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.RED + ChatColor.ITALIC + "Invalid world. Redefine positions!");
            return;
        }

        //Calculate middle of blocks for loc1 and loc2
        final Location startLoc = new Location(pos1.getWorld(), pos1.getBlockX()+0.5, pos1.getBlockY()+0.5, pos1.getBlockZ()+0.5);
        final Vector endLoc = new Location(pos2.getWorld(), pos2.getBlockX()+0.5, pos2.getBlockY()+0.5, pos2.getBlockZ()+0.5).toVector();

        // Only the direction is kept here, so the next line's step length depends on density
        // alone.
        startLoc.setDirection(endLoc.subtract(startLoc.toVector()));

        Vector increase = startLoc.getDirection().multiply(1.0 / ConfigData.getDensity());
        // endLoc now holds the offset from the start centre to the end centre, so its length is
        // the distance between the two block centres.
        double distance = endLoc.length();
        for (double i = 0; i < distance; i += 1.0 / ConfigData.getDensity())
        {
            // add changes startLoc itself, so each pass moves one more step along the line.
            Location loc = startLoc.add(increase);
            ParticleHandler.spawn_particle(p, loc, particle);
        }
    }
}
