/*
 * Draws redstone dust that only the given player sees: single particles, the corners of a small
 * cube, or dotted lines between two locations. Colours are carried as three 0-1 fractions, parsed
 * from "r,g,b" text and turned back into 0-255 values when each particle is spawned.
 */
package com.live.bemmamin.gps.utils;

import com.live.bemmamin.gps.Vars;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Coloured dust particles, shown to one player only.
 */
public class ParticleUtil {
    /**
     * Half of the cube's edge, so the cube is 0.1 blocks across.
     */
    private static final double CUBE_HALF_SIZE = 0.05;

    private final Player player;

    public ParticleUtil(Player player) {
        this.player = player;
    }

    /**
     * "r,g,b" with 0-255 values to fractions, e.g. "255,1,1" gives {1.0, 0.0039, 0.0039}.
     */
    public static float[] parseColor(String rgb) {
        // Spaces are dropped and only the first three parts are read; fewer than three parts, or a
        // part that is not a number, throws.
        String[] parts = rgb.replace(" ", "").split(",");
        float[] color = new float[3];
        for (int i = 0; i < 3; i++)
            color[i] = Integer.parseInt(parts[i]) / 255f;
        return color;
    }

    /**
     * The eight corners of a small cube around the location, in the particle arrow colour.
     */
    public void spawnParticleCube(Location location) {
        for (int i = 0; i < 8; i++) {
            // The three low bits of i choose the sign on each axis; for example, i = 5 (binary
            // 101) gives +x, -y, +z.
            spawnParticle(location.clone().add((i & 1) == 0 ? -CUBE_HALF_SIZE : CUBE_HALF_SIZE,
                    (i & 2) == 0 ? -CUBE_HALF_SIZE : CUBE_HALF_SIZE, (i & 4) == 0 ? -CUBE_HALF_SIZE : CUBE_HALF_SIZE), Vars.getInstance().getParticleArrowColor());
        }
    }

    /**
     * A dotted line, one particle every 1/particleDensity blocks.
     */
    public void drawLine(Location from, Location to, float[] color) {
        if (from.getWorld() != to.getWorld()) return;
        double length = from.distance(to);
        // A zero-length line would make normalize fail, so a single particle is drawn instead.
        if (length == 0) {
            spawnParticle(from, color);
            return;
        }
        // Density is floored at 0.01, so the step is at most 100 blocks; for example, density 4
        // gives a step of 0.25, and a 1-block line gets particles at 0, 0.25, 0.5, 0.75 and 1.
        double step = 1 / Math.max(0.01, Vars.getInstance().getParticleDensity());
        Vector direction = to.toVector().subtract(from.toVector()).normalize().multiply(step);
        Location location = from.clone();
        // The last particle can stop short of the end when the length is not a whole number of
        // steps.
        for (double travelled = 0; travelled <= length; travelled += step) {
            spawnParticle(location, color);
            location.add(direction);
        }
    }

    public void spawnParticle(Location location, float[] color) {
        // Fractions are scaled back to 0-255 and truncated, and the dust size is 1.
        player.spawnParticle(Particle.REDSTONE, location, 1, new Particle.DustOptions(Color.fromRGB((int) (color[0] * 255), (int) (color[1] * 255), (int) (color[2] * 255)), 1));
    }
}
