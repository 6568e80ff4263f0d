// Stand-in for the map and location SDK's GeocodeSearch: answers a reverse-geocoding query on the
// device, later on the main thread with code 1000, with an address formed from the query's own
// coordinates (see RegeocodeAddress); a query without a point gets code 1901 and no result. Calls no
// server.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    /** Answer code for a query without a point. */
    private static final int INVALID_QUERY = 1901;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (query == null || query.getPoint() == null) {
                listener.onRegeocodeSearched(null, INVALID_QUERY);
            } else {
                listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(query.getPoint())), 1000);
            }
        });
    }
}
