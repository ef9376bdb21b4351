// Stand-in for dynmap's org.dynmap.markers.MarkerAPI: marker sets by id and the built-in icons.
package org.dynmap.markers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MarkerAPI {
    private final Map<String, MarkerSet> markerSets = new LinkedHashMap<>();

    public MarkerSet getMarkerSet(String id) {
        return markerSets.get(id);
    }

    /** Null when a set with that id exists. */
    public MarkerSet createMarkerSet(String id, String label, Set<MarkerIcon> iconLimit, boolean persistent) {
        if (markerSets.containsKey(id)) return null;
        MarkerSet set = new MarkerSet(this, id, label);
        markerSets.put(id, set);
        return set;
    }

    public MarkerIcon getMarkerIcon(String id) {
        return new MarkerIcon(id);
    }

    public List<MarkerSet> getMarkerSets() {
        return new ArrayList<>(markerSets.values());
    }

    void remove(MarkerSet set) {
        markerSets.remove(set.getMarkerSetID());
    }
}
