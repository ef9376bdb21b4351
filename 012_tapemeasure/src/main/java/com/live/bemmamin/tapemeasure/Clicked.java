package com.live.bemmamin.tapemeasure;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Marks a block that a player clicked as a position, in the colour of that position */
final class Clicked
{
    static void clicked(Player p, Location pos, boolean isPos1)
    {
        // The marker sits on the centre of the clicked block.
        Location centre = new Location(pos.getWorld(), pos.getBlockX() + 0.5, pos.getBlockY() + 0.5, pos.getBlockZ() + 0.5);
        ParticleHandler.particle_click(p, centre, ConfigData.getParticle(), isPos1);
    }
}
