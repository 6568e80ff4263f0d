/*
 * Request parameters for device work status, with one loid string. toString renders it as
 * DeviceStatusRequest{loid='…'}, and an unset loid appears as the text null.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 设备工作状态请求参数
 * </pre>
 */

public class DeviceStatusRequest extends BaseRequest {

    private String loid;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    @Override
    public String toString() {
        return "DeviceStatusRequest{" +
                "loid='" + loid + '\'' +
                '}';
    }
}
