// Stand-in for the map and location SDK's RegeocodeQuery: the point to find an address for (the search
// radius and coordinate type are taken and dropped); calls no server.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
