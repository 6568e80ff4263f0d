package com.zalvafen.smarthome.ui.sdkHaier.newbean;

/**
 * A device's on-line report: status.online is "1" on line and "0" off line.
 */
public class DeviceOnOffBean {

    private StatusBean status;

    public StatusBean getStatus() {
        return status;
    }

    public static class StatusBean {

        private String online;

        public String getOnline() {
            return online;
        }
    }
}
