// Stand-in for the map and location SDK's 2D-map Circle: a circle on the map; draws nothing / calls no
// server.
package com.amap.api.maps2d.model;

public final class Circle {
    public void setStrokeWidth(float width) {
    }

    public void remove() {
    }
}
