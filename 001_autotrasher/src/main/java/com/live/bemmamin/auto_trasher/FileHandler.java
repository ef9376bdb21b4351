/*
 * Binds a YAML file in the plugin's data folder, creating it when absent. save() writes it and then
 * reads it back, so values set as arrays (the Trash filters) are lists again for getList.
 */
package com.live.bemmamin.auto_trasher;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileHandler {

    private final File file;
    FileConfiguration player_data;

    FileHandler(Main main, String fileName) {
        file = new File(main.getDataFolder(), fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        player_data = YamlConfiguration.loadConfiguration(file);
    }

    void save() {
        try {
            player_data.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        reload();
    }

    void reload() {
        player_data = YamlConfiguration.loadConfiguration(file);
    }
}
