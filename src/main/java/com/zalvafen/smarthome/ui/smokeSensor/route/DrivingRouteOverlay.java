package com.zalvafen.smarthome.ui.smokeSensor.route;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.List;

/**
 * 驾车路线图层: each stretch of the drive in the color of its traffic (畅通 green, 缓行 yellow, 拥堵
 * red, 严重拥堵 dark red); a step with no traffic data as a blue line. The through points the
 * caller may pass are not drawn (its only caller passes none).
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private static final int DRIVE_COLOR = Color.parseColor("#537EDC");

    private final DrivePath drivePath;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        super(context, amap, start, end);
        drivePath = path;
    }

    /** The line is always colorful; the caller asks for that. */
    public void setIsColorfulline(boolean isColorfulline) {
    }

    @Override
    public void addToMap() {
        for (DriveStep step : drivePath.getSteps()) {
            List<TMC> tmcs = step.getTMCs();
            if (tmcs != null && !tmcs.isEmpty()) {
                for (TMC tmc : tmcs) {
                    addPolyLine(tmc.getPolyline(), getTrafficColor(tmc.getStatus()), 18);
                }
            } else {
                addPolyLine(step.getPolyline(), DRIVE_COLOR, 18);
            }
        }
        addStartAndEndMarker();
    }

    private static int getTrafficColor(String status) {
        if ("畅通".equals(status)) {
            return Color.GREEN;
        } else if ("缓行".equals(status)) {
            return Color.YELLOW;
        } else if ("拥堵".equals(status)) {
            return Color.RED;
        } else if ("严重拥堵".equals(status)) {
            return Color.parseColor("#990033");
        }
        return DRIVE_COLOR;
    }
}
