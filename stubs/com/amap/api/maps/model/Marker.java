// Stand-in for the map and location SDK's Marker: a marker kept in its map's marker list until
// remove(); draws nothing / calls no server.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> markers;
    private final MarkerOptions options;
    private LatLng position;

    /** Made by AMap.addMarker, which passes the map's marker list this marker is in. */
    public Marker(MarkerOptions options, List<Marker> markers) {
        this.options = options;
        this.markers = markers;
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

    /** Puts the marker above the map's other markers (last in the marker list). */
    public void setToTop() {
        if (markers.remove(this)) {
            markers.add(this);
        }
    }

    public void remove() {
        markers.remove(this);
    }
}
