// Stand-in for the map and location SDK's LBSTraceClient (track correction against roads): with no road
// map it corrects nothing. The given points come back as the processed track, later on the main
// thread: onTraceProcessing once with all of them as one batch, then onFinished with all of them and
// the track's length in metres (haversine); an empty track gets onRequestFailed. Calls no server.
package com.amap.api.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LBSTraceClient(Context context) {
    }

    public void queryProcessedTrace(final int lineID, List<TraceLocation> locations, int coordinateType,
                                    final TraceListener listener) {
        final List<LatLng> points = new ArrayList<>();
        if (locations != null) {
            for (TraceLocation location : locations) {
                points.add(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
        handler.post(() -> {
            if (points.isEmpty()) {
                listener.onRequestFailed(lineID, "no track points");
                return;
            }
            listener.onTraceProcessing(lineID, 0, new ArrayList<>(points));
            double metres = 0;
            for (int i = 1; i < points.size(); i++) {
                metres += haversine(points.get(i - 1), points.get(i));
            }
            listener.onFinished(lineID, points, (int) Math.round(metres), 0);
        });
    }

    private static double haversine(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
