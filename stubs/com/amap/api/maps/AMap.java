// Stand-in for the map and location SDK's AMap: keeps the markers put on the map (until remove() or
// clear()), the camera and the listeners; takes circles, lines and the UI switches. It draws nothing and
// calls no server. Camera moves take effect at once and are reported to OnCameraChangeListener later
// on the main thread, once per burst of moves, as a rendered frame would. The own-position layer asks
// the location stand-in (AMapLocationClient) for the device's position.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private boolean cameraReportPending;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private AMapLocationClient locationClient;

    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle();
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline();
    }

    /** Takes every marker, circle and line off the map. */
    public void clear() {
        markers.clear();
    }

    /** The markers now on the map, lowest first. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            camera = update.position;
        } else if (update.bounds != null) {
            camera = fit(update);
        } else {
            camera = new CameraPosition(camera.target, clampZoom(update.zoom), camera.tilt, camera.bearing);
        }
        if (!cameraReportPending) {
            cameraReportPending = true;
            handler.post(() -> {
                cameraReportPending = false;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                    cameraChangeListener.onCameraChangeFinish(camera);
                }
            });
        }
    }

    /** Same as moveCamera: there is no animation to run. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /**
     * Turns the own-position layer on or off. When on, each position the device reports goes to
     * OnMyLocationChangeListener (and, for LOCATION_TYPE_LOCATE, one position that also centres the
     * map); no position, no call.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        if (!enabled) {
            return;
        }
        final boolean once = myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE;
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(once);
        option.setInterval(myLocationStyle.getInterval());
        locationClient = new AMapLocationClient(view.getContext());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener((AMapLocation location) -> {
            if (location.getErrorCode() != 0) {
                return;
            }
            if (once) {
                LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
                moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(here, camera.zoom, 0, 0)));
            }
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        });
        locationClient.startLocation();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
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
        double scale = tileSize() * Math.pow(2, camera.zoom);
        double wx = worldX(camera.target.longitude) + (x - view.getWidth() / 2.0) / scale;
        double wy = worldY(camera.target.latitude) + (y - view.getHeight() / 2.0) / scale;
        mapClickListener.onMapClick(fromWorld(wx, wy));
    }

    void destroy() {
        setMyLocationEnabled(false);
        handler.removeCallbacksAndMessages(null);
    }

    /** Centre of the box; the zoom that fits it in the view less padding, or the current zoom if the view has no size yet. */
    private CameraPosition fit(CameraUpdate update) {
        double south = Math.min(update.bounds.southwest.latitude, update.bounds.northeast.latitude);
        double north = Math.max(update.bounds.southwest.latitude, update.bounds.northeast.latitude);
        double west = Math.min(update.bounds.southwest.longitude, update.bounds.northeast.longitude);
        double east = Math.max(update.bounds.southwest.longitude, update.bounds.northeast.longitude);
        double x1 = worldX(west), x2 = worldX(east), y1 = worldY(north), y2 = worldY(south);
        float zoom = camera.zoom;
        double width = view.getWidth() - 2.0 * update.padding, height = view.getHeight() - 2.0 * update.padding;
        if (width > 0 && height > 0) {
            double fitX = x2 > x1 ? width / ((x2 - x1) * tileSize()) : Double.MAX_VALUE;
            double fitY = y2 > y1 ? height / ((y2 - y1) * tileSize()) : Double.MAX_VALUE;
            zoom = clampZoom((float) (Math.log(Math.min(fitX, fitY)) / Math.log(2)));
        }
        return new CameraPosition(fromWorld((x1 + x2) / 2, (y1 + y2) / 2), zoom, 0, 0);
    }

    private double tileSize() {
        return 256 * view.getResources().getDisplayMetrics().density;
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromWorld(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360 - 180);
    }
}
