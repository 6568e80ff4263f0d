// Stand-in for the map and location SDK's 2D-map CircleOptions: takes a circle's centre, radius in
// metres and colours; draws nothing / calls no server.
package com.amap.api.maps2d.model;

public final class CircleOptions {
    public CircleOptions center(LatLng center) {
        return this;
    }

    public CircleOptions radius(double radius) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }
}
