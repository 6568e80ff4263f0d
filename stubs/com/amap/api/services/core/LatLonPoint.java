// Stand-in for the map and location SDK's LatLonPoint: a latitude/longitude pair used by the search
// services; calls no server.
package com.amap.api.services.core;

import java.util.Locale;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%f,%f", latitude, longitude);
    }
}
