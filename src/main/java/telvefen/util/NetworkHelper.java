/*
 * Reads Wi-Fi facts through Android system services: the DHCP gateway address as dotted text, and
 * whether the Wi-Fi network is connected.
 */
package telvefen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

public class NetworkHelper {
    private WifiManager wifiManager;
    private Context context = null;
    public NetworkHelper(Context context){
        // 取得WifiManager对象
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.context = context;
    }

    /**
     * Formatter.formatIpAddress reads the int lowest byte first, which matches how DhcpInfo stores
     * addresses; for example, 0x0101A8C0 becomes 192.168.1.1.
     */
    public String formatIp(int ipInt){
        String ipStr = Formatter.formatIpAddress(ipInt);
        return  ipStr;
    }
    /**
     * 获取网关IP
     * @param context
     * @return 网关IP
     */
    public String getGatewayIp(Context context){
         // Replaces the WifiManager taken in the constructor with one from the given context
         // before reading the DHCP info.
         wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
         DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
         return  formatIp(dhcpInfo.gateway);
    }


    /**
     * 是否处于wifi状态
     * @param context
     * @return true:wifi
     */
    public boolean isWifiConnected(Context context) {
        // Looks only at the TYPE_WIFI network, so another connected network such as mobile data
        // still makes this return false.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();
    }
}
