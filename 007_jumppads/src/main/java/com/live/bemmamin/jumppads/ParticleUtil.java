/*
 * Spawns a single colored particle that only the given player sees, with the color name or '&'
 * code turned into an RGB triple by getColorRGB and passed as the particle's offsets.
 */
package com.live.bemmamin.jumppads;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

class ParticleUtil {

    static void spawn(Player caller, Location loc, Particle particle, String color){
        double[] col = ParticleUtil.getColorRGB(color);

        // With a count of 0, the three offsets are not a spread area but the particle's color, so
        // col[0..2] give red, green and blue, and the final 1 is the extra value.
        caller.spawnParticle(particle, loc, 0, col[0], col[1], col[2], 1);
    }

    // Maps a color name or '&' color code to RGB values in the 0-1 range; unknown values fall back to green.
    static double[] getColorRGB(String color){
        // Lowercasing lets "&A", "GREEN" and "green" hit the same case; a null color throws here.
        switch (color.toLowerCase()){
            case "&0":
            case "black":
                return new double[]{0.001, 0, 0};
            case "&1":
            case "dark_blue":
                return new double[]{0.001, 0, 0.66667};
            case "&2":
            case "dark_green":
                return new double[]{0.001, 0.66667, 0};
            case "&3":
            case "dark_aqua":
                return new double[]{0.001, 0.66667, 0.66667};
            case "&4":
            case "dark_red":
                return new double[]{0.66667, 0, 0};
            case "&5":
            case "dark_purple":
                return new double[]{0.66667, 0, 0.66667};
            case "&6":
            case "gold":
                // Values are each 0-1 channel in thirds, e.g. gold is full red, two-thirds green,
                // no blue.
                return new double[]{1, 0.66667, 0};
            case "&7":
            case "gray":
                return new double[]{0.66667, 0.66667, 0.66667};
            case "&8":
            case "dark_gray":
                return new double[]{0.33333, 0.33333, 0.33333};
            case "&9":
            case "blue":
                return new double[]{0.33333, 0.33333, 1};
            case "&a":
            case "green":
                return new double[]{0.33333, 1, 0.33333};
            case "&b":
            case "aqua":
                return new double[]{0.33333, 1, 1};
            case "&c":
            case "red":
                return new double[]{1, 0.33333, 0.33333};
            case "&d":
            case "light_purple":
                return new double[]{1, 0.33333, 1};
            case "&e":
            case "yellow":
                return new double[]{1, 1, 0.33333};
            case "&f":
            case "white":
                return new double[]{1, 1, 1};

        }
        // A fresh array is returned on every call, so callers may change it without affecting
        // later lookups.
        return new double[]{0.33333, 1, 0.33333};
    }

}
