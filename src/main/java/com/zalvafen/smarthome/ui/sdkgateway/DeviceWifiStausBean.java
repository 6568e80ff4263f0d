package com.zalvafen.smarthome.ui.sdkgateway;

import com.zalvafen.smarthome.base.MBaseResponse;

/**
 * Reply of GET_DEV_NET_TIME: a device's timed-network window. timeNetEnable "1" means it is on;
 * the times are "HH:mm".
 */
public class DeviceWifiStausBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String timeNetEnable;
        private String startTime;
        private String endTime;

        public String getTimeNetEnable() {
            return timeNetEnable;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
