// Stand-in for the map and location SDK's 2D-map AMap: keeps the camera and the listeners; takes markers,
// circles and the UI switches. Draws nothing / calls no server.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    void loaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    /** A tap at view pixel (x, y): reports the point under it, found by Web Mercator from the camera. */
    void click(float x, float y) {
        if (mapClickListener == null) {
            return;
        }
        double scale = 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, camera.target.latitude))));
        double wx = (camera.target.longitude + 180) / 360 + (x - view.getWidth() / 2.0) / scale;
        double wy = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI) + (y - view.getHeight() / 2.0) / scale;
        mapClickListener.onMapClick(new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy)))), wx * 360 - 180));
    }
}
