package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

import java.util.List;

/**
 * <pre>
 *     desc   : 设备定时上网查询Ack
 * </pre>
 */

public class DeviceTimingResponse extends BaseResponse {

    /**
     * Entries keyed "on_time" and "off_time"; an empty value means unset.
     */
    private List<DeviceTimingParams> wifiParams;

    public List<DeviceTimingParams> getWifiParams() {
        return wifiParams;
    }

    public static class DeviceTimingParams {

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
