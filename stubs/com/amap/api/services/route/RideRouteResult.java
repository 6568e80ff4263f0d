// Stand-in for the map and location SDK's RideRouteResult (cycling); only its type is used, as no
// cycling search is made. Calls no server.
package com.amap.api.services.route;

public class RideRouteResult {
    private RideRouteResult() {
    }
}
