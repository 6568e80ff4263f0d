/*
 * Request parameters for a reboot: a single loid string, stored as given and null until it is set.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 重启请求参数
 * </pre>
 */

public class RebootRequest extends BaseRequest {

    private String loid;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }
}
