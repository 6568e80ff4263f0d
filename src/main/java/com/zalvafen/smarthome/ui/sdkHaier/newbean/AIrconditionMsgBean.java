package com.zalvafen.smarthome.ui.sdkHaier.newbean;

import com.zalvafen.smarthome.bean.DeviceStatusBean;

/**
 * A pushed air-conditioner status (type "3"); deviceId is the device's MAC.
 */
public class AIrconditionMsgBean {

    private String deviceId;
    private DeviceStatusBean status;

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceStatusBean getStatus() {
        return status;
    }
}
