/*
 * Holds a device-list response. DeviceNewBean adds an int id and a list of DataBean entries to
 * what MBaseResponse provides. Each DataBean describes one device through getter and setter pairs,
 * and may point to a TypeBean holding its type codes. No method computes one field from another,
 * so each getter returns exactly what was last set or the field default. DataBean and TypeBean
 * implement Serializable, so a DataBean together with its TypeBean can be written with Java object
 * serialization; the outer class does not itself declare that interface.
 */
package com.zalvafen.smarthome.ui.sdkHaier.newbean;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.io.Serializable;
import java.util.List;

public class DeviceNewBean extends MBaseResponse {

    /**
     * Response-level id, held as an int, while DataBean.id is a String, so comparing the two needs
     * a conversion first.
     */
    private int id;
    /**
     * Null unless setData is called; getData returns the stored reference as is, so code that
     * iterates it must handle null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * One device entry. No serialVersionUID is declared, so the JVM derives one from the class
     * shape; adding, removing or retyping a field changes it, and instances serialized before the
     * change then fail to deserialize.
     */
    public static class DataBean implements Serializable {

        private String mac;
        private String name;
        private String id;
        private String crtTimeStr;
        private String deviceIcon;
        private String reportTime;
        private String deviceAddress;
        private String wifi5GName;
        private String wifiName;
        /**
         * Protected rather than private, so classes in this package and subclasses can read or
         * write it directly without going through setChinaNetService.
         */
        protected String chinaNetService;
        private String deviceNum;
        private String supplyCode;
        private String pluginZipUrl;
        private String pluginBindHtml;
        private String pluginDetailHtml;
        private String pluginFileName;
        private String pluginVersion;
        private String pluginFolder;


        private String deVersion;
        private String deviceType;
        private String haierTypeIdentifier;
        /**
         * Stored as a String, not a boolean, so any online check has to compare string contents;
         * it is null when never set.
         */
        private String isOnline;
        private String powerTime;
        private String speedType;
        /**
         * Starts at -1 rather than 0.0, so a DataBean on which setPower is never called reports
         * -1. Temperature and humidity start at 0.0, where an unset value looks the same as a real
         * zero.
         */
        private double power = -1;
        private double temperature;
        private double humidity;
        private String statuContents;
        /**
         * Null unless setType is called; TypeBean must stay Serializable, or serializing a
         * DataBean with a non-null type throws NotSerializableException.
         */
        private TypeBean type;
        private String warnType;
        private String devPower;
        private String shareCount;
        private String shareType;

        /**
         * Held as an int rather than a boolean; the class puts no bound on its value.
         */
        private int isRedPoint;
        private int mWarnTypeIcon;
        private String shareDeviceIcon;
        private int deviceScene;

        /**
         * Declaring the two-argument constructor below removes Java's implicit no-argument one, so
         * this empty constructor keeps new DataBean() available. Every field keeps its default,
         * power -1 included.
         */
        public DataBean() {

        }

        /**
         * Sets only mac and name; every other field keeps its default, so getPower() returns -1
         * and getType() returns null.
         */
        public DataBean(String mac, String name) {
            this.mac = mac;
            this.name = name;
        }

        public String getPluginZipUrl() {
            return pluginZipUrl;
        }

        public void setPluginZipUrl(String pluginZipUrl) {
            this.pluginZipUrl = pluginZipUrl;
        }

        public String getPluginBindHtml() {
            return pluginBindHtml;
        }

        public void setPluginBindHtml(String pluginBindHtml) {
            this.pluginBindHtml = pluginBindHtml;
        }

        public String getPluginDetailHtml() {
            return pluginDetailHtml;
        }

        public void setPluginDetailHtml(String pluginDetailHtml) {
            this.pluginDetailHtml = pluginDetailHtml;
        }

        public String getPluginFileName() {
            return pluginFileName;
        }

        public void setPluginFileName(String pluginFileName) {
            this.pluginFileName = pluginFileName;
        }

        public String getPluginVersion() {
            return pluginVersion;
        }

        public void setPluginVersion(String pluginVersion) {
            this.pluginVersion = pluginVersion;
        }

        public String getPluginFolder() {
            return pluginFolder;
        }

        public void setPluginFolder(String pluginFolder) {
            this.pluginFolder = pluginFolder;
        }

        public String getPowerTime() {
            return powerTime;
        }

        public void setPowerTime(String powerTime) {
            this.powerTime = powerTime;
        }

        public int getDeviceScene() {
            return deviceScene;
        }

        public void setDeviceScene(int deviceScene) {
            this.deviceScene = deviceScene;
        }


        public String getReportTime() {
            return reportTime;
        }

        public void setReportTime(String reportTime) {
            this.reportTime = reportTime;
        }

        public String getDeviceAddress() {
            return deviceAddress;
        }

        public void setDeviceAddress(String deviceAddress) {
            this.deviceAddress = deviceAddress;
        }

        public String getDeVersion() {
            return deVersion;
        }

        public void setDeVersion(String deVersion) {
            this.deVersion = deVersion;
        }

        public String getWifi5GName() {
            return wifi5GName;
        }

        public void setWifi5GName(String wifi5GName) {
            this.wifi5GName = wifi5GName;
        }

        /**
         * The accessor names keep the field's lowercase m prefix, as getmWarnTypeIcon and
         * setmWarnTypeIcon.
         */
        public int getmWarnTypeIcon() {
            return mWarnTypeIcon;
        }

        public void setmWarnTypeIcon(int mWarnTypeIcon) {
            this.mWarnTypeIcon = mWarnTypeIcon;
        }

        public String getShareDeviceIcon() {
            return shareDeviceIcon;
        }

        public void setShareDeviceIcon(String shareDeviceIcon) {
            this.shareDeviceIcon = shareDeviceIcon;
        }

        public String getDevPower() {
            return devPower;
        }

        public void setDevPower(String devPower) {
            this.devPower = devPower;
        }

        public String getShareCount() {
            return shareCount;
        }

        public void setShareCount(String shareCount) {
            this.shareCount = shareCount;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }

        public String getDeviceNum() {
            return deviceNum;
        }

        public void setDeviceNum(String deviceNum) {
            this.deviceNum = deviceNum;
        }

        public int getIsRedPoint() {
            return isRedPoint;
        }

        public void setIsRedPoint(int isRedPoint) {
            this.isRedPoint = isRedPoint;
        }

        public String getChinaNetService() {
            return chinaNetService;
        }

        public void setChinaNetService(String chinaNetService) {
            this.chinaNetService = chinaNetService;
        }

        public String getCrtTimeStr() {
            return crtTimeStr;
        }

        public void setCrtTimeStr(String crtTimeStr) {
            this.crtTimeStr = crtTimeStr;
        }

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public void setDeviceIcon(String deviceIcon) {
            this.deviceIcon = deviceIcon;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getHaierTypeIdentifier() {
            return haierTypeIdentifier;
        }

        public void setHaierTypeIdentifier(String haierTypeIdentifier) {
            this.haierTypeIdentifier = haierTypeIdentifier;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSpeedType() {
            return speedType;
        }

        public void setSpeedType(String speedType) {
            this.speedType = speedType;
        }

        public String getSupplyCode() {
            return supplyCode;
        }

        public void setSupplyCode(String supplyCode) {
            this.supplyCode = supplyCode;
        }

        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }

        public double getPower() {
            return power;
        }

        public void setPower(double power) {
            this.power = power;
        }

        public double getTemperature() {
            return temperature;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }

        public double getHumidity() {
            return humidity;
        }

        public void setHumidity(double humidity) {
            this.humidity = humidity;
        }

        public String getStatuContents() {
            return statuContents;
        }

        public void setStatuContents(String statuContents) {
            this.statuContents = statuContents;
        }

        /**
         * Returns the TypeBean object, while TypeBean.getType returns a String. So
         * getType().getType() reads the type string, and throws NullPointerException when no
         * TypeBean was set.
         */
        public TypeBean getType() {
            return type;
        }

        public void setType(TypeBean type) {
            this.type = type;
        }

        public String getWarnType() {
            return warnType;
        }

        public void setWarnType(String warnType) {
            this.warnType = warnType;
        }

        /**
         * Type codes for one device, held in DataBean.type; all four fields are Strings and are
         * null after the no-argument constructor.
         */
        public static class TypeBean implements Serializable {

            private String specialCode;
            private String typeIdentifier;
            private String type;
            private String subType;

            /**
             * Kept for the same reason as DataBean's: the one-argument constructor would otherwise
             * remove the implicit no-argument one.
             */
            public TypeBean() {

            }

            /**
             * Sets only typeIdentifier; specialCode, type and subType stay null.
             */
            public TypeBean(String typeIdentifier) {
                this.typeIdentifier = typeIdentifier;
            }

            public String getSpecialCode() {
                return specialCode;
            }

            public void setSpecialCode(String specialCode) {
                this.specialCode = specialCode;
            }


            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTypeIdentifier() {
                return typeIdentifier;
            }

            public void setTypeIdentifier(String typeIdentifier) {
                this.typeIdentifier = typeIdentifier;
            }
        }
    }
}
