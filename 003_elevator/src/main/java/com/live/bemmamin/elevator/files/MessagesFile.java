/*
 * Holds the plugin's chat texts, read from messages.yml into one shared instance. The constructor
 * loads the file, fills each field through add, which stores a default for any absent key, and
 * then saves the file. getInstance builds the instance on first use and reload replaces it, so
 * code that keeps an old instance goes on seeing the texts read before the reload.
 */
package com.live.bemmamin.elevator.files;

import com.live.bemmamin.elevator.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * messages.yml in the plugin's folder. Keys missing from the file get their defaults and are
 * written back, so the file always lists every message. Leave a message blank ('') to disable it.
 */
public class MessagesFile {
    /**
     * The shared instance: null until getInstance or reload first runs.
     */
    private static MessagesFile file;

    private final FileConfiguration config;
    private final String playerOnly, invalidArguments, invalidCreateInput, unknownCombination, disabledWorld,
            invalidMaterialInput, invalidElevatorDestination, elevatorDestinationTooGreat, elevatorDestinationOccupied,
            elevatorPlaced, elevatorNotPlaced, configurationsReloaded, invalidPermission;

    private MessagesFile() {
        // YamlConfiguration.loadConfiguration yields an empty configuration when the file does not
        // exist yet, so on a first start every key takes its default below.
        File f = new File(JavaPlugin.getPlugin(Main.class).getDataFolder(), "messages.yml");
        config = YamlConfiguration.loadConfiguration(f);

        playerOnly = add("playerOnly", "&cThis command can only be used as a player!");
        invalidArguments = add("invalidArguments", "&cInvalid arguments! Use /elevator create <combination> [distance]");
        invalidCreateInput = add("invalidCreateInput", "&cThe combination and the distance must be whole numbers!");
        // Placeholders such as %combinations% and %maxDistance% stay in the stored text; the
        // sender fills them in, giving "Choose a number from 1 to 3." when three combinations are
        // configured.
        unknownCombination = add("unknownCombination", "&cUnknown combination! Choose a number from 1 to %combinations%.");
        disabledWorld = add("disabledWorld", "&cElevators are disabled in this world!");
        invalidMaterialInput = add("invalidMaterialInput", "&cThis combination holds an invalid material in the config!");
        invalidElevatorDestination = add("invalidElevatorDestination", "&cInvalid destination! It must be at least 3 blocks away and inside the world.");
        elevatorDestinationTooGreat = add("elevatorDestinationTooGreat", "&cThe destination is too far away! The max distance is %maxDistance% blocks.");
        elevatorDestinationOccupied = add("elevatorDestinationOccupied", "&cThe destination is occupied!");
        elevatorPlaced = add("elevatorPlaced", "&aElevator placed!");
        elevatorNotPlaced = add("elevatorNotPlaced", "&cThe elevator could not be placed here!");
        configurationsReloaded = add("configurationsReloaded", "&aConfigurations reloaded!");
        invalidPermission = add("invalidPermission", "&cYou do not have permission to do this!");

        // Saving after all the add calls writes every default that was added; if it fails, the
        // stack trace is printed and the values read so far stay in memory.
        try {
            config.save(f);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static MessagesFile getInstance() {
        file = file == null ? new MessagesFile() : file;
        return file;
    }

    /** Reads messages.yml again. */
    public static void reload() {
        // A new instance rereads the file, so any edits made on disk since the last load take
        // effect here.
        file = new MessagesFile();
    }

    private String add(String path, String defaultValue) {
        // A key that is present keeps its value even when it is blank, so a message set to ''
        // stays empty and is not replaced by the default.
        if (!config.contains(path))
            config.set(path, defaultValue);
        return config.getString(path);
    }

    public String getPlayerOnly() {
        return playerOnly;
    }

    public String getInvalidArguments() {
        return invalidArguments;
    }

    public String getInvalidCreateInput() {
        return invalidCreateInput;
    }

    public String getUnknownCombination() {
        return unknownCombination;
    }

    public String getDisabledWorld() {
        return disabledWorld;
    }

    public String getInvalidMaterialInput() {
        return invalidMaterialInput;
    }

    public String getInvalidElevatorDestination() {
        return invalidElevatorDestination;
    }

    public String getElevatorDestinationTooGreat() {
        return elevatorDestinationTooGreat;
    }

    public String getElevatorDestinationOccupied() {
        return elevatorDestinationOccupied;
    }

    public String getElevatorPlaced() {
        return elevatorPlaced;
    }

    public String getElevatorNotPlaced() {
        return elevatorNotPlaced;
    }

    public String getConfigurationsReloaded() {
        return configurationsReloaded;
    }

    public String getInvalidPermission() {
        return invalidPermission;
    }
}
