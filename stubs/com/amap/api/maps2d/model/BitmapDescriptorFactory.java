// Stand-in for the map and location SDK's 2D-map BitmapDescriptorFactory: takes the bitmap; draws
// nothing / calls no server.
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor();
    }
}
