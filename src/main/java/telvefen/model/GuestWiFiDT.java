/*
 * Guest Wi-Fi state and settings, held as strings: the SSIDs for each band, switch and timer mode,
 * start and remaining time, and the WPA encryption and password.
 */
package telvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * 获取、设置、获取可用SSID指令的数据实体
 *
 */
public class GuestWiFiDT extends BaseDT {

    /**
     * Reads from either "GuestSSID" or "SSID", and writes "GuestSSID".
     */
    @SerializedName(value = "GuestSSID", alternate = "SSID")
    public String GuestSSID;//访客wifi的SSID
    public String LOID; // 网关账号
    public String Status; // 业务执行结果："0"失败 ,"1"成功
    public String SSIDIndex; // SSID列表索引号
    public String SSID1; //2.4G的SSID
    public String SSID5; //5G的SSID
    public String SSIDEnable; // 访客wifi开关 "1"：开启 "0"：关闭
    public String LastTime; // 剩余时长，访客Wifi计时挂起后，剩下的计时时长，2147483647：永久
    public String TimerEnable;//"0"：手动 "1"：限时
    public String GuestWifiStartTime;//2015-09-17 13:59:14
    public String Encrypt;//WPA密码加密援式
    public String PWD;//WPA 密码明文

    /**
     * Writes all twelve fields as quoted strings, including PWD, so any null shows up as "null";
     * the output starts with Status and LOID rather than following the declaration order.
     */
    @Override
    public String toString() {
        return "{\"Status\":\"" + Status + "\",\"LOID\":\"" + LOID
                + "\",\"SSIDIndex\":\"" + SSIDIndex+ "\",\"SSID1\":\"" + SSID1
                +"\",\"SSID5\":\""+SSID5+"\",\"GuestSSID\":\""+GuestSSID
                + "\",\"Encrypt\":\"" + Encrypt + "\",\"PWD\":\"" + PWD+"\",\"SSIDEnable\":\""+SSIDEnable
                + "\",\"TimerEnable\":\"" + TimerEnable + "\",\"GuestWifiStartTime\":\"" + GuestWifiStartTime+"\",\"LastTime\":\""+LastTime+"\"}";
    }
}
