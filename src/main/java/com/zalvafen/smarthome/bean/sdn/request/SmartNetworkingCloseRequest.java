/*
 * Request parameters for closing smart networking: one loid string. toString shows
 * SmartNetworkingCloseRequest{loid='…'}, printing null when unset.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 关闭 智能组网
 * </pre>
 */

public class SmartNetworkingCloseRequest extends BaseRequest {

    private String loid;

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    @Override
    public String toString() {
        return "SmartNetworkingCloseRequest{" +
                "loid='" + loid + '\'' +
                '}';
    }
}
