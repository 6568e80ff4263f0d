/*
 * Request parameters for merged-device details: one loid string, kept unchanged by its setter and
 * getter, with no toString.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 融合设备详情请求参数
 * </pre>
 */

public class MountDeviceInfoRequest extends BaseRequest {


    private String loid;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }
}
