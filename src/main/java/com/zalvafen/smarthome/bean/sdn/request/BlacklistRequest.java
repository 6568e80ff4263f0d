/*
 * Request parameters for adding to the blacklist: one loid string, stored and returned unchanged
 * by its setter and getter, with no default.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 加入黑名单请求参数
 * </pre>
 */

public class BlacklistRequest extends BaseRequest {

    private String loid;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }
}
