package com.live.bemmamin.elevator;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Values read from config.yml, loaded again on every enable.
 */
public final class Variables {
    // Read directly by the older classes and through getCombinations() by the newer ones: one list.
    static List<String> combinations = new ArrayList<>();
    private static List<String> enabledWorlds = new ArrayList<>();
    private static int maxDistance;
    private static boolean createReplace;

    static void load(FileConfiguration config) {
        combinations = config.getStringList("combinations");
        enabledWorlds = config.getStringList("enabledWorlds");
        maxDistance = config.getInt("maxDistance");
        createReplace = config.getBoolean("createReplace");
    }

    public static List<String> getCombinations() {
        return combinations;
    }

    /** An empty list enables every world. */
    static List<String> getEnabled_worlds() {
        return enabledWorlds;
    }

    static int getMaxDistance() {
        return maxDistance;
    }

    static boolean getCreateReplace() {
        return createReplace;
    }

    /** True when the server's version string holds the given version, e.g. "1.13". */
    public static boolean version(String version) {
        return Bukkit.getVersion().contains(version);
    }
}
