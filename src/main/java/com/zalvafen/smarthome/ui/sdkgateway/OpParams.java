/*
 * Holds the parameters for one gateway operation request, which OpParamsBaseBean wraps before
 * opDevice posts it. Each caller fills only the fields its OperateID needs: reboot and DNS flush
 * set mac, supplyCode, userId and OperateID. The Wi-Fi timer also sets deviceVersion, wifiType,
 * wifiStartTime, wifiEndTime, timeNetEnable and activeWifi. Fields never set stay null, except
 * userId, which defaults to 0, and every setter assigns with no checks.
 */
package com.zalvafen.smarthome.ui.sdkgateway;

import java.io.Serializable;

public class OpParams implements Serializable {

    private String deviceVersion;

    private int userId;
    private String mac;
    private String supplyCode;
    /**
     * OperateID starts with a capital letter; its setter assigns it without this., which works
     * because the parameter name differs in case.
     */
    private String OperateID;


    private String LEDEnable;
    private String wifiType;
    private String wifiStartTime;
    private String wifiEndTime;
    private String devMac; //操作设备的Mac地址

    /**
     * setDeviceWiFiTiming fills this with "0" when its netEnable argument is true and "1" when
     * false.
     */
    private String timeNetEnable;
    private String activeWifi;
    private String startTime;

    /**
     * setDeviceWifi writes wifiSwitch, while the timer request puts its switch value in activeWifi
     * instead.
     */
    private String wifiSwitch;
    private String internetAccess;
    private String sameSwitch;

    public String getWifiSwitch() {
        return wifiSwitch;
    }

    public void setWifiSwitch(String wifiSwitch) {
        this.wifiSwitch = wifiSwitch;
    }

    public String getSameSwitch() {
        return sameSwitch;
    }

    public void setSameSwitch(String sameSwitch) {
        this.sameSwitch = sameSwitch;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getWifiType() {
        return wifiType;
    }

    public void setWifiType(String wifiType) {
        this.wifiType = wifiType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSupplyCode() {
        return supplyCode;
    }

    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }



    public String getActiveWifi() {
        return activeWifi;
    }

    public void setActiveWifi(String activeWifi) {
        this.activeWifi = activeWifi;
    }

    public String getWifiStartTime() {
        return wifiStartTime;
    }

    public void setWifiStartTime(String wifiStartTime) {
        this.wifiStartTime = wifiStartTime;
    }

    public String getWifiEndTime() {
        return wifiEndTime;
    }

    public void setWifiEndTime(String wifiEndTime) {
        this.wifiEndTime = wifiEndTime;
    }

    public String getOperateID() {
        return OperateID;
    }

    public void setOperateID(String operateID) {
        OperateID = operateID;
    }

    public String getLEDEnable() {
        return LEDEnable;
    }

    public void setLEDEnable(String LEDEnable) {
        this.LEDEnable = LEDEnable;
    }

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getTimeNetEnable() {
        return timeNetEnable;
    }

    public void setTimeNetEnable(String timeNetEnable) {
        this.timeNetEnable = timeNetEnable;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getInternetAccess() {
        return internetAccess;
    }

    public void setInternetAccess(String internetAccess) {
        this.internetAccess = internetAccess;
    }

    /**
     * Separate from wifiStartTime and wifiEndTime; the timer request in GatewayDeviceManager fills
     * only that wifi pair.
     */
    private String endTime;


    private String SSID;
    private String PWD;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getPWD() {
        return PWD;
    }

    public void setPWD(String PWD) {
        this.PWD = PWD;
    }
}
