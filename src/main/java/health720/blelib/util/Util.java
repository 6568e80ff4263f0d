/*
 * Static helpers with no state of their own: one-key JSON messages for callbacks, hex rendering
 * and parsing of byte arrays, and lookup of cloud and wifi status codes into a map holding message
 * text and a show-dialog flag. mSplit is also used by SearchWIFI to swap the hex separator for
 * colons.
 */
package health720.blelib.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Util {
    public static final String mSplit = ",";

    /**
     * Returns null only if put throws, so callers get either a one-entry object or null.
     */
    public static JSONObject processJsonMsg(String key, String msg) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(key, msg);
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String value(byte[] values) {
        String value = "no value";
        if (values != null && values.length > 0) {

            // Each byte becomes two uppercase hex digits joined by mSplit, e.g. {0x0A, (byte)0xFF}
            // gives "0A,FF", since %X treats a byte as unsigned; null or empty input gives the
            // text "no value".
            StringBuilder buffer = new StringBuilder(values.length);
            for (byte byteChar : values) {
                if (buffer.length() > 0) {
                    buffer.append(mSplit);
                }
                buffer.append(String.format("%02X", byteChar));
            }
            value = buffer.toString();
        }
        return value;
    }

    /**
     * 云状态定义
     */
    public static final String KEY_WLAN_STATUS = "wlan_status";//网络 情况
    public static final String KEY_SHOW_DIALOG = "show_dialog";

    /**
     * wifi连接状态
     */
    public static final String KEY_WIFI_STATUS = "wifi_status";

    /**
     * 云状态码转换为提示信息及是否弹窗
     */
    public static Map<String, Object> getCloudStatusMap(int cloudStatus) {
        boolean show_dialog = false;
        String cloud_status_msg = "未知";
        HashMap<String, Object> map = new HashMap<>();
        // Codes not listed keep "未知" with show_dialog false; e.g. 0 gives the cloud-unreachable
        // text with show_dialog true.
        switch (cloudStatus) {
            case -1:
                cloud_status_msg = "网络情况未知";
                break;
            case 0:
                cloud_status_msg = "网络到云端不通";
                show_dialog = true;
                break;
            case 1:
                cloud_status_msg = "网络连接成功";
                break;
            case 101:
                cloud_status_msg = "自动监测文件不存在";
                show_dialog = true;
                break;
            case 102:
                cloud_status_msg = "数据源错误";
                show_dialog = true;
                break;
        }
        map.put(KEY_WLAN_STATUS, cloud_status_msg);
        map.put(KEY_SHOW_DIALOG, show_dialog);
        return map;
    }

    /**
     * wifi状态： 0	 闲置，不弹窗
     * 1	 正在连接，不弹窗
     * 2	  密码错误；弹窗
     * 3	  未找到该名称wifi；弹窗
     * 4	  连接失败；弹窗
     * 5	  连接成功  不弹窗
     * 6	  连接超时；弹窗
     */
    public static Map<String, Object> getWifiStatusMap(int wifiStatus) {
        boolean show_dialog = false;
        String wifi_status_msg = "未知";
        HashMap<String, Object> map = new HashMap<>();
        // Codes outside 0 to 6 map to "未知" with no dialog.
        switch (wifiStatus) {
            case 0:
                wifi_status_msg = "闲置";
                break;
            case 1:
                wifi_status_msg = "正在连接";
                break;
            case 2:
                wifi_status_msg = "密码错误";
                show_dialog = true;
                break;
            case 3:
                wifi_status_msg = "未找到该名称wifi";
                show_dialog = true;
                break;
            case 4:
                wifi_status_msg = "连接失败";
                show_dialog = true;
                break;
            case 5:
                wifi_status_msg = "连接成功";
                break;
            case 6:
                wifi_status_msg = "连接超时";
                show_dialog = true;
                break;
        }
        map.put(KEY_WIFI_STATUS, wifi_status_msg);
        map.put(KEY_SHOW_DIALOG, show_dialog);
        return map;
    }

    public static byte[] HexString2Bytes2(String src) {
        // Reads two characters per byte and ignores a trailing odd character, e.g. "1A2" gives the
        // single byte 0x1A.
        byte[] ret = new byte[src.length() / 2];
        byte[] tmp = src.getBytes();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);
        }
        return ret;
    }

    public static byte uniteBytes(byte src0, byte src1) {
        // Each character is parsed as one hex digit. The high digit is shifted into the top
        // nibble, where A to F wrap negative after the cast, and XOR with the low digit fills the
        // bottom nibble, e.g. 'A','F' gives 0xA0 ^ 0x0F = 0xAF. A non-hex character makes
        // Byte.decode throw NumberFormatException.
        byte b0 = Byte.decode("0x" + new String(new byte[]{src0}))
                .byteValue();
        b0 = (byte) (b0 << 4);
        byte b1 = Byte.decode("0x" + new String(new byte[]{src1}))
                .byteValue();
        byte ret = (byte) (b0 ^ b1);
        return ret;
    }

}
