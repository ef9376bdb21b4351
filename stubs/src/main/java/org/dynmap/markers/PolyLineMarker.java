// Stand-in for dynmap's org.dynmap.markers.PolyLineMarker: a labelled line through points on a world's map.
package org.dynmap.markers;

import java.util.Arrays;

/**
 * dynmap's PolyLineMarker is an interface; here the points are fixed copies.
 */
public class PolyLineMarker {
    private final String id, label, world;
    private final double[] x, y, z;

    PolyLineMarker(String id, String label, String world, double[] x, double[] y, double[] z) {
        this.id = id;
        this.label = label;
        this.world = world;
        this.x = x.clone();
        this.y = y.clone();
        this.z = z.clone();
    }

    @Override
    public String toString() {
        return "line " + id + " \"" + label + "\" " + world + " x" + Arrays.toString(x) + " y" + Arrays.toString(y) + " z" + Arrays.toString(z);
    }
}
