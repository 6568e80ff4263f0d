package com.zalvafen.smarthome.bean;

import java.io.Serializable;

/**
 * One slot of the home page's weather and air strip. isClick 1 opens the device named by
 * deviceMac and supplyCode. Serializable because the reply is cached.
 */
public class HomeDataBean implements Serializable {

    private String name;
    private String value;
    private int isClick;
    private String deviceMac;
    private String deviceName;
    private String supplyCode;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getIsClick() {
        return isClick;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSupplyCode() {
        return supplyCode;
    }
}
