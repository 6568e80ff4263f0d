package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

/**
 * <pre>
 *     desc   : SDN登录Ack
 * </pre>
 */

public class LoginResponse extends BaseResponse {

    public String ssUserSessionKey;

}
