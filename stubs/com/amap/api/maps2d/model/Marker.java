// Stand-in for the map and location SDK's 2D-map Marker: a marker on the map; draws nothing / calls no
// server.
package com.amap.api.maps2d.model;

public final class Marker {
    public void remove() {
    }
}
