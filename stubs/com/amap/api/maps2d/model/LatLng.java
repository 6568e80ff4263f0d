// Stand-in for the map and location SDK's 2D-map LatLng: a latitude/longitude pair in degrees; calls no server.
package com.amap.api.maps2d.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
