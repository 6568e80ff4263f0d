/*
 * Holds one device's status snapshot. DeviceStatusNewBean keeps flat fields such as mac, online
 * state, readings and Wi-Fi names, plus a public list of WarnTypeBean alarm entries, each of which
 * may carry a WarnDataBean with the alarm's values. All three classes implement Serializable and
 * do nothing beyond storing and returning fields, so each getter returns what was last set or the
 * field default. On the outer class, getWarnType and setWarnType work on the String warnTypeX, not
 * on the warnType list.
 */
package com.zalvafen.smarthome.ui.sdkHaier.newbean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so any field change alters the one the JVM computes, and
 * snapshots serialized earlier then fail to read back.
 */
public class DeviceStatusNewBean implements Serializable {

    private String mac;

    private String deviceAddress;
    private int deviceScene;
    private String reportTime;
    private String isOnline;
    private String deviceNum;
    private String powerTime;
    private String speedType;
    private String chinaNetService;
    private String statuContents;
    private String supplyCode;
    private String wifiName;
    private String wifi5GName;


    private String wifiTime;
    private int isRedPoint;
    /**
     * Starts at -1 rather than 0.0, so getPower reports -1 until setPower runs. Temperature and
     * humidity start at 0.0, where unset and a real zero look alike.
     */
    private double power=-1;
    private double temperature;
    private double humidity;
    /**
     * Backing field for getWarnType and setWarnType. Its name differs from the public warnType
     * list declared further down, which those accessors never touch.
     */
    private String warnTypeX;

    public int getDeviceScene() {
        return deviceScene;
    }

    public void setDeviceScene(int deviceScene) {
        this.deviceScene = deviceScene;
    }

    public String getPowerTime() {
        return powerTime;
    }

    public void setPowerTime(String powerTime) {
        this.powerTime = powerTime;
    }

    public int getIsRedPoint() {
        return isRedPoint;
    }

    public void setIsRedPoint(int isRedPoint) {
        this.isRedPoint = isRedPoint;
    }

    /**
     * Public field with no accessor of its own, so it is read and written directly. It is null
     * until assigned, and every element must be Serializable for the snapshot to serialize.
     */
    public List<WarnTypeBean> warnType;

    public String getWifiName() {
        return wifiName;
    }

    public String getWifi5GName() {
        return wifi5GName;
    }

    public void setWifi5GName(String wifi5GName) {
        this.wifi5GName = wifi5GName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getChinaNetService() {
        return chinaNetService;
    }

    public void setChinaNetService(String chinaNetService) {
        this.chinaNetService = chinaNetService;
    }

    public String getSpeedType() {
        return speedType;
    }

    public void setSpeedType(String speedType) {
        this.speedType = speedType;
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

    public String getStatuContents() {
        return statuContents;
    }

    public void setStatuContents(String statuContents) {
        this.statuContents = statuContents;
    }

    public String getSupplyCode() {
        return supplyCode;
    }

    public void setSupplyCode(String supplyCode) {
        this.supplyCode = supplyCode;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getWifiTime() {
        return wifiTime;
    }

    public void setWifiTime(String wifiTime) {
        this.wifiTime = wifiTime;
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
    /**
     * Overload for int input. An int argument such as 45 picks this version over the double one
     * and is widened, so getHumidity returns 45.0, the same as after setHumidity(45.0).
     */
    public void setHumidity(int humidityValue) {
        this.humidity = humidityValue;
    }

    /**
     * Returns the String warnTypeX, not the warnType list; code that wants the alarm entries must
     * read the public field.
     */
    public String getWarnType() {
        return warnTypeX;
    }

    public void setWarnType(String warnTypeX) {
        this.warnTypeX = warnTypeX;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getReportTime() {
        return reportTime;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * One alarm entry in the warnType list. Its int warnType is public and also has accessors, so
     * direct writes and setWarnType change the same value.
     */
    public static class WarnTypeBean implements Serializable {

        public int warnType;
        private String warnId;
        /**
         * Null unless setWarnData is called, so code reading the alarm values must check for it
         * first.
         */
        private WarnDataBean warnData;

        public int getWarnType() {
            return warnType;
        }

        public void setWarnType(int warnType) {
            this.warnType = warnType;
        }

        public String getWarnId() {
            return warnId;
        }

        public void setWarnId(String warnId) {
            this.warnId = warnId;
        }

        public WarnDataBean getWarnData() {
            return warnData;
        }

        public void setWarnData(WarnDataBean warnData) {
            this.warnData = warnData;
        }

        /**
         * Alarm values for one entry. Every field is a String except the int warnType, so power
         * here is text, while the outer class holds power as a double starting at -1.
         */
        public static class WarnDataBean implements Serializable {

            private String appTime;
            private String smoke;
            private String fire;
            private String power;
            private String damp;
            private String reportTime;
            /**
             * Defaults to 0 until set. It is separate from WarnTypeBean.warnType, and nothing here
             * keeps the two equal.
             */
            private int warnType;
            private String detectTime;
            private String temp; //温度
            private String nbTime;

            public String getNbTime() {
                return nbTime;
            }

            public void setNbTime(String nbTime) {
                this.nbTime = nbTime;
            }


            public String getTemp() {
                return temp;
            }

            public void setTemp(String temp) {
                this.temp = temp;
            }

            public String getAppTime() {
                return appTime;
            }

            public void setAppTime(String appTime) {
                this.appTime = appTime;
            }

            public int getWarnType() {
                return warnType;
            }

            public void setWarnType(int warnType) {
                this.warnType = warnType;
            }

            public String getDetectTime() {
                return detectTime;
            }

            public void setDetectTime(String detectTime) {
                this.detectTime = detectTime;
            }

            public String getSmoke() {
                return smoke;
            }

            public void setSmoke(String smoke) {
                this.smoke = smoke;
            }

            public String getFire() {
                return fire;
            }

            public void setFire(String fire) {
                this.fire = fire;
            }

            public String getPower() {
                return power;
            }

            public void setPower(String power) {
                this.power = power;
            }

            public String getDamp() {
                return damp;
            }

            public void setDamp(String damp) {
                this.damp = damp;
            }

            public String getReportTime() {
                return reportTime;
            }

            public void setReportTime(String reportTime) {
                this.reportTime = reportTime;
            }
        }
    }
}
