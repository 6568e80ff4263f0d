/*
 * Draws a bus plan through the shared RouteOverlay helpers. Each BusStep may carry a walk, bus
 * rides, or both, and each piece goes through addPolyLine, which records its points for
 * zoomToSpan. Call addToMap before zoomToSpan so that the camera takes in the drawn lines.
 */
package com.zalvafen.smarthome.ui.smokeSensor.route;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

/**
 * 公交路线图层: the walks of the plan as green lines and its bus rides as blue ones.
 */
public class BusRouteOverlay extends RouteOverlay {

    private static final int BUS_COLOR = Color.parseColor("#537EDC");

    private final BusPath busPath;

    public BusRouteOverlay(Context context, AMap amap, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, start, end);
        busPath = path;
    }

    @Override
    public void addToMap() {
        for (BusStep step : busPath.getSteps()) {
            // A step may have no walk or no walk steps, so both are checked before looping.
            if (step.getWalk() != null && step.getWalk().getSteps() != null) {
                for (WalkStep walkStep : step.getWalk().getSteps()) {
                    // WALK_COLOR is shared with WalkRouteOverlay, so walks look the same in both
                    // kinds of plan.
                    addPolyLine(walkStep.getPolyline(), WalkRouteOverlay.WALK_COLOR, 18);
                }
            }
            if (step.getBusLines() != null) {
                for (RouteBusLineItem busLine : step.getBusLines()) {
                    addPolyLine(busLine.getPolyline(), BUS_COLOR, 18);
                }
            }
        }
        // The start and end markers are added after all the lines.
        addStartAndEndMarker();
    }
}
