/*
 * Shows a coloured particle at a location to every player in its world, mapping a colour name or &
 * code to RGB fractions. From 1.13 the REDSTONE particle gets a dust options object built through
 * a reflected constructor; every other case passes the colour through the offset arguments
 * instead.
 */
package com.live.bemmamin.jumppads.utils;

import com.live.bemmamin.jumppads.Main;

import java.lang.reflect.Constructor;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;

public final class ParticleUtil {

    /**
     * Constructor of REDSTONE's data type taking a Color and a float; stays null on 1.8 or when
     * the lookup fails.
     */
    private static Constructor<?> one13Constructor;

    static {
        try {
            if (!Main.IS_1_8) {
                one13Constructor = Particle.REDSTONE.getDataType().getConstructor(Color.class, float.class);
            }
        } catch (NoSuchMethodException ignored) {}
    }

    @SuppressWarnings("deprecation")
    public static void spawn(Location location, String particleString, String color) {

        // Before 1.11 no particle is spawned at all.
        if (Main.PRE_1_11) return;

        // A null name, or NONE in any letter case, disables the effect.
        if(particleString == null || particleString.equalsIgnoreCase("NONE")) return;

        // color must not be null, since getColorRGB lowercases it.
        double[] colorValues = getColorRGB(color);

        // An unknown particle name makes valueOf throw IllegalArgumentException.
        Particle particle = Particle.valueOf(particleString);

        // 1.13+
        if (!Main.PRE_1_13 && particle == Particle.REDSTONE) {
            try {
                // Fractions are scaled to 0-255 and truncated, so gold's {1.0, 0.66667, 0.0}
                // becomes 255, 170, 0 with size 1. If the constructor is null, the thrown
                // exception is swallowed and nothing shows.
                Object dustOptions = one13Constructor.newInstance(Color.fromRGB((int) (colorValues[0] * 255), (int) (colorValues[1] * 255), (int) (colorValues[2] * 255)), 1);
                // One particle at the exact location with no spread, sent to each player
                // separately.
                location.getWorld().getPlayers().forEach(player -> player.spawnParticle(particle, location, 1, 0D, 0D, 0D, 0, dustOptions));
            } catch (Exception ignored) {}
        } else {
            // With a count of zero the three offsets are passed as the colour values, with 1 as
            // the extra value.
            location.getWorld().getPlayers().forEach(player -> player.spawnParticle(particle, location, 0, colorValues[0], colorValues[1], colorValues[2], 1));
        }
    }

    /**
     * Matches names and & codes case-insensitively, so "GOLD" and "&6" give the same values.
     */
    private static double[] getColorRGB(String color) {
        double[] colorValue;
        switch (color.toLowerCase()) {
            case "black":
            case "&0":
                colorValue = new double[]{0.001, 0.0, 0.0};
                break;
            case "dark_blue":
            case "&1":
                colorValue = new double[]{0.001, 0.0, 0.66667};
                break;
            case "dark_green":
            case "&2":
                colorValue = new double[]{0.001, 0.66667, 0.0};
                break;
            case "dark_aqua":
            case "&3":
                colorValue = new double[]{0.001, 0.66667, 0.66667};
                break;
            case "dark_red":
            case "&4":
                colorValue = new double[]{0.66667, 0.0, 0.0};
                break;
            case "dark_purple":
            case "&5":
                colorValue = new double[]{0.66667, 0.0, 0.66667};
                break;
            case "gold":
            case "&6":
                colorValue = new double[]{1.0, 0.66667, 0.0};
                break;
            case "gray":
            case "&7":
                colorValue = new double[]{0.66667, 0.66667, 0.66667};
                break;
            case "dark_gray":
            case "&8":
                colorValue = new double[]{0.33333, 0.33333, 0.33333};
                break;
            case "blue":
            case "&9":
                colorValue = new double[]{0.33333, 0.33333, 1.0};
                break;
            case "aqua":
            case "&b":
                colorValue = new double[]{0.33333, 1.0, 1.0};
                break;
            case "red":
            case "&c":
                colorValue = new double[]{1.0, 0.33333, 0.33333};
                break;
            case "light_purple":
            case "&d":
                colorValue = new double[]{1.0, 0.33333, 1.0};
                break;
            case "yellow":
            case "&e":
                colorValue = new double[]{1.0, 1.0, 0.33333};
                break;
            case "white":
            case "&f":
                colorValue = new double[]{1.0, 1.0, 1.0};
                break;
            // Any unmatched input, including &a, falls back to {0.33333, 1.0, 0.33333}, which
            // scales to 84, 255, 84.
            default:
                colorValue = new double[]{0.33333, 1.0, 0.33333};
                break;
        }
        return colorValue;
    }

}
