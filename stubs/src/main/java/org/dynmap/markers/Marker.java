// Stand-in for dynmap's org.dynmap.markers.Marker: a labelled point on a world's map.
package org.dynmap.markers;

/**
 * dynmap's Marker is an interface; this one is fixed once made.
 */
public class Marker {
    private final String id, label, world;
    private final double x, y, z;
    private final MarkerIcon icon;

    Marker(String id, String label, String world, double x, double y, double z, MarkerIcon icon) {
        this.id = id;
        this.label = label;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "marker " + id + " \"" + label + "\" " + world + " " + x + "," + y + "," + z + " icon " + (icon == null ? "none" : icon.getMarkerIconID());
    }
}
