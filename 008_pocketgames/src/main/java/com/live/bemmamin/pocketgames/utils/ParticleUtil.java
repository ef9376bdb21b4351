/*
 * spawn_particle takes one of three paths by particle type and server version. color maps the
 * configured particle colour, given as a colour name or its & code, to red, green and blue
 * fractions from 0 to 1. Only REDSTONE, SPELL_MOB and SPELL_MOB_AMBIENT use the colour.
 */
package com.live.bemmamin.pocketgames.utils;

import com.live.bemmamin.pocketgames.Variables;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * Spawns one particle, seen in the player's world. Colorable particles take their color from
 * Variables.getInstance().getParticleColor().
 */
public class ParticleUtil {
    
    /**
     * Particles other than the three colourable types spawn once with no colour. REDSTONE from
     * 1.13 on gets DustOptions of size 1. Every other case uses the older form: count 0, with the
     * three colour fractions as offsets and 1 as the extra value.
     */
    public static void spawn_particle(Player p, Location loc, Particle particle) {
        if (particle != Particle.REDSTONE && particle != Particle.SPELL_MOB && particle != Particle.SPELL_MOB_AMBIENT) {
            p.getWorld().spawnParticle(particle, loc, 1);
        } else if (!Variables.PRE_1_13 && particle == Particle.REDSTONE) {
            // From 1.13 redstone takes its color as dust options, the fractions scaled to 0-255.
            double[] color = color();
            // Each fraction is scaled to 0-255 and truncated: 1 gives 255, 0.66667 gives 170, and
            // 0.33333 gives 84.
            p.getWorld().spawnParticle(particle, loc, 1, 0, 0, 0, 0, new Particle.DustOptions(Color.fromRGB((int) (color[0] * 255), (int) (color[1] * 255), (int) (color[2] * 255)), 1));
        } else {
            double[] color = color();
            // The colour fractions are passed as the x, y and z offsets here, not as a spread.
            p.getWorld().spawnParticle(particle, loc, 0, color[0], color[1], color[2], 1);
        }
    }
    
    /**
     * The setting is lowercased, so "GREEN", "green" and "&A" all match. Any value not listed,
     * such as a misspelt name, gets the same fractions as red.
     */
    private static double[] color() {
        double[] arr;
        switch (Variables.getInstance().getParticleColor().toLowerCase()) {
            case "black":
            case "&0": {
                arr = new double[]{0.001, 0,           0};
                break;
            }
            case "dark_blue":
            case "&1": {
                arr = new double[]{0.001, 0,           0.66667};
                break;
            }
            case "dark_green":
            case "&2": {
                arr = new double[]{0.001, 0.66667, 0};
                break;
            }
            case "dark_aqua":
            case "&3": {
                arr = new double[]{0.001, 0.66667, 0.66667};
                break;
            }
            case "dark_red":
            case "&4": {
                arr = new double[]{0.66667, 0,           0};
                break;
            }
            case "dark_purple":
            case "&5": {
                arr = new double[]{0.66667, 0,           0.66667};
                break;
            }
            case "gold":
            case "&6": {
                arr = new double[]{1,           0.66667, 0};
                break;
            }
            case "gray":
            case "&7": {
                arr = new double[]{0.66667, 0.66667, 0.66667};
                break;
            }
            case "dark_gray":
            case "&8": {
                arr = new double[]{0.33333, 0.33333, 0.33333};
                break;
            }
            case "blue":
            case "&9": {
                arr = new double[]{0.33333, 0.33333, 1};
                break;
            }
            case "green":
            case "&a": {
                arr = new double[]{0.33333, 1,           0.33333};
                break;
            }
            case "aqua":
            case "&b": {
                arr = new double[]{0.33333, 1,           1};
                break;
            }
            case "red":
            case "&c": {
                arr = new double[]{1,           0.33333, 0.33333};
                break;
            }
            case "light_purple":
            case "&d": {
                arr = new double[]{1,           0.33333, 1};
                break;
            }
            case "yellow":
            case "&e": {
                arr = new double[]{1,           1,           0.33333};
                break;
            }
            case "white":
            case "&f": {
                arr = new double[]{1,           1,           1};
                break;
            }
            default: {
                arr = new double[]{1,           0.33333, 0.33333};
                break;
            }
        }
        return arr;
    }
}
