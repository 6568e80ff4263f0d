package com.zalvafen.smarthome.ui.sdkjd;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.io.Serializable;

/**
 * Reply of esgaUser/getJDToken: the JD access token stored for the user.
 */
public class JdTokenBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Spelled as the backend sends it.
         */
        private String jdAeccessToken;

        public String getJdAeccessToken() {
            return jdAeccessToken;
        }
    }
}
