// Stand-in for the map and location SDK's Marker: a marker kept in its map's overlay list until
// remove(); draws nothing / calls no server.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Object> overlays;
    private final MarkerOptions options;
    private LatLng position;

    /** Made by AMap.addMarker, which passes the map's overlay list this marker is in. */
    public Marker(MarkerOptions options, List<Object> overlays) {
        this.options = options;
        this.overlays = overlays;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    /** Puts the marker above the map's other overlays (last in the overlay list). */
    public void setToTop() {
        if (overlays.remove(this)) {
            overlays.add(this);
        }
    }

    public void remove() {
        overlays.remove(this);
    }
}
