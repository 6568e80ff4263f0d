/*
 * Latest device state: a position switch flag, coordinates as strings, power and its two
 * timestamps.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

public class DeviceStatusBean {

    public int positionSwitch;
    public String posGisLat;
    public String posGisLon;
    public String power;
    public String powerTime;
    public String reportTime;
}
