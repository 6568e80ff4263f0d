/*
 * Request for the default service list. It carries only loid and userName, both set through
 * setters with no getters.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 查询默认业务列表请求参数
 * </pre>
 */

public class BusinessListRequest extends BaseRequest {

    private String loid;
    private String userName;

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
