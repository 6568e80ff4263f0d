package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : SDN登录请求参数
 * </pre>
 */

public class LoginRequest extends BaseRequest {

    /**
     * The AES-encrypted, URL-encoded JSON of a LoginInfo.
     */
    public String encodeString;
    /**
     * MD5 of encodeString.
     */
    public String md5;

    public static class LoginInfo {

        private String userName;
        private String password;

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
