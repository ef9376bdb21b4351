/*
 * Draws a rotating particle marker around every configured jump pad. A repeating task walks the
 * JumpPads section, places each pad's particle on a circle around the pad centre, and advances the
 * shared angle after each pass.
 */
package com.live.bemmamin.jumppads;

import com.live.bemmamin.jumppads.utils.ParticleUtil;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

class Visualizer {

    private final Main main;

    Visualizer(Main main) {
        this.main = main;
    }

    void start() {
        new BukkitRunnable() {

            private int angle = 0;

            @Override
            public void run() {
                // Read on every run, so a jump-pads file replaced by a reload is seen at once.
                final FileConfiguration config = main.getJumpPadsFile().getConfig();
                if (!config.contains("JumpPads")) return;
                // A null for one pad, such as a pad with no plate value, skips only that pad on
                // that tick without stopping the task.
                try {
                    for (final String pad : config.getConfigurationSection("JumpPads").getKeys(false)) {
                        try {
                            final String particle = config.getString("JumpPads." + pad + ".particle", ConfigData.getVisualizerParticleType());
                            if (particle == null || particle.equalsIgnoreCase("NONE")) continue;
                            ParticleUtil.spawn(addRotation(parseLocation(pad, config.getString("JumpPads." + pad + ".plate")), angle),
                                    particle,
                                    config.getString("JumpPads." + pad + ".color", ConfigData.getVisualizerParticleColor()));
                        } catch (NullPointerException ignored) {}
                    }
                } catch (NullPointerException ignored) {}
                // Steps 36 degrees per run, so one circle takes ten runs; the angle resets at 360
                // and is shared by all pads.
                angle += 36;
                if (angle >= 360) angle = 0;
            }

            private Location addRotation(Location particleLocation, int angle) {
                // The location's pitch is 0, so getDirection gives a horizontal unit vector at
                // this yaw, placing the particle one radius from the pad centre.
                particleLocation.setYaw(angle);
                return particleLocation.add(particleLocation.getDirection().multiply(ConfigData.getVisualizerCircleRadius()));
            }
        }.runTaskTimer(main, 1, ConfigData.getVisualizerRotationSpeed());
    }

    private Location parseLocation(String string, String type) {
        // Keys are "world,x,y,z". For "w,10,64,-3" with a plate material the result is (10.5,
        // 64.2, -2.5); for any other material y becomes 65.2.
        String[] split = string.replaceAll(" ", "").split(",");
        return new Location(Bukkit.getWorld(split[0]), Double.parseDouble(split[1]) + 0.5,
                Double.parseDouble(split[2]) + (type.toLowerCase().contains("plate") ? 0.2 : 1.2),
                Double.parseDouble(split[3]) + 0.5);
    }
}
