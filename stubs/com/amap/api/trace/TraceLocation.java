// Stand-in for the map and location SDK's TraceLocation: one recorded track point; calls no server.
package com.amap.api.trace;

public class TraceLocation {
    private double latitude;
    private double longitude;

    public TraceLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
