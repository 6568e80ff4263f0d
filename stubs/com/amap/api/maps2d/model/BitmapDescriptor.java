// Stand-in for the map and location SDK's 2D-map BitmapDescriptor: the bitmap a marker would show;
// draws nothing / calls no server.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
}
