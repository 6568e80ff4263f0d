/*
 * One point of a device track: report time, coordinates as strings, status and power.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

public class DevicePathBean {

    public String reportTime;
    public String posGisLat;
    public int status;
    public String posGisLon;
    public String power;
}
