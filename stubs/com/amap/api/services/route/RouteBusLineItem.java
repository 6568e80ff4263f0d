// Stand-in for the map and location SDK's RouteBusLineItem: one bus ride, as the points of its line;
// calls no server.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteBusLineItem {
    private final List<LatLonPoint> polyline;

    RouteBusLineItem(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
