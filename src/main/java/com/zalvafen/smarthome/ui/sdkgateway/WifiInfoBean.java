/*
 * Holds a parsed Wi-Fi settings response: the base response fields plus a DataBean with the
 * password, SSID, enable flag, start and end times, device version, a top SSID name and an
 * active-Wi-Fi value, all as Strings. The nested class only stores and returns what is set on it.
 * Its name matches the nested StatusBean.DataBean.WifiInfoBean, but the two types are unrelated.
 */
package com.zalvafen.smarthome.ui.sdkgateway;

import com.zalvafen.smarthome.base.MBaseResponse;

public class WifiInfoBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Holds the password text exactly as set, and getPWD returns it unchanged.
         */
        private String PWD;
        private String SSID;
        private String wifiEnable;

        private String wifiStartTime;
        private String wifiEndTime;
        /**
         * Package-private, unlike the other fields, so classes in this package can read it
         * directly as well as through the accessors.
         */
        String deviceVersion;

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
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

        /**
         * Declared after the methods, but it belongs with the fields above, since field order has
         * no effect on behavior.
         */
        private String topSSIDName;
        private String activeWifi;

        public String getPWD() {
            return PWD;
        }

        public void setPWD(String PWD) {
            this.PWD = PWD;
        }

        public String getSSID() {
            return SSID;
        }

        public void setSSID(String SSID) {
            this.SSID = SSID;
        }

        public String getWifiEnable() {
            return wifiEnable;
        }

        public void setWifiEnable(String wifiEnable) {
            this.wifiEnable = wifiEnable;
        }

        public String getTopSSIDName() {
            return topSSIDName;
        }

        public void setTopSSIDName(String topSSIDName) {
            this.topSSIDName = topSSIDName;
        }

        public String getActiveWifi() {
            return activeWifi;
        }

        public void setActiveWifi(String activeWifi) {
            this.activeWifi = activeWifi;
        }
    }
}
