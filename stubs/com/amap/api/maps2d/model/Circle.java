// Stand-in for the map and location SDK's 2D-map Circle: a circle kept in its map's overlay list until
// remove(); draws nothing / calls no server.
package com.amap.api.maps2d.model;

import java.util.List;

public final class Circle {
    private final List<Object> overlays;
    private final CircleOptions options;
    private float strokeWidth;

    /** Made by AMap.addCircle, which passes the map's overlay list this circle is in. */
    public Circle(CircleOptions options, List<Object> overlays) {
        this.options = options;
        this.overlays = overlays;
    }

    public CircleOptions getOptions() {
        return options;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        overlays.remove(this);
    }
}
