/*
 * Carries one device's details, together with the gateway it belongs to, from a list fragment to
 * the device detail screen. Both list fragments build one bean per tap with these setters and hand
 * it to ConnectionDeviceInfoActivity.toThisPage. Every field is either a String or a boolean. Any
 * field left unset stays null, and the flag defaults to false.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui.fragment;

import java.io.Serializable;

public class SumDeviceInfoBean implements Serializable {
    /**
     * The MAC of the gateway, filled from the host activity's device item rather than from the
     * list entry.
     */
    private String getawayMac;
    private String devMac;
    /**
     * Also filled from the activity's device item, like the gateway MAC.
     */
    private String supplyCode;

    private String devType;
    private String devName;
    private String brand;
    private String port;
    private String ip;
    private String connectType;
    private String OS;

    /**
     * Set to true when the entry came from the blacklist and to false when it came from the wired
     * list.
     */
    private boolean isBlackListItem;

    /**
     * The device image URL. The wired list passes the text "null" when the URL is null, while the
     * blacklist passes the raw value.
     */
    private String deviceUrl;

    public boolean isBlackListItem() {
        return isBlackListItem;
    }

    public void setBlackListItem(boolean blackListItem) {
        isBlackListItem = blackListItem;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getGetawayMac() {
        return getawayMac;
    }

    public void setGetawayMac(String getawayMac) {
        this.getawayMac = getawayMac;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getOS() {
        return OS;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }


    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public String getSupplyCode() {
        return supplyCode;
    }

    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }
}
