package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

import java.util.List;

/**
 * <pre>
 *     desc   : wifi定时状态Ack
 * </pre>
 */

public class WifiTimingResponse extends BaseResponse {

    /**
     * Entries keyed "on_time" and "off_time"; an empty value means unset.
     */
    private List<WifiParams> wifiParams;

    public List<WifiParams> getWifiParams() {
        return wifiParams;
    }

    public static class WifiParams {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
