/*
 * Request parameters for closing smart Wi-Fi: one loid string, kept exactly as set and null until
 * setLoid is called.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 智能WiFi关闭请求参数
 * </pre>
 */

public class CloseWifiRequest extends BaseRequest {

    private String loid;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }
}
