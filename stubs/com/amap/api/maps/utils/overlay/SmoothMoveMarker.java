// Stand-in for the map and location SDK's SmoothMoveMarker: a marker on the map that a main-thread
// Handler moves along the given points, at an even speed, over the total duration (seconds). Draws
// nothing / calls no server.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * startSmoothMove stores cumulative segment lengths in along, with longitude scaled by the cosine
 * of mid-latitude; each 50 ms tick turns the elapsed share of durationMs into a distance, and
 * pointAt interpolates the point there. setPoints, stopMove and removeMarker cancel the ticks.
 */
public class SmoothMoveMarker {
    private static final long STEP_MS = 50;

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private BitmapDescriptor descriptor;
    private Marker marker;
    private long durationMs = 10000;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            LatLng at = marker.getPosition();
            marker.remove();
            marker = map.addMarker(new MarkerOptions().position(at).icon(descriptor));
        }
    }

    /** Copies the points and puts the marker on the first one. */
    public void setPoints(List<LatLng> newPoints) {
        handler.removeCallbacksAndMessages(null);
        points.clear();
        points.addAll(newPoints);
        if (points.isEmpty()) {
            return;
        }
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor));
        } else {
            marker.setPosition(points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        durationMs = seconds * 1000L;
    }

    public void startSmoothMove() {
        handler.removeCallbacksAndMessages(null);
        if (marker == null || points.size() < 2) {
            return;
        }
        final double[] along = new double[points.size()];
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1), b = points.get(i);
            double kx = Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
            along[i] = along[i - 1] + Math.hypot((b.longitude - a.longitude) * kx, b.latitude - a.latitude);
        }
        final long start = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A zero or negative duration gives f = 1, so the marker jumps to the last point
                // and no further tick is posted.
                double f = durationMs <= 0 ? 1 : Math.min(1, (SystemClock.uptimeMillis() - start) / (double) durationMs);
                marker.setPosition(pointAt(along, f * along[along.length - 1]));
                if (f < 1) {
                    handler.postDelayed(this, STEP_MS);
                }
            }
        });
    }

    public void stopMove() {
        handler.removeCallbacksAndMessages(null);
    }

    public void removeMarker() {
        stopMove();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    private LatLng pointAt(double[] along, double distance) {
        for (int i = 1; i < along.length; i++) {
            if (distance <= along[i]) {
                double segment = along[i] - along[i - 1];
                double t = segment == 0 ? 1 : (distance - along[i - 1]) / segment;
                LatLng a = points.get(i - 1), b = points.get(i);
                return new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
            }
        }
        return points.get(points.size() - 1);
    }
}
