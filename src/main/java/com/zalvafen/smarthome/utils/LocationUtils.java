/*
 * Runs one high-accuracy location fix on a client made for each call and, on success, stores the
 * province and city through SPUtil for its getProvince and getCity. The listener destroys the
 * client after its first callback, so the caller keeps no handle and needs no cleanup.
 */
package com.zalvafen.smarthome.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位：单次定位，成功后把省、市存入 SPUtil（getProvince/getCity）。
 */
public class LocationUtils {

    public static void startLocation(Context context) {
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // errorCode 0 is a fix; a failed one keeps the last stored place.
                if (location != null && location.getErrorCode() == 0) {
                    SPUtil.getInstance().saveLocation(location.getProvince(), location.getCity());
                }
                // Destroyed whether or not the fix succeeded, since once-location mode gives this
                // one callback.
                client.onDestroy();
            }
        });
        client.startLocation();
    }
}
