package com.live.bemmamin.gps.files;

import com.live.bemmamin.gps.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file in the plugin's data folder, created empty when absent.
 */
public class FileHandler {
    private final File file;
    private final FileConfiguration config;

    public FileHandler(String fileName) {
        file = new File(Main.getPlugin(Main.class).getDataFolder(), fileName);
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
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

    public void setHeader(String header) {
        config.options().header(header);
    }

    /**
     * An existing value is returned and never overwritten.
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
