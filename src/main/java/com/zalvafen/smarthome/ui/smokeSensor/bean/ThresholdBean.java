/*
 * Holds threshold settings as strings; some are paired with a Float weight that stays null unless
 * set.
 */
package com.zalvafen.smarthome.ui.smokeSensor.bean;

public class ThresholdBean {
    /**
     * 烟雾阈值
     */
    public String smoke;
    public Float smokeWeight;
    /**
     * 湿度阈值
     */
    public String demp;
    public Float dempWeight;
    public String fire;
    /**
     * 电量阈值
     */
    public String power;
    /**
     * 温度阈值
     */
    public String temp;
    public Float tempWeight;
}
