package com.zalvafen.smarthome.ui.sdkgateway;

import com.zalvafen.smarthome.base.MBaseResponse;

/**
 * Reply of GET_DEV_RIGHT: whether a device on the gateway may go online. black "0" means the
 * device is on the blacklist.
 */
public class BlackItemBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String black;

        public String getBlack() {
            return black;
        }
    }
}
