// Stand-in for the map and location SDK's TMC (a stretch of road in one traffic state); only its type
// is used, as the RouteSearch stand-in knows no traffic and makes none. Calls no server.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TMC {
    private String status;
    private List<LatLonPoint> polyline;

    private TMC() {
    }

    public String getStatus() {
        return status;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
