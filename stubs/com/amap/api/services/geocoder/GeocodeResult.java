// Stand-in for the map and location SDK's GeocodeResult (address to point); only its type is used, as
// no address search is made. Calls no server.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
