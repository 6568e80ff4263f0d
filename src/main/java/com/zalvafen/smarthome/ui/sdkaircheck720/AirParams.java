package com.zalvafen.smarthome.ui.sdkaircheck720;

/**
 * Request body {"param": {"mac": ...}} of the air monitor's readings query.
 */
public class AirParams {

    private ParamBean param;

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public static class ParamBean {

        private String mac;

        public ParamBean(String mac) {
            this.mac = mac;
        }
    }
}
