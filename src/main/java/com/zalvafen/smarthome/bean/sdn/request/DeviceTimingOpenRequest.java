/*
 * Carries the loid and device mac for the timed-access query; it has the same two fields as the
 * close request.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 查询设备定时上网请求参数
 * </pre>
 */

public class DeviceTimingOpenRequest extends BaseRequest {

    private String loid;
    private String mac;

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
