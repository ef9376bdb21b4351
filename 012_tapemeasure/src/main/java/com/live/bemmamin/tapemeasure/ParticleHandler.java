/*
 * Sends colored particles to one player only, choosing between two server APIs. A static block
 * looks up the 1.13+ redstone data constructor by reflection; when it exists, redstone gets a
 * DustOptions-style object, and otherwise the color travels as 0–1 offsets with count 0. Color
 * names or & codes from ConfigData map to RGB floats, with a green fallback.
 */
package com.live.bemmamin.tapemeasure;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

public final class ParticleHandler {
    /**
     * Stays null when the version string contains "1.8" or the constructor is not found, as before
     * 1.13. It is only used on the 1.13+ redstone path.
     */
    private static Constructor<?> one13Constructor;

    static {
        try {
            // The check is a plain substring test on the server version string.
            if (!Bukkit.getVersion().contains("1.8"))
                one13Constructor = Particle.REDSTONE.getDataType().getConstructor(Color.class, float.class);
        } catch (NoSuchMethodException ignore) {

        }
    }


    /**
     * Only redstone and the two spell particles take the configured color; every other particle
     * spawns once at the location, uncolored.
     */
    static void spawn_particle(final Player player, final Location loc, final Particle particle) {
        if (particle == Particle.REDSTONE || particle == Particle.SPELL_MOB || particle == Particle.SPELL_MOB_AMBIENT) {
            final float[] color = color(ConfigData.getColor());
            spawnParticle(player, loc, particle, color[0], color[1], color[2]);
        } else {
            player.spawnParticle(particle, loc, 1);
        }
    }

    /**
     * Marks a clicked position with the pos1 or pos2 color, spawning the particle three times at
     * the same location.
     */
    static void particle_click(final Player player, final Location loc, final Particle particle, boolean pos1) {
        final float[] color = pos1 ? color(ConfigData.getPos1color()) : color(ConfigData.getPos2color());
        for (int i = 0; i < 3; i++)
            spawnParticle(player, loc, particle, color[0], color[1], color[2]);
    }

    private static void spawnParticle(Player player, Location location, Particle particle, float r, float g, float b) {
        // From 1.13 on, where its data type has that constructor, redstone needs a DustOptions
        // object as data. The 0–1 floats are scaled and truncated, so 0.33333 × 255 = 84.99915
        // becomes 84.
        if (one13Constructor != null) {
            try {
                if (particle == Particle.REDSTONE) {
                    Object dustOptions = one13Constructor.newInstance(org.bukkit.Color.fromRGB((int) (r * 255), (int) (g * 255), (int) (b * 255)), 1);
                    player.spawnParticle(particle, location, 1, 0, 0, 0, 0, dustOptions);
                } else {
                    // Non-redstone particles on this path keep the older form: count 0 lets the
                    // offsets carry r, g and b, with extra 10 and no data object.
                    player.spawnParticle(particle, location, 0, r, g, b, 10, null);
                }
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException e ) {
                e.printStackTrace();
            }
        } else
            player.spawnParticle(particle, location, 0, r, g, b, particle == Particle.REDSTONE ? 1 : 10);
    }

    /**
     * Input is lower-cased, so "RED", "Red" and "&C" all match; e.g. "&C" gives {1, 0.33333,
     * 0.33333}, which the DustOptions path turns into RGB 255, 84, 84. A null name throws
     * NullPointerException at toLowerCase.
     */
    private static float[] color(String s) {
        float[] colorValue;

        switch (s.toLowerCase()) {
            case "dark_red":
            case "&4":
                colorValue = new float[]{0.66667f, 0.00000f, 0.00000f};
                break;
            case "red":
            case "&c":
                colorValue = new float[]{1.00000f, 0.33333f, 0.33333f};
                break;
            case "gold":
            case "&6":
                colorValue = new float[]{1.00000f, 0.66667f, 0.00000f};
                break;
            case "yellow":
            case "&e":
                colorValue = new float[]{1.00000f, 1.00000f, 0.33333f};
                break;
            case "dark_green":
            case "&2":
                colorValue = new float[]{0.001f, 0.66667f, 0.00000f};
                break;
            case "green":
            case "&a":
                colorValue = new float[]{0.33333f, 1.00000f, 0.33333f};
                break;
            case "aqua":
            case "&b":
                colorValue = new float[]{0.33333f, 1.00000f, 1.00000f};
                break;
            case "dark_aqua":
            case "&3":
                colorValue = new float[]{0.001f, 0.66667f, 0.66667f};
                break;
            case "dark_blue":
            case "&1":
                colorValue = new float[]{0.001f, 0.00000f, 0.66667f};
                break;
            case "blue":
            case "&9":
                colorValue = new float[]{0.33333f, 0.33333f, 1.00000f};
                break;
            case "light_purple":
            case "&d":
                colorValue = new float[]{1.00000f, 0.33333f, 1.00000f};
                break;
            case "dark_purple":
            case "&5":
                colorValue = new float[]{0.66667f, 0.00000f, 0.66667f};
                break;
            case "white":
            case "&f":
                colorValue = new float[]{1.00000f, 1.00000f, 1.00000f};
                break;
            case "gray":
            case "&7":
                colorValue = new float[]{0.66667f, 0.66667f, 0.66667f};
                break;
            case "dark_gray":
            case "&8":
                colorValue = new float[]{0.33333f, 0.33333f, 0.33333f};
                break;
            case "black":
            case "&0":
                colorValue = new float[]{0.001f, 0.00000f, 0.00000f};
                break;
            default:
                colorValue = new float[]{0.33333f, 1.00000f, 0.33333f}; // = Reverted to green
                break;
        }
        return colorValue;
    }
}
