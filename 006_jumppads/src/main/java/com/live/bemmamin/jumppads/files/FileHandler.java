/*
 * A YAML file in the plugin's data folder: created empty when absent, loaded once, saved on
 * request. JumpPadsFile and MessagesFile build on it.
 */
package com.live.bemmamin.jumppads.files;

import com.live.bemmamin.jumppads.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Resolves the file in the data folder, creates it when missing and loads it into one
 * FileConfiguration shared by getConfig, add and save; edits made through getConfig or add stay in
 * memory until save writes that same object back.
 */
public class FileHandler {

    private final File file;
    private final FileConfiguration config;

    public FileHandler(Main plugin, String fileName) {
        file = new File(plugin.getDataFolder(), fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps an existing value, so user edits win over defaults; a missing path gets the default in
     * memory, which reaches disk only with save.
     */
    public Object add(String path, Object defaultValue) {
        if (config.contains(path)) return config.get(path);
        config.set(path, defaultValue);
        return defaultValue;
    }

    public FileConfiguration getConfig() {
        return config;
    }
}
