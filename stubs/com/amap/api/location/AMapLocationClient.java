// Stand-in for the map and location SDK's AMapLocationClient: a plain front for the phone's own
// location service. It reports the newest position Android's LocationManager knows (GPS or network
// provider), with address texts from the geocoding stand-in, on the main thread; without location
// permission or a known position it reports error code 12. Once, or every interval ms until stopped.
// Calls no server.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private int round;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        final int thisRound = round;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || round != thisRound) {
                    return;
                }
                locate(thisRound);
                if (!option.isOnceLocation()) {
                    handler.postDelayed(this, Math.max(1000, option.getInterval()));
                } else {
                    started = false;
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
        round++;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate(final int thisRound) {
        // Only the providers' last known positions are read, so a report can be a stale cached fix
        // and no new GPS or network fix is ever started; the SDK itself actively locates the
        // device.
        Location fix = lastKnownFix();
        if (fix == null) {
            deliver(new AMapLocation(AMapLocation.ERROR_NO_FIX,
                    "no location permission or no known position"), thisRound);
            return;
        }
        final AMapLocation location = new AMapLocation(fix);
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                RegeocodeAddress a = result.getRegeocodeAddress();
                String poi = a.getPois().isEmpty() ? "" : a.getPois().get(0).getTitle();
                location.setAddressTexts(a.getFormatAddress(), a.getProvince(), a.getCity(), poi);
                deliver(location, thisRound);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(fix.getLatitude(), fix.getLongitude()),
                200, GeocodeSearch.AMAP));
    }

    private void deliver(AMapLocation location, int thisRound) {
        if (listener != null && round == thisRound) {
            listener.onLocationChanged(location);
        }
    }

    /** The newer of the GPS and network providers' last positions; null without permission or position. */
    private Location lastKnownFix() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // this provider is not open to the app
            }
        }
        return best;
    }
}
