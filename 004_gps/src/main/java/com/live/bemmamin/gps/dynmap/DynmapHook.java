/*
 * Mirrors the global GPS points onto a dynmap map as one marker set of point markers and
 * connection lines. The marker API is taken from the dynmap plugin when an instance is created, so
 * it should only be constructed while that plugin is loaded, as ReloadSub checks. Each call to
 * updateDynmapGPS throws away the previous set and rebuilds it from the current points and the
 * dynmap config.
 */
package com.live.bemmamin.gps.dynmap;

import com.live.bemmamin.gps.files.DynmapFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Point;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.MarkerAPI;
import org.dynmap.markers.MarkerIcon;
import org.dynmap.markers.MarkerSet;

/**
 * Publishes the GPS points, and their connections as lines, in one dynmap marker set.
 */
public class DynmapHook {
    private static final String MARKER_SET_ID = "gps.points";

    private final MarkerAPI markerAPI = ((DynmapAPI) Bukkit.getPluginManager().getPlugin("dynmap")).getMarkerAPI();

    /**
     * Replaces the marker set with one marker per point and one line per connection.
     */
    public void updateDynmapGPS() {
        // Deleting the old set first drops markers for removed points or links, and lets the fixed
        // id be created again.
        MarkerSet old = markerAPI.getMarkerSet(MARKER_SET_ID);
        if (old != null)
            old.deleteMarkerSet();

        FileConfiguration config = DynmapFile.getInstance().getConfig();
        // The set label and the icon name come from the dynmap config, falling back to GPS and
        // pin.
        MarkerSet markerSet = markerAPI.createMarkerSet(MARKER_SET_ID, config.getString("markerSetLabel", "GPS"), null, false);
        MarkerIcon icon = markerAPI.getMarkerIcon(config.getString("markerIcon", "pin"));
        for (Point point : GPSManager.getInstance().getGlobalPoints()) {
            Location location = point.getLocation();
            // Marker ids are built from point names, so a point Spawn gets the id gps.Spawn.
            markerSet.createMarker("gps." + point.getName(), point.getName(), location.getWorld().getName(), location.getX(), location.getY(), location.getZ(), icon, false);
            // Connection lines default to shown when showConnections is absent.
            if (!config.getBoolean("showConnections", true)) continue;
            for (Point connection : point.getConnections()) {
                Location to = connection.getLocation();
                // Links to points in another world are skipped because each line is drawn in a
                // single world.
                if (to.getWorld() != location.getWorld()) continue;
                // Each line is a two-vertex polyline with id gps.from.to, so a two-way link
                // between Spawn and Mine draws both gps.Spawn.Mine and gps.Mine.Spawn.
                markerSet.createPolyLineMarker("gps." + point.getName() + "." + connection.getName(), point.getName() + " - " + connection.getName(), false,
                        location.getWorld().getName(), new double[]{location.getX(), to.getX()}, new double[]{location.getY(), to.getY()}, new double[]{location.getZ(), to.getZ()}, false);
            }
        }
    }
}
