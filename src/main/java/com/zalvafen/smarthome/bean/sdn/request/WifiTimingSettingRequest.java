/*
 * Request for Wi-Fi timing settings. It holds a loid plus a list of key/value string pairs, each
 * kept in the nested WifiSettingParam, and toString nests each pair's own printed form inside its
 * output.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

import java.util.List;

/**
 * <pre>
 *     desc   : wifi定时设置请求参数
 * </pre>
 */

public class WifiTimingSettingRequest extends BaseRequest {

    private String loid;

    /**
     * Each entry is one key/value setting. The setter stores the caller's list reference, so later
     * changes the caller makes to that list show up here.
     */
    private List<WifiSettingParam> wifiParams;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public List<WifiSettingParam> getWifiParams() {
        return wifiParams;
    }

    public void setWifiParams(List<WifiSettingParam> wifiParams) {
        this.wifiParams = wifiParams;
    }

    @Override
    public String toString() {
        // Labels the list as param rather than wifiParams. An unset list prints as param=null, and
        // each element prints through WifiSettingParam.toString.
        return "WifiTimingSettingRequest{" +
                "loid='" + loid + '\'' +
                ", param=" + wifiParams +
                '}';
    }

    /**
     * One setting entry with a free-form key and value. Both are plain strings, and neither is
     * checked.
     */
    public static class WifiSettingParam {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "WifiSettingParam{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
