// Stand-in for the map and location SDK's CoordinateConverter: turns Baidu (BD-09) coordinates into the
// map's (GCJ-02) ones with the standard offset formula, on the device; calls no server.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public final class CoordinateConverter {
    public enum CoordType {
        BAIDU
    }

    private CoordType from;
    private LatLng coord;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        this.from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    /** The converted point; a point of no known source type (or none) is given back unchanged. */
    public LatLng convert() {
        if (coord == null || from != CoordType.BAIDU) {
            return coord;
        }
        double k = Math.PI * 3000.0 / 180.0;
        double x = coord.longitude - 0.0065;
        double y = coord.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * k);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * k);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
