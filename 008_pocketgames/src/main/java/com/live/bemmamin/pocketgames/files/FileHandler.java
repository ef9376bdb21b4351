/*
 * Wraps one YAML file in the plugin's data folder. A constructor creates the file if it is missing
 * and loads it, the add-style methods write defaults into the in-memory configuration, and save
 * writes that configuration back to disk. DEFAULT_ITEM_INDEX ranks the server version so
 * headItemAdd can choose a version-specific default.
 */
package com.live.bemmamin.pocketgames.files;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.Variables;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileHandler {
    /**
     * The index is 0 before 1.13, then 1, 2 and 3 for 1.13, 1.14 and 1.15, and 4 for any other
     * version string.
     */
    protected static final int DEFAULT_ITEM_INDEX = Variables.PRE_1_13 ? 0 :
            Bukkit.getVersion().contains("1.13") ? 1 :
                    Bukkit.getVersion().contains("1.14") ? 2 :
    Bukkit.getVersion().contains("1.15") ? 3 : 4;

    private final File file;
    private final FileConfiguration config;
    private final String title;

    public FileHandler(Main plugin, String fileName) {
        title = fileName;
        file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            try {
                // A failed create only prints the stack trace; the configuration is still loaded
                // afterwards.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public FileHandler(String title, String path) {
        this.title = title;
        // path is appended to the data folder as a plain string, so it must bring its own leading
        // separator; mkdirs creates any missing folders before the file is made.
        new File(Main.getPlugin(Main.class).getDataFolder() + path).mkdirs();
        file = new File(Main.getPlugin(Main.class).getDataFolder() + path, title + ".yml");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * Only here are changes from the add methods and setHeader written to disk; an IOException is
     * printed, not thrown.
     */
    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setHeader(String header) {
        config.options().header(header);
    }

    // Returns true when the path is not present in the config
    public boolean lacksSection(final String path) {
        return !config.contains(path);
    }

    public void oneTimeAdd(String path, Object value, boolean oneTimeOnly) {
        // When the flag is true the value is set even if the path already exists, overwriting it.
        if (!oneTimeOnly) return;
        config.set(path, value);
    }

    public void headItemAdd(String path, String... defaultValue) {
        // head is the path up to and including its last dot, e.g. menu.snake. for menu.snake.item.
        // An existing item or head key under that prefix leaves the config untouched.
        final String head = path.substring(0, path.lastIndexOf(".") + 1);
        if (config.contains(head + "item") || config.contains(head + "head")) return;
        // Pick the newest version-specific default that is available for this server version
        if (DEFAULT_ITEM_INDEX != 0 && defaultValue.length != 1 && path.split(head)[1].equalsIgnoreCase("item")) {
            for (int i = DEFAULT_ITEM_INDEX; i >= 0; i--) {
                if (defaultValue.length <= i || defaultValue[i].isEmpty()) continue;
                config.set(path, defaultValue[i]);
                return;
            }
        }
        config.set(path, defaultValue[0]);
    }

    @SuppressWarnings("unchecked")
    public <T> T add(String path, T defaultValue) {
        // The cast is unchecked, so a stored value of another type only fails where the caller
        // uses it.
        if (config.contains(path)) return (T) config.get(path);
        else {
            config.set(path, defaultValue);
            return defaultValue;
        }
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public String getTitle() {
        return title;
    }
}
