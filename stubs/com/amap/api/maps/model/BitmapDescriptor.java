// Stand-in for the map and location SDK's BitmapDescriptor: the image a marker would show (a bitmap,
// or none for a drawable resource id); draws nothing / calls no server.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The bitmap given to fromBitmap, or null (for fromResource). */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
