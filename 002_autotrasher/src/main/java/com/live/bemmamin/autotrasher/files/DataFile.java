package com.live.bemmamin.autotrasher.files;

import com.live.bemmamin.autotrasher.Main;
import com.live.bemmamin.autotrasher.utils.Base64Util;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The player data of data.yml: Players.<uuid>.active, the filter items as Base64 strings in
 * Players.<uuid>.items and the trashed amount per item in Players.<uuid>.amounts.<string>.
 * Changes are kept in memory and written by save() (the autosave task and shutdown).
 */
public final class DataFile {

    private static DataFile dataFile;

    private final File file;
    private final FileConfiguration config;

    private DataFile() {
        final Main main = Main.getPlugin(Main.class);
        file = new File(main.getDataFolder(), "data.yml");

        if (!file.exists())
            main.saveResource("data.yml", false);

        config = YamlConfiguration.loadConfiguration(file);
    }

    public static DataFile getInstance() {
        dataFile = dataFile == null ? new DataFile() : dataFile;
        return dataFile;
    }

    /**
     * Saves the unsaved changes first, so a reload does not lose them.
     */
    public static void reload() {
        getInstance().save();
        dataFile = new DataFile();
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String path(final Player player) {
        return "Players." + player.getUniqueId().toString();
    }

    public void checkPlayer(final Player player) {
        if (!config.contains(path(player)))
            config.set(path(player) + ".active", false);
    }

    public void toggleState(final Player player) {
        config.set(path(player) + ".active", !config.getBoolean(path(player) + ".active", false));
    }

    public List<String> getItems(final Player player) {
        return config.getStringList(path(player) + ".items");
    }

    public void addItem(final Player player, final String encodedString) {
        final List<String> items = getItems(player);
        items.add(encodedString);
        config.set(path(player) + ".items", items);
    }

    public void removeItem(final Player player, final String encodedString) {
        final List<String> items = getItems(player);
        items.remove(encodedString);
        config.set(path(player) + ".items", items);
    }

    /**
     * Adds the amount of the dropped stack to the counter of the stored item it matches.
     */
    public void addAmount(final Player player, final ItemStack dropped) {
        for (final String encodedString : getItems(player)) {
            final ItemStack itemStack = Base64Util.getItemStack(encodedString);
            if (itemStack == null || !itemStack.isSimilar(dropped))
                continue;

            final String amountPath = path(player) + ".amounts." + encodedString;
            config.set(amountPath, config.getInt(amountPath, 0) + dropped.getAmount());
            return;
        }
    }

    public void deletePlayer(final Player player) {
        config.set(path(player), null);
    }
}
