/*
 * Response carrying one int deviceStaus beside the inherited status fields. As an int it reads 0
 * when never set, and toString prints only that number.
 */
package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

/**
 * <pre>
 *     desc   : 智能组网状态返回实体类
 * </pre>
 */

public class BusinessIsPauseRes extends BaseResponse {


    private int deviceStaus;


    public int getDeviceStaus() {
        return deviceStaus;
    }

    public void setDeviceStaus(int deviceStaus) {
        this.deviceStaus = deviceStaus;
    }

    @Override
    public String toString() {
        return "BusinessIsPauseRes{" +
                "deviceStaus=" + deviceStaus +
                '}';
    }
}
