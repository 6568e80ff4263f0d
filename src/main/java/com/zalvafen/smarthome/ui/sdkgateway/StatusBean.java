/*
 * Holds a parsed gateway status response. It keeps the inherited base response fields plus a
 * nested DataBean with the device number, online flag, device version, LED setting and a list of
 * Wi-Fi entries. Every value, including flags and times, is a String, so callers compare text
 * rather than booleans or numbers. The classes only store and return what is set on them and do
 * not validate or convert anything.
 */
package com.zalvafen.smarthome.ui.sdkgateway;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.util.List;

public class StatusBean extends MBaseResponse {

    /**
     * Stays null unless set, so getData() can return null and callers must check it before reading
     * nested values.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String deviceNum;
        private String isOnline;
        private String deviceVersion;
        /**
         * Kept as a String like every other flag here; this class does not fix which values mean
         * on or off.
         */
        private String LEDEnable;
        /**
         * May be null or empty when set that way. Each entry describes one Wi-Fi network with its
         * own enable flag, type, name and time window.
         */
        private List<WifiInfoBean> wifiInfo;

        public String getDeviceNum() {
            return deviceNum;
        }

        public void setDeviceNum(String deviceNum) {
            this.deviceNum = deviceNum;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public String getLEDEnable() {
            return LEDEnable;
        }

        public void setLEDEnable(String LEDEnable) {
            this.LEDEnable = LEDEnable;
        }

        public List<WifiInfoBean> getWifiInfo() {
            return wifiInfo;
        }

        public void setWifiInfo(List<WifiInfoBean> wifiInfo) {
            this.wifiInfo = wifiInfo;
        }

        /**
         * Shares its simple name with the top-level WifiInfoBean in this package but is a separate
         * type. Refer to it as StatusBean.DataBean.WifiInfoBean so the wrong class is not
         * imported.
         */
        public static class WifiInfoBean {

            private String wifiEnable;
            private String activeWifi;
            private String wifiType;
            private String wifiName;
            /**
             * Start and end times are plain Strings, and no format or ordering between them is
             * enforced here.
             */
            private String wifiStartTime;
            private String wifiEndTime;

            public String getWifiStartTime() {
                return wifiStartTime;
            }

            public void setWifiStartTime(String wifiStartTime) {
                this.wifiStartTime = wifiStartTime;
            }

            public String getWifiName() {
                return wifiName;
            }

            public void setWifiName(String wifiName) {
                this.wifiName = wifiName;
            }

            public String getWifiType() {
                return wifiType;
            }

            public void setWifiType(String wifiType) {
                this.wifiType = wifiType;
            }

            public String getWifiEndTime() {
                return wifiEndTime;
            }

            public void setWifiEndTime(String wifiEndTime) {
                this.wifiEndTime = wifiEndTime;
            }

            public String getWifiEnable() {
                return wifiEnable;
            }

            public void setWifiEnable(String wifiEnable) {
                this.wifiEnable = wifiEnable;
            }

            public String getActiveWifi() {
                return activeWifi;
            }

            public void setActiveWifi(String activeWifi) {
                this.activeWifi = activeWifi;
            }
        }
    }
}
