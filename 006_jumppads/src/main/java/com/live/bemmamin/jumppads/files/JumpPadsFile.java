/*
 * Stores jump pads in jumppads.yml under JumpPads, one section per block keyed as "world, x, y,
 * z", with owners, plate, power and angle below it. Creating and deleting pads edit that section
 * and save at once. Every save also rebuilds an in-memory set of world UIDs that hold pads, so
 * worldHasJumpPad can answer without reading the config. cleanUp removes entries whose world is
 * gone or whose block no longer matches the stored plate.
 */
package com.live.bemmamin.jumppads.files;

import com.live.bemmamin.jumppads.ConfigData;
import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.utils.JumppadsUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class JumpPadsFile extends FileHandler {

    /**
     * Holds UIDs of loaded worlds only. A pad in a world that is not loaded when the set is
     * rebuilt is not counted until the next rebuild.
     */
    private final Set<UUID> worldsWithJumpPads = new HashSet<>();

    public JumpPadsFile(Main main) {
        super(main, "jumppads.yml");

        // Creating an empty JumpPads section keeps later getConfigurationSection("JumpPads")
        // lookups, such as in the list command, from returning null on a fresh file.
        if(!getConfig().contains("JumpPads")){
            getConfig().getConfigurationSection("").createSection("JumpPads");
        }

        updateWorldsWithJumpPads();
    }

    /**
     * Creates a new Jumppad in the config
     *
     * @param player The player who's creating the Jumppad
     * @param plate The block that's used as pressure plate for the Jumppad
     * @param loc The location of the plate block
     * @param power The power the Jumppad has
     * @param angle The angle the Jumppad has
     */
    public void newJumpPad(Player player, String plate, Location loc, double power, double angle) {
        // A pad at block 10, 64, -3 in world "world" gets the key "world, 10, 64, -3". Creating a
        // pad on an existing key overwrites it and resets owners to the creator alone.
        String location = loc.getWorld().getName() + ", " + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ();
        getConfig().set("JumpPads." + location + ".owners", Collections.singletonList(player.getUniqueId().toString()));
        getConfig().set("JumpPads." + location + ".plate", plate);
        getConfig().set("JumpPads." + location + ".power", power);
        getConfig().set("JumpPads." + location + ".angle", angle);
        save();
        MessagesFile.getInstance().getCreated().send(player);
    }

    /**
     * Deletes a Jumppad from the config
     *
     * @param player The player who's deleting the Jumppad
     * @param key The location/key of the JumpPad
     */
    public void delJumpPad(Player player, String key) {
        // Setting the key to null removes the whole pad section, including all its settings.
        getConfig().set("JumpPads." + key, null);
        save();
        MessagesFile.getInstance().getDeleted().send(player);
    }

    /**
     * Method that cleans up Jumppads that have been removed from the world outside the plugin
     */
    public void cleanUp(){
        if (!ConfigData.isCleanUpEnabled()) {
            return;
        }

        int jumpPadsDeleted = 0;
        if (getConfig().getConfigurationSection("JumpPads.") != null) {
            for (String jumpPad : getConfig().getConfigurationSection("JumpPads.").getKeys(false)) {
                // Splitting "world, 10, 64, -3" on commas leaves leading spaces on the numbers,
                // which Double.parseDouble trims.
                String[] jpLocString = jumpPad.split(",");
                String worldName = jpLocString[0];

                // Pads in ignored worlds are never checked or removed; world names are compared
                // without case.
                if (ConfigData.getCleanUpIgnoredWorlds().stream().anyMatch(world -> world.equalsIgnoreCase(worldName))) {
                    continue; // Ignore the World
                }

                double[] coordinates = new double[3];
                for (int i = 0; i < 3; i++) {
                    coordinates[i] = Double.parseDouble(jpLocString[i + 1]);
                }

                Location jpLoc = new Location(Bukkit.getWorld(worldName), coordinates[0], coordinates[1], coordinates[2]);

                try {
                    // A world that no longer exists removes the entry. An unloaded chunk only
                    // skips the entry, since its block cannot be checked.
                    if (jpLoc.getWorld() == null) {
                        // World has been deleted/renamed
                        getConfig().set("JumpPads." + jumpPad, null);
                        jumpPadsDeleted++;
                        continue;
                    } else if (jpLoc.getChunk() == null || !jpLoc.getChunk().isLoaded()) {
                        // Chunk is not Loaded or doesn't exist
                        continue;
                    }
                } catch (NullPointerException e) {
                    continue;
                }
                // World is loaded, chunk is loaded, so we can check if the Block is indeed the pressure plate
                if(!JumppadsUtil.blockToMaterialString(jpLoc.getBlock()).equalsIgnoreCase(getConfig().getString("JumpPads." + jumpPad + ".plate"))){
                    getConfig().set("JumpPads." + jumpPad, null);
                    jumpPadsDeleted++;
                }
            }
        }

        if (jumpPadsDeleted > 0) {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.RED + "[JumpPads] CleanUp deleted " + jumpPadsDeleted + " incorrectly removed JumpPads!");
        } else {
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "[JumpPads] CleanUp found no JumpPads to delete!");
        }
    }

    private void updateWorldsWithJumpPads() {
        worldsWithJumpPads.clear();

        Optional.ofNullable(getConfig().getConfigurationSection("JumpPads."))
                .ifPresent(configurationSection -> {
                    for (String jumpPad : configurationSection.getKeys(false)) {
                        String[] jpLocString = jumpPad.split(",");
                        String worldName = jpLocString[0];

                        Optional.ofNullable(Bukkit.getWorld(worldName))
                                .map(World::getUID)
                                .ifPresent(worldsWithJumpPads::add);
                    }
                });
    }

    public boolean worldHasJumpPad(World world) {
        return worldsWithJumpPads.contains(world.getUID());
    }

    @Override
    public void save() {
        super.save();

        // Refreshing after every save keeps worldHasJumpPad in step with pads just created or
        // deleted.
        updateWorldsWithJumpPads();
    }
}
