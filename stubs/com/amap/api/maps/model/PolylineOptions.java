// Stand-in for the map and location SDK's PolylineOptions: takes a line's points, width and colour;
// draws nothing / calls no server.
package com.amap.api.maps.model;

public final class PolylineOptions {
    public PolylineOptions addAll(Iterable<LatLng> newPoints) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }
}
