/*
 * Request to pause or resume the service named by busKey, for the given loid and userName.
 */
package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 业务暂停/启用请求参数
 * </pre>
 */

public class BusinessIsPauseReq extends BaseRequest {

    private String busKey;
    private String loid;
    /**
     * "1" resumes the service, "0" pauses it.
     */
    private String oper;
    private String userName;

    public void setBusKey(String busKey) {
        this.busKey = busKey;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    /**
     * Of all the fields, only oper can be read back from the request.
     */
    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
