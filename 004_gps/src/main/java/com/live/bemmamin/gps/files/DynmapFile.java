package com.live.bemmamin.gps.files;

/**
 * dynmap.yml: whether the points are published on dynmap, and how their markers look.
 */
public final class DynmapFile extends FileHandler {
    private static DynmapFile file;

    private DynmapFile() {
        super("dynmap.yml");

        setHeader("Publishes the GPS points and their connections as markers on dynmap (needs the dynmap plugin).\n");
        add("enabled", false);
        add("markerSetLabel", "GPS");
        add("markerIcon", "pin");
        add("showConnections", true);
        save();
    }

    public static DynmapFile getInstance() {
        file = file == null ? new DynmapFile() : file;
        return file;
    }

    public static void reload() {
        file = new DynmapFile();
    }
}
