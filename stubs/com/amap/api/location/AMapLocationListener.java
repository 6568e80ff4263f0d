// Stand-in for the map and location SDK's AMapLocationListener: receives each position report; calls no server.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
