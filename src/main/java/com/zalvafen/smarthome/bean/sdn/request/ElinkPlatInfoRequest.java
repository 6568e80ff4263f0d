/*
 * Request parameters for the smart-networking list: one loid string. toString prints it as
 * ElinkPlatInfoRequest{loid='…'}, showing null when unset.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 智能组网列表
 * </pre>
 */

public class ElinkPlatInfoRequest extends BaseRequest {

    private String loid;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    @Override
    public String toString() {
        return "ElinkPlatInfoRequest{" +
                "loid='" + loid + '\'' +
                '}';
    }
}
