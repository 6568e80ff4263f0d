/*
 * Answers network questions for the app: whether any connection is up, whether it is Wi-Fi and on
 * the 5 GHz band, and the connected access point's SSID and BSSID. Connection state comes from
 * ConnectivityManager's active NetworkInfo and Wi-Fi details from WifiManager's current WifiInfo,
 * both fetched fresh on each call, so nothing is cached. It also re-encodes an SSID byte by byte
 * and refuses access point names holding Chinese characters, showing a toast.
 */
package com.zalvafen.smarthome.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.zalvafen.smarthome.base.BaseApplication;

import java.nio.charset.Charset;

/**
 * 网络状态工具类
 */
public class NetWorkUtil {

    /**
     * 网络是否可用（取 BaseApplication 的 Context）
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo(BaseApplication.getInstance());
        return info != null && info.isConnected();
    }

    /**
     * 当前是否连着 Wi-Fi
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前 Wi-Fi 是否 5GHz 频段
     */
    public static boolean is5GHz(Context context) {
        int frequency = getWifiInfo(context).getFrequency();
        // The open bounds treat 4900 to 5900 MHz as 5 GHz: a channel at 5180 MHz passes, one at
        // 2437 MHz does not.
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * @return the SSID without its quotes, null if none
     */
    public static String getWifiConnectedSsid(Context context) {
        return WifiUtils.getWifiTitle(context);
    }

    public static String getWifiConnectedBssid(Context context) {
        return getWifiInfo(context).getBSSID();
    }

    /**
     * The SSID as the one-byte characters of its UTF-8 bytes (an ASCII SSID comes back as it is).
     */
    public static String getWifiConnectedSsidAscii(String ssid, Context context) {
        // Each UTF-8 byte becomes one char of the same value, so é (bytes C3 A9) comes back as two
        // chars.
        return new String(ssid.getBytes(Charset.forName("UTF-8")), Charset.forName("ISO-8859-1"));
    }

    /**
     * Wi-Fi 名称含中文时提示并返回 false
     */
    public static boolean checkApName(String apName, Context context) {
        if (Util.hasChinese(apName)) {
            Toast.makeText(context, "Wi-Fi名称暂不支持中文", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }
}
