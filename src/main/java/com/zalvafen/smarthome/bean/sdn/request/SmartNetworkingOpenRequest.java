/*
 * Request parameters for opening smart networking: one loid string. toString shows
 * SmartNetworkingOpenRequest{loid='…'}, printing null when unset.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 开启 智能组网
 * </pre>
 */

public class SmartNetworkingOpenRequest extends BaseRequest {

    private String loid;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    @Override
    public String toString() {
        return "SmartNetworkingOpenRequest{" +
                "loid='" + loid + '\'' +
                '}';
    }
}
