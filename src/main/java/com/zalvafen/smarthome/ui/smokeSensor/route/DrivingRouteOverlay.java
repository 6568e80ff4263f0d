package com.zalvafen.smarthome.ui.smokeSensor.route;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.utils.AMapUtil;

import java.util.List;

/**
 * 驾车路线图层: each step of the drive as a blue line, or, as a colorful line, each stretch in the
 * color of its traffic (畅通 green, 缓行 yellow, 拥堵 red, 严重拥堵 dark red).
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private static final int DRIVE_COLOR = Color.parseColor("#537EDC");

    private final DrivePath drivePath;
    private final List<LatLonPoint> throughPointList;
    private boolean isColorfulline = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        super(context, amap, start, end);
        drivePath = path;
        this.throughPointList = throughPointList;
    }

    public void setIsColorfulline(boolean isColorfulline) {
        this.isColorfulline = isColorfulline;
    }

    @Override
    public void addToMap() {
        for (DriveStep step : drivePath.getSteps()) {
            List<TMC> tmcs = step.getTMCs();
            if (isColorfulline && tmcs != null && !tmcs.isEmpty()) {
                for (TMC tmc : tmcs) {
                    addPolyLine(tmc.getPolyline(), getTrafficColor(tmc.getStatus()), 18);
                }
            } else {
                addPolyLine(step.getPolyline(), DRIVE_COLOR, 18);
            }
        }
        if (throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                stationMarkers.add(mAMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng3d(point))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_red_point))));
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
