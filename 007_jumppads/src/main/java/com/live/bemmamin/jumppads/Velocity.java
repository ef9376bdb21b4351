/*
 * Turns a facing direction and a config section into a launch vector: the horizontal part is the
 * direction scaled by power over 15, and the vertical part comes from the angle alone, all
 * computed once in the constructor.
 */
package com.live.bemmamin.jumppads;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.util.Vector;

class Velocity {

    private final Vector direction;
    private final ConfigurationSection configurationSection;
    private double x;
    private double y;
    private double z;
    private final double power;

    Velocity(Vector direction, ConfigurationSection configurationSection) {
        // The default power of 10 gives a scale of 10/15, about 0.667.
        power = configurationSection.getDouble("power", 10) / 15d;
        this.direction = direction.multiply(power);
        this.configurationSection = configurationSection;
        calculate();
    }

    private void calculate() {
        x = this.direction.getX();
        z = this.direction.getZ();
        // The vertical speed ignores both direction and power; the default angle of 50 gives y =
        // 5.0.
        y = this.configurationSection.getDouble("angle", 50) * 0.1d;
    }

    Vector getVelocity() {
        return new Vector(x, y, z);
    }

}
