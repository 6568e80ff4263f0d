package com.zalvafen.smarthome.ui.sdn.entity;

/**
 * The gateway-upgrade push message, kept as JSON under "jpush_update_message".
 */
public class JpushUpdateMessage {

    private String loid;
    private String jobId;

    public String getLoid() {
        return loid;
    }

    public String getJobId() {
        return jobId;
    }
}
