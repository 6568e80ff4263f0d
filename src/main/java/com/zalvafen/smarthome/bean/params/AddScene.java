/*
 * Groups a scene request's operation codes, device MAC and delay time behind plain getters and
 * setters.
 */
package com.zalvafen.smarthome.bean.params;

import java.util.List;
import java.util.Map;

public class AddScene {
    /**
     * Each map is one operation of string keys to string values; setOperCodes keeps the given list
     * itself, not a copy.
     */
    private List<Map<String, String>> operCodes;
    private String mac;
    private String delayTime;

    public List<Map<String, String>> getOperCodes() {
        return operCodes;
    }

    public void setOperCodes(List<Map<String, String>> operCodes) {
        this.operCodes = operCodes;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

}
