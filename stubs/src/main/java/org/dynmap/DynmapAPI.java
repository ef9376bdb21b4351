// Stand-in for dynmap's org.dynmap.DynmapAPI: the dynmap plug-in, as other plug-ins reach its marker API.
package org.dynmap;

import org.dynmap.markers.MarkerAPI;

public interface DynmapAPI {
    MarkerAPI getMarkerAPI();
}
