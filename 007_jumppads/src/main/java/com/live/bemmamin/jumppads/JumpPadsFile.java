/*
 * Keeps jump pad records in jumppads.yml, each under "JumpPads.<world, x, y, z>" with its plate
 * material, power and angle. Creating and deleting a pad edit the shared config and then save it.
 * cleanUp walks the same keys, rebuilds each location and drops records whose block no longer
 * holds the stored plate.
 */
package com.live.bemmamin.jumppads;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class JumpPadsFile extends FileHandler {
    public JumpPadsFile(final Main main) {
        super(main, "jumppads.yml");
    }

    public void newJumpPad(final Player p, final Material plate, final Location loc, final double power, final double angle) {
        // Block coordinates are used, so a second pad on the same block overwrites the first; the
        // ", " separators are what cleanUp splits on later.
        final String location = loc.getWorld().getName() + ", " + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ();
        // The enum name is stored so cleanUp can turn it back with Material.getMaterial.
        this.config.set("JumpPads." + location + ".plate", String.valueOf(plate));
        this.config.set("JumpPads." + location + ".power", power);
        this.config.set("JumpPads." + location + ".angle", angle);

        save();
        p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.LIGHT_PURPLE + location + ChatColor.GREEN + " created!");
    }

    public void delJumpPad(final Player p, final String key) {
        // Setting the key to null removes its whole section, plate, power and angle together.
        this.config.set("JumpPads." + key, null);
        p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.LIGHT_PURPLE + key + ChatColor.RED + " deleted!");
        save();
    }

    void cleanUp() {
        int jumpPadsDeleted = 0;
        if (this.config.getConfigurationSection("JumpPads.") != null) {
            for (final String jumpPad : this.config.getConfigurationSection("JumpPads.").getKeys(false)) {
                // Keys have the form "world, x, y, z"
                final String[] jpLocString = jumpPad.split(",");
                final double[] parsed = new double[3];
                for (int a = 0; a < 3; a++) {
                    // Index 0 is the world name; "world, 10, 64, -5" yields " 10", " 64", " -5",
                    // and parseDouble trims the spaces to 10.0, 64.0, -5.0.
                    parsed[a] = Double.parseDouble(jpLocString[a + 1]);
                }
                final Location jpLoc = new Location(Bukkit.getWorld(jpLocString[0]), parsed[0], parsed[1], parsed[2]);
                // Pads in unloaded chunks or missing worlds are skipped, not deleted.
                if (jpLoc.getWorld() != null && jpLoc.getChunk() != null && jpLoc.getChunk().isLoaded()) {
                    final Material jpLocMaterial = jpLoc.getBlock().getType();
                    // An unknown stored name makes getMaterial return null, so that record is
                    // always removed.
                    if (jpLocMaterial != Material.getMaterial(this.config.getString("JumpPads." + jumpPad + ".plate"))) {
                        this.config.set("JumpPads." + jumpPad, null);
                        jumpPadsDeleted += 1;
                    }
                }
            }
        }

        if (jumpPadsDeleted > 0) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[JumpPads] CleanUp deleted " + jumpPadsDeleted + " incorrectly removed JumpPads!");
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[JumpPads] CleanUp found no JumpPads to delete!");
        }
    }

}
