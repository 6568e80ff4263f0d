package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 一键开关Wi-Fi请求参数
 * </pre>
 */

public class WlanOnAndOffRequest extends BaseRequest {

    private String loid;
    /**
     * "0" turns Wi-Fi off, "1" turns it on.
     */
    private String status;

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
