/*
 * Small device helpers: screen height, current Wi-Fi name, phone-number format and notification
 * permission.
 */
package com.zalvafen.smarthome.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import java.util.regex.Pattern;

/**
 * App 与设备信息
 */
public class AppUtil {
    /**
     * The placeholder Android's Wi-Fi API reports when the real network name is unavailable.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * @return 屏幕高度（px）
     */
    public static int gethighsize(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return 当前连接的 Wi-Fi 名称（无引号），未连接返回 null
     */
    public static String getConnectWifiSSid(Context context) {
        String ssid = WifiUtils.getWifiTitle(context);
        // The placeholder is mapped to null, so callers see null both for no connection and for a
        // hidden name.
        return UNKNOWN_SSID.equals(ssid) ? null : ssid;
    }

    /**
     * 是否 11 位手机号（1 开头，第二位 3-9）
     */
    public static boolean isMobileNO(String number) {
        // A null number returns false before the regex runs.
        return number != null && Pattern.matches("^1[3-9]\\d{9}$", number);
    }

    /**
     * 是否允许通知
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
