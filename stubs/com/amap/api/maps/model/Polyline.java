// Stand-in for the map and location SDK's Polyline: a line kept in its map's overlay list until
// remove(); draws nothing / calls no server.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Object> overlays;
    private final PolylineOptions options;

    /** Made by AMap.addPolyline, which passes the map's overlay list this line is in. */
    public Polyline(PolylineOptions options, List<Object> overlays) {
        this.options = options;
        this.overlays = overlays;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        overlays.remove(this);
    }
}
