package com.zalvafen.smarthome.ui.smokeSensor.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one route plan on a map: its lines, a marker at the start of each step (the node icons)
 * and the start and end markers. Subclasses add the lines of their kind of plan in addToMap.
 */
abstract class RouteOverlay {

    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    protected boolean nodeIconVisible = true;
    private final List<Polyline> allPolyLines = new ArrayList<>();
    /**
     * Every point of the lines drawn, for zoomToSpan.
     */
    private final List<LatLng> allPoints = new ArrayList<>();
    protected final List<Marker> stationMarkers = new ArrayList<>();
    private Marker startMarker;
    private Marker endMarker;

    /**
     * context is taken as the map SDK's overlays take it; drawing needs only the map.
     */
    RouteOverlay(Context context, AMap amap, LatLonPoint start, LatLonPoint end) {
        mAMap = amap;
        startPoint = AMapUtil.convertToLatLng3d(start);
        endPoint = AMapUtil.convertToLatLng3d(end);
    }

    /**
     * Adds the plan to the map.
     */
    public abstract void addToMap();

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /**
     * Takes everything this overlay added off the map.
     */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        stationMarkers.clear();
        allPolyLines.clear();
        allPoints.clear();
    }

    /**
     * Moves the camera so that the start, the end and every line of the plan are in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(startPoint);
        builder.include(endPoint);
        for (LatLng point : allPoints) {
            builder.include(point);
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    protected void addStartAndEndMarker() {
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_start)));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.amap_end)));
    }

    /**
     * Draws points as one line; with the node icons on, marks where it begins.
     */
    protected void addPolyLine(List<LatLonPoint> points, int color, float width) {
        if (points == null || points.isEmpty()) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint point : points) {
            latLngs.add(AMapUtil.convertToLatLng3d(point));
        }
        allPoints.addAll(latLngs);
        allPolyLines.add(mAMap.addPolyline(new PolylineOptions().addAll(latLngs).width(width).color(color)));
        if (nodeIconVisible) {
            stationMarkers.add(mAMap.addMarker(new MarkerOptions().position(latLngs.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_blue_point))));
        }
    }
}
