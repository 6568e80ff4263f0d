/*
 * Request parameters for the combined SDN info call: one loid string. toString shows
 * SDNInfoRequest{loid='…'}, printing null when unset.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : SDN整合信息请求参数
 * </pre>
 */

public class SDNInfoRequest extends BaseRequest {

    private String loid;


    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    @Override
    public String toString() {
        return "SDNInfoRequest{" +
                "loid='" + loid + '\'' +
                '}';
    }
}
