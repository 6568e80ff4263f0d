package com.zalvafen.smarthome.ui.sdkjd.test;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.io.Serializable;

/**
 * Reply of the backend's JD authorisation callback: retCode "000000" carries the access token.
 */
public class JdAccessResponseBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
