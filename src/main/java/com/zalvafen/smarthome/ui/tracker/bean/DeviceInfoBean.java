/*
 * Plain device identity fields with no logic; unlike the nested copy in DeviceDetailBean, imsi is
 * an Object and the class is not Serializable.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

public class DeviceInfoBean {

    public String name;
    public String deviceId;
    public String imei;
    public Object imsi;
    public int deviceScene;
    public String sn;
    public String voter;
    public int status;
    public String headPort;
    public Object version;

}
