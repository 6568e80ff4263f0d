package com.jd.smartcloudmobilesdk.activate;

/**
 * The activation data written to a device (serialised with Gson, so the field names are the keys
 * the device reads).
 */
public class ActivateData {
    private int lancon;
    private String mac;
    private String feedid;
    private String accesskey;
    private String localkey;
    private String server;
    private String tcpaes;
    private String joylink_server;

    public void setLancon(int lancon) {
        this.lancon = lancon;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public void setLocalkey(String localkey) {
        this.localkey = localkey;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setTcpaes(String tcpaes) {
        this.tcpaes = tcpaes;
    }

    public void setJoylink_server(String joylink_server) {
        this.joylink_server = joylink_server;
    }
}
