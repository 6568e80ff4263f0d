// Stand-in for the map and location SDK's 2D-map Marker: a marker kept in its map's overlay list until
// remove(); draws nothing / calls no server.
package com.amap.api.maps2d.model;

import java.util.List;

public final class Marker {
    private final List<Object> overlays;
    private final MarkerOptions options;

    /** Made by AMap.addMarker, which passes the map's overlay list this marker is in. */
    public Marker(MarkerOptions options, List<Object> overlays) {
        this.options = options;
        this.overlays = overlays;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void remove() {
        overlays.remove(this);
    }
}
