/*
 * Draws a walking plan, one line per WalkStep, then the start and end markers. Its points feed
 * zoomToSpan once addToMap has run.
 */
package com.zalvafen.smarthome.ui.smokeSensor.route;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

/**
 * 步行路线图层: each step of the walk as a green line.
 */
public class WalkRouteOverlay extends RouteOverlay {

    static final int WALK_COLOR = Color.parseColor("#6DB74D");

    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, start, end);
        walkPath = path;
    }

    @Override
    public void addToMap() {
        for (WalkStep step : walkPath.getSteps()) {
            // addPolyLine skips a step whose polyline is null or empty.
            addPolyLine(step.getPolyline(), WALK_COLOR, 18);
        }
        addStartAndEndMarker();
    }
}
