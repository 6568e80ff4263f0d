/*
 * Request parameters for querying Wi-Fi settings: a single loid string that is null until setLoid
 * stores it.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 查询wifi配置的请求参数
 * </pre>
 */

public class GetWifiSettingsRequest extends BaseRequest {

    private String loid;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }
}
