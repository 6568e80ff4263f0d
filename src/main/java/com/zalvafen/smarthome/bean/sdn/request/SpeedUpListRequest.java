/*
 * Request parameters for the speed-up management list: one loid string, null until setLoid stores
 * it.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 加速管理列表请求参数
 * </pre>
 */

public class SpeedUpListRequest extends BaseRequest {

    private String loid;


    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }
}
