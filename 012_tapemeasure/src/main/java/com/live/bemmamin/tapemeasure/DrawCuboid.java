/*
 * Outlines the box spanned by two block corners with particles. It builds the six other corners,
 * each at a block centre, and draws the twelve edges through DrawLine.drawline, which spaces
 * particles by the configured density. If the two positions are in different worlds, the player
 * gets a message and nothing is drawn.
 */
package com.live.bemmamin.tapemeasure;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/** Draws Cuboid particles between Pos1 and Pos2 from player measuring*/
final class DrawCuboid
{
    static void drawCuboid(Location pos1, Location pos2, Player p, Particle particle)
    {
        //Test if both locations are from the same world
        if (pos1.getWorld() != pos2.getWorld())
        {
            // Worlds are compared by reference, and the method returns before any corner is built.
            p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.RED + ChatColor.ITALIC + "Invalid world. Redefine positions!");
            return;
        }

        //Calculate middle of blocks
        Location pos1Vertical = new Location(pos1.getWorld(), pos1.getBlockX()+0.5, pos2.getBlockY()+0.5, pos1.getBlockZ()+0.5);
        // Each corner mixes the two positions' coordinates. pos1Vertical is (x1,y2,z1),
        // pos2Vertical (x2,y1,z2), pos1HorizontalX (x2,y1,z1), pos2HorizontalX (x1,y2,z2),
        // pos1Adjacent (x2,y2,z1) and pos2Adjacent (x1,y1,z2).
        Location pos2Vertical = new Location(pos1.getWorld(), pos2.getBlockX()+0.5, pos1.getBlockY()+0.5, pos2.getBlockZ()+0.5);
        Location pos1HorizontalX = new Location(pos1.getWorld(), pos2.getBlockX()+0.5, pos1.getBlockY()+0.5, pos1.getBlockZ()+0.5);
        Location pos2HorizontalX = new Location(pos1.getWorld(), pos1.getBlockX()+0.5, pos2.getBlockY()+0.5, pos2.getBlockZ()+0.5);
        Location pos1Adjacent = new Location(pos1.getWorld(), pos2.getBlockX()+0.5, pos2.getBlockY()+0.5, pos1.getBlockZ()+0.5);
        Location pos2Adjacent = new Location(pos1.getWorld(), pos1.getBlockX()+0.5, pos1.getBlockY()+0.5, pos2.getBlockZ()+0.5);


        //Call method to draw lines between all positions on Cuboid
        DrawLine.drawline(pos1, pos1Vertical, p, particle);
        // These four lines close the face that lies at pos1's Z.
        DrawLine.drawline(pos1, pos1HorizontalX, p, particle);
        DrawLine.drawline(pos1HorizontalX, pos1Adjacent, p, particle);
        DrawLine.drawline(pos1Vertical, pos1Adjacent, p, particle);

        // These four lines close the face that lies at pos2's Z.
        DrawLine.drawline(pos2, pos2Vertical, p, particle);
        DrawLine.drawline(pos2, pos2HorizontalX, p, particle );
        DrawLine.drawline(pos2HorizontalX, pos2Adjacent, p, particle);
        DrawLine.drawline(pos2Vertical, pos2Adjacent, p, particle);

        // These four edges run along Z and join the two faces at each X/Y pair.
        DrawLine.drawline(pos1, pos2Adjacent, p, particle );
        DrawLine.drawline(pos2, pos1Adjacent, p, particle);
        DrawLine.drawline(pos1HorizontalX, pos2Vertical, p, particle );
        DrawLine.drawline(pos2HorizontalX,pos1Vertical, p, particle );
    }
}
