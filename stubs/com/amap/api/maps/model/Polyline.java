// Stand-in for the map and location SDK's Polyline: a line on the map; draws nothing / calls no server.
package com.amap.api.maps.model;

public final class Polyline {
    public void remove() {
    }
}
