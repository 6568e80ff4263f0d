// Stand-in for the map and location SDK's 2D-map UiSettings: takes the map's control and gesture
// switches; draws nothing / calls no server.
package com.amap.api.maps2d;

public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }
}
