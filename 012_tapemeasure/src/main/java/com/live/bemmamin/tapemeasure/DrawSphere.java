package com.live.bemmamin.tapemeasure;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

public final class DrawSphere
{
    public static void drawSphere(Location pos1, Location pos2, Player p, Particle particle, int maxRadius)
    {
        // Both points are moved to block centres so the radius is taken between centres.
        Location center = new Location(p.getWorld(), pos1.getBlockX() + 0.5, pos1.getBlockY() + 0.5, pos1.getBlockZ() + 0.5);

        Location radiusPointOnSphere = new Location(p.getWorld(), pos2.getBlockX() + 0.5, pos2.getBlockY() + 0.5, pos2.getBlockZ() + 0.5);

        //Find radius of the sphere. Cast distance from double to int.
        int radiusInt = (int)center.distance(radiusPointOnSphere);

        //Don't let radius be larger than maximum allowed radius from the config
        if (radiusInt > maxRadius)
        {
            radiusInt = maxRadius;
        }

        //Particle stacking is calculated based on radius reading, and spawns more particles for smaller spheres
        int circleStack;
        // Spheres up to a third of the max radius get three times the angular density, up to two
        // thirds twice, bigger ones once.
        if (radiusInt <= maxRadius * 0.33 )
        {
            circleStack = 3;
        }
        else if (radiusInt <= maxRadius * 0.66)
        {
            circleStack = 2;
        }
        else
        {
            circleStack = 1;
        }


        //Walk the polar angle i and the azimuth j, spawning a particle at each point on the sphere surface
        for(double i = 0; i <= Math.PI; i += Math.PI / (radiusInt* circleStack))
        {
            double ringRadius = Math.sin(i) * radiusInt;
            double y = Math.cos(i) * radiusInt;

            for(double j = 0; j < Math.PI*2; j += Math.PI / (radiusInt* circleStack))
            {
                double x = Math.cos(j) * ringRadius;
                double z = Math.sin(j) * ringRadius;

                // center is moved to the surface point and moved back after spawning, so it is
                // reused without new objects.
                center.add(x, y, z);

                ParticleHandler.spawn_particle(p, center,particle);
                center.subtract(x,y,z);
            }
        }
    }
}
