// Stand-in for the map and location SDK's Circle: a circle on the map; draws nothing / calls no server.
package com.amap.api.maps.model;

public final class Circle {
    public void setStrokeWidth(float width) {
    }

    public void remove() {
    }
}
