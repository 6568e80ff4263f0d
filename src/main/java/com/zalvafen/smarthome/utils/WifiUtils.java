/*
 * Reads the SSID of the currently connected Wi-Fi network through WifiManager and removes its
 * surrounding double quotes.
 */
package com.zalvafen.smarthome.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * Wi-Fi 工具类
 */
public class WifiUtils {

    public static void getPhoneWifiList() {

    }

    /**
     * @param context context
     * @return wifi名称，为空返回null；
     */
    public static String getWifiTitle(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String title = wifiInfo.getSSID();
        // Returning here for an empty or null SSID keeps charAt(0) from throwing on an empty
        // string.
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        String CHAR_DOUBLE_QUOTATION = "\"";
        if (title.charAt(0) == CHAR_DOUBLE_QUOTATION.charAt(0)) {
            // Splitting "\"Home\"" on the quote gives ["", "Home"], so index 1 is the text between
            // the first two quotes.
            title = title.split(CHAR_DOUBLE_QUOTATION)[1];
        }
        return title;
    }
}
