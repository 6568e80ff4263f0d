/*
 * Converts between the map SDK's LatLng and the search SDK's LatLonPoint, and turns durations and
 * distances into Chinese display text.
 */
package com.zalvafen.smarthome.utils;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;

import java.util.Locale;

/**
 * 地图工具：坐标类型互转、路线时长/距离文字、输入提示的地址。
 */
public class AMapUtil {

    public static LatLonPoint convertToLatLonPoint3d(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    public static LatLng convertToLatLng3d(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * @param second 时长（秒），例如 3700 为 "1小时1分钟"，50 为 "50秒"
     */
    public static String getFriendlyTime(int second) {
        // The test is strictly greater, so exactly 3600 gives "60分钟". Leftover seconds are
        // dropped: 3725 gives 1 hour and 125/60 = 2, so "1小时2分钟".
        if (second > 3600) {
            int hour = second / 3600;
            int minute = (second % 3600) / 60;
            return hour + "小时" + minute + "分钟";
        }
        if (second >= 60) {
            // Integer division drops seconds: 125 gives "2分钟".
            return second / 60 + "分钟";
        }
        return second + "秒";
    }

    /**
     * @param length 距离（米），例如 1234 为 "1.2公里"，800 为 "800米"
     */
    public static String getFriendlyLength(int length) {
        if (length >= 1000) {
            // Locale.US keeps the decimal point a dot. 1000 gives "1.0公里".
            return String.format(Locale.US, "%.1f公里", length / 1000d);
        }
        return length + "米";
    }

    /**
     * @return 区县加地址，缺哪部分就略去
     */
    public static String getTipAddress(Tip tip) {
        // Missing parts become "" so the result never contains the text "null".
        String district = TextUtils.isEmpty(tip.getDistrict()) ? "" : tip.getDistrict();
        String address = TextUtils.isEmpty(tip.getAddress()) ? "" : tip.getAddress();
        return district + address;
    }
}
