/*
 * Holds the "result" part of the cloud's activation answer, a read-only view with getters and no
 * setters. Gson fills the fields by name, so each field name must stay equal to its JSON key.
 */
package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.utils.Idt;

/**
 * The "result" of the cloud's activation answer (read with Gson):
 * {"feed_id":..,"access_key":..,"server_ip":..,"aes_server_ip":..,"joylink_server":..,"c_idt":{..}}.
 */
public class ActiveResult {
    /**
     * Renaming any of these fields would leave it null after parsing, because the name is the key.
     */
    private String feed_id;
    private String access_key;
    private String server_ip;
    private String aes_server_ip;
    private String joylink_server;
    private Idt c_idt;

    public String getFeed_id() {
        return feed_id;
    }

    public String getAccess_key() {
        return access_key;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public String getAes_server_ip() {
        return aes_server_ip;
    }

    public String getJoylink_server() {
        return joylink_server;
    }

    public Idt getC_idt() {
        return c_idt;
    }

    @Override
    public String toString() {
        // Lists every field except access_key.
        return "ActiveResult{feed_id=" + feed_id + ", server_ip=" + server_ip + ", aes_server_ip=" + aes_server_ip
                + ", joylink_server=" + joylink_server + ", c_idt=" + c_idt + "}";
    }
}
