/*
 * Response carrying an int deviceStaus that reads 0 when never set. toString labels it
 * DeviceStatusRes and leaves out the inherited status, errorCode and message.
 */
package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

/**
 * <pre>
 *     desc   : 设备工作状态Ack
 * </pre>
 */

public class DeviceStatusResponse extends BaseResponse {

    private int deviceStaus;

    public int getDeviceStaus() {
        return deviceStaus;
    }

    public void setDeviceStaus(int deviceStaus) {
        this.deviceStaus = deviceStaus;
    }

    @Override
    public String toString() {
        return "DeviceStatusRes{" +
                "deviceStaus=" + deviceStaus +
                '}';
    }
}
