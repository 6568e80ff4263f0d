// Stand-in for the map and location SDK's RegeocodeAddress: the address found for a point. Without a
// place database, every text is the point's own coordinates ("lat,lon"), coarser for the wider areas:
// province in whole degrees, city to 0.1 degree, building to 1e-4, full address to 1e-6. Its one POI
// sits at the point itself. Calls no server.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RegeocodeAddress {
    private final LatLonPoint point;

    RegeocodeAddress(LatLonPoint point) {
        this.point = point;
    }

    private String text(int decimals) {
        String f = "%." + decimals + "f";
        return String.format(Locale.US, f + "," + f, point.getLatitude(), point.getLongitude());
    }

    public String getFormatAddress() {
        return text(6);
    }

    public String getBuilding() {
        return text(4);
    }

    public String getCity() {
        return text(1);
    }

    public String getProvince() {
        return text(0);
    }

    public List<PoiItem> getPois() {
        return Collections.singletonList(new PoiItem(text(6), point, text(5), getFormatAddress()));
    }
}
