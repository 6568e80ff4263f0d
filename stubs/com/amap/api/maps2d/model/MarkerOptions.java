// Stand-in for the map and location SDK's 2D-map MarkerOptions: takes a marker's position, icon and
// drag flag; draws nothing / calls no server.
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
