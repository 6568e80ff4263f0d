/*
 * Request parameters for a factory reset: one loid string with plain accessors and no validation.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 恢复出厂请求参数
 * </pre>
 */

public class ResetRequest extends BaseRequest {


    private String loid;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }
}
