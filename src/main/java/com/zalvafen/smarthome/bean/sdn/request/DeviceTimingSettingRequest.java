/*
 * Request that sets a device's timed network access. loid and mac pick the device, and wifiParams
 * carries the times as key/value pairs.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

import java.util.List;

/**
 * <pre>
 *     desc   : 设备定时上网设置请求参数
 * </pre>
 */

public class DeviceTimingSettingRequest extends BaseRequest {

    private String loid;
    private String mac;
    /**
     * Entries keyed "on_time" and "off_time".
     */
    private List<DeviceSettingParam> wifiParams;

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setWifiParams(List<DeviceSettingParam> wifiParams) {
        this.wifiParams = wifiParams;
    }

    /**
     * A generic key/value entry, so another setting needs only another list entry, not a new
     * field.
     */
    public static class DeviceSettingParam {

        private String key;
        private String value;

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
