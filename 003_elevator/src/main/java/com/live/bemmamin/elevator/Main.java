/*
 * Starts the plugin: writes the default config.yml if it is absent, loads its values into
 * Variables, creates messages.yml, then connects the /elevator command and the riding listener.
 */
package com.live.bemmamin.elevator;

import com.live.bemmamin.elevator.files.MessagesFile;

import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
        Variables.load(getConfig());
        MessagesFile.getInstance();

        getCommand("elevator").setExecutor(new Commands(this));
        getServer().getPluginManager().registerEvents(new Events(), this);
    }

    @Override
    public void onDisable() {
        // /elevator reload runs onDisable then onEnable, which registers the listener again.
        HandlerList.unregisterAll(this);
    }
}
