// Stand-in for dynmap's org.dynmap.markers.MarkerSet: point and line markers by id.
package org.dynmap.markers;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MarkerSet {
    private final MarkerAPI api;
    private final String id;
    private final String label;
    private final Map<String, Marker> markers = new LinkedHashMap<>();
    private final Map<String, PolyLineMarker> lines = new LinkedHashMap<>();

    MarkerSet(MarkerAPI api, String id, String label) {
        this.api = api;
        this.id = id;
        this.label = label;
    }

    /** Null when a marker with that id exists. */
    public Marker createMarker(String id, String label, String world, double x, double y, double z, MarkerIcon icon, boolean persistent) {
        // A null id becomes a key here, where dynmap generates a unique id; the persistent flag is
        // ignored.
        if (markers.containsKey(id)) return null;
        Marker marker = new Marker(id, label, world, x, y, z, icon);
        markers.put(id, marker);
        return marker;
    }

    /** Null when a line with that id exists. */
    public PolyLineMarker createPolyLineMarker(String id, String label, boolean markup, String world, double[] x, double[] y, double[] z, boolean persistent) {
        // The markup flag is ignored too.
        if (lines.containsKey(id)) return null;
        PolyLineMarker line = new PolyLineMarker(id, label, world, x, y, z);
        lines.put(id, line);
        return line;
    }

    public Set<Marker> getMarkers() {
        return new LinkedHashSet<>(markers.values());
    }

    public Set<PolyLineMarker> getPolyLineMarkers() {
        return new LinkedHashSet<>(lines.values());
    }

    public String getMarkerSetID() {
        return id;
    }

    public String getMarkerSetLabel() {
        return label;
    }

    public void deleteMarkerSet() {
        api.remove(this);
    }
}
