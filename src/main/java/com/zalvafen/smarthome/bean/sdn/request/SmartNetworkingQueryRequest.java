/*
 * Request parameters for the networking query: a single loid string, stored and returned
 * unchanged, with no toString.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 组网查询的请求参数
 * </pre>
 */

public class SmartNetworkingQueryRequest extends BaseRequest {

    private String loid;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }
}
