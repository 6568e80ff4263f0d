// Stand-in for the map and location SDK's 2D-map CameraPosition: where the map looks (centre, zoom;
// tilt and bearing are taken and dropped); draws nothing / calls no server.
package com.amap.api.maps2d.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
    }
}
