// Stand-in for dynmap's org.dynmap.markers.MarkerIcon: an icon id.
package org.dynmap.markers;

public class MarkerIcon {
    private final String id;

    MarkerIcon(String id) {
        this.id = id;
    }

    public String getMarkerIconID() {
        return id;
    }
}
