// Stand-in for the map and location SDK's 2D-map CameraUpdate: a new camera position for AMap to take;
// draws nothing / calls no server.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
