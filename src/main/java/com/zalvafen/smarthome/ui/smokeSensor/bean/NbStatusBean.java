/*
 * Maps the status of one device in a single object. DeviceInfoEntity holds its identity and
 * location, and DeviceStatusEntity holds current sensor readings next to their thresholds. An
 * active flag and a list of alarms complete it, where each WarnTypeEntity carries the readings
 * that raised it. Every field outside WarnDataBean is private and goes through a getter and setter
 * pair that only passes the value through, while WarnDataBean uses public fields. Any nested part,
 * and the alarm list, stays null until it is set, so readers must check before reaching into it.
 */
package com.zalvafen.smarthome.ui.smokeSensor.bean;

import java.util.List;

public class NbStatusBean {

    /**
     * Null until set; check before reading nested fields.
     */
    private DeviceInfoEntity deviceInfo;
    private DeviceStatusEntity deviceStatus;
    /**
     * Kept as a String, so checks on it compare text rather than a boolean.
     */
    private String isActive;
    /**
     * Null when never set, so code that iterates it must test for null as well as for an empty
     * list.
     */
    private List<WarnTypeEntity> warnType;

    public DeviceInfoEntity getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceStatusEntity getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatusEntity deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up here too.
     */
    public List<WarnTypeEntity> getWarnType() {
        return warnType;
    }

    public void setWarnType(List<WarnTypeEntity> warnType) {
        this.warnType = warnType;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    /**
     * Device identity and placement: identifier strings deviceId, imei, imsi and sn, an address
     * with latitude and longitude as strings, and several integer status fields.
     */
    public static class DeviceInfoEntity {

        private String address;
        /**
         * cityCode, linkMans, name and version are declared as Object, so each holds whatever was
         * set and must be type-checked before casting.
         */
        private Object cityCode;
        private String deviceId;
        private String imei;
        private String imsi;
        private int isRelation;
        /**
         * Coordinates are strings; turning them into numbers needs parsing, for example
         * Double.parseDouble, which throws on empty or non-numeric text.
         */
        private String latitude;
        private Object linkMans;
        private String longitude;
        private Object name;
        /**
         * The integer fields here default to 0 when never set, which cannot be told apart from an
         * explicit 0.
         */
        private int posType;
        private String sn;
        private int status;
        private Object version;
        private String voter;
        private int warnFlag;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Object getCityCode() {
            return cityCode;
        }

        public void setCityCode(Object cityCode) {
            this.cityCode = cityCode;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public int getIsRelation() {
            return isRelation;
        }

        public void setIsRelation(int isRelation) {
            this.isRelation = isRelation;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        /**
         * Returns a plain Object rather than a typed list, so a caller expecting contacts must
         * check its type before casting to a List.
         */
        public Object getLinkMans() {
            return linkMans;
        }

        public void setLinkMans(Object linkMans) {
            this.linkMans = linkMans;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        /**
         * Like linkMans, returns an Object, so showing it as text needs a null check and a type
         * check or String.valueOf.
         */
        public Object getName() {
            return name;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public int getPosType() {
            return posType;
        }

        public void setPosType(int posType) {
            this.posType = posType;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        public String getVoter() {
            return voter;
        }

        public void setVoter(String voter) {
            this.voter = voter;
        }

        public int getWarnFlag() {
            return warnFlag;
        }

        public void setWarnFlag(int warnFlag) {
            this.warnFlag = warnFlag;
        }
    }

    /**
     * Current readings paired with their thresholds. The readings are doubles while most
     * thresholds are ints, so comparing temperature 52.5 with temperatureThreshold 50 widens the
     * int to 50.0 first.
     */
    public static class DeviceStatusEntity {
        /**
         * Unlike the other fields, this name starts with a capital letter, and it is a double
         * rather than an int; the accessors still use the usual getFireThreshold form.
         */
        private double FireThreshold;
        private String appTime;
        private String detectTime;
        /**
         * fire is a String while the other readings are doubles, so it cannot be compared with
         * FireThreshold without parsing.
         */
        private String fire;
        private double humidity;
        private int humidityThreshold;
        /**
         * Time fields are kept as strings, like those in MessageBean.DataEntity.
         */
        private String nbTime;
        private double power;
        private int powerThreshold;
        private String reportTime;
        private double smokescope;
        private int smokescopeThreshold;
        private int status;
        private double temperature;
        private int temperatureThreshold;

        public double getFireThreshold() {
            return FireThreshold;
        }

        public void setFireThreshold(double fireThreshold) {
            // Java is case-sensitive, so the parameter fireThreshold does not shadow the field
            // FireThreshold and no this prefix is needed.
            FireThreshold = fireThreshold;
        }

        public int getSmokescopeThreshold() {
            return smokescopeThreshold;
        }

        public void setSmokescopeThreshold(int smokescopeThreshold) {
            this.smokescopeThreshold = smokescopeThreshold;
        }

        public String getNbTime() {
            return nbTime;
        }

        public void setNbTime(String nbTime) {
            this.nbTime = nbTime;
        }

        public String getAppTime() {
            return appTime;
        }

        public void setAppTime(String appTime) {
            this.appTime = appTime;
        }

        public int getPowerThreshold() {
            return powerThreshold;
        }

        public void setPowerThreshold(int powerThreshold) {
            this.powerThreshold = powerThreshold;
        }

        public int getTemperatureThreshold() {
            return temperatureThreshold;
        }

        public void setTemperatureThreshold(int temperatureThreshold) {
            this.temperatureThreshold = temperatureThreshold;
        }

        public String getDetectTime() {
            return detectTime;
        }

        public void setDetectTime(String detectTime) {
            this.detectTime = detectTime;
        }

        public String getFire() {
            return fire;
        }

        public void setFire(String fire) {
            this.fire = fire;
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

        public double getPower() {
            return power;
        }

        public void setPower(double power) {
            this.power = power;
        }

        public double getSmokescope() {
            return smokescope;
        }

        public void setSmokescope(double smokescope) {
            this.smokescope = smokescope;
        }

        /**
         * Returns 0 when status was never set.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getHumidityThreshold() {
            return humidityThreshold;
        }

        public void setHumidityThreshold(int humidityThreshold) {
            this.humidityThreshold = humidityThreshold;
        }

        public String getReportTime() {
            return reportTime;
        }

        public void setReportTime(String reportTime) {
            this.reportTime = reportTime;
        }
    }

    /**
     * One active alarm: a type code, an id string and, in WarnDataBean, the readings that raised
     * it.
     */
    public static class WarnTypeEntity {
        /**
         * warnData : {"power":"4","reportTime":"1526536371","temp":"52"}
         * warnId :
         * warnType : 3
         */

        private WarnDataBean warnData;
        /**
         * Empty in the sample, so a check for a usable id must test for empty text as well as for
         * null.
         */
        private String warnId;
        /**
         * The int code for the alarm type; it defaults to 0 when never set.
         */
        private int warnType;

        public WarnDataBean getWarnData() {
            return warnData;
        }

        public void setWarnData(WarnDataBean warnData) {
            this.warnData = warnData;
        }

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

        /**
         * Raw readings as strings in public fields; numeric values must be parsed before use, and
         * fields the alarm did not carry stay null.
         */
        public static class WarnDataBean {
            /**
             * power : 4
             * reportTime : 1526536371
             * temp : 52
             * warnType : 3
             */
            public String appTime;
            public String damp;
            public String detectTime;
            public String fire;
            public String nbTime;
            public String power;
            public String reportTime;
            public String smoke;
            public String temp;
            /**
             * Repeats the alarm type inside the data; nothing here keeps it equal to the outer
             * WarnTypeEntity.warnType.
             */
            public int warnType;
        }
    }
}
