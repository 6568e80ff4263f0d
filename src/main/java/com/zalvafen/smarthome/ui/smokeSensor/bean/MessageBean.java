/*
 * Maps an alarm message for one device. It holds ids, the alarm's content, time and type as
 * strings, and a nested DataEntity with the sensor readings sent along with it. Each field is
 * private, and its getter and setter pass the value through with no checks or conversions. The
 * alarm type appears twice with different types: a String on the message and an int in DataEntity.
 */
package com.zalvafen.smarthome.ui.smokeSensor.bean;

public class MessageBean {

    private DataEntity data;
    private String deviceId;
    private String sn;
    private String voter;
    private String warnContent;
    private String warnId;
    private String warnTime;
    /**
     * A String here, while DataEntity.warnType is an int; comparing the two needs a conversion
     * such as Integer.parseInt, which throws on non-numeric text.
     */
    private String warnType;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVoter() {
        return voter;
    }

    public void setVoter(String voter) {
        this.voter = voter;
    }

    public String getWarnContent() {
        return warnContent;
    }

    public void setWarnContent(String warnContent) {
        this.warnContent = warnContent;
    }

    public String getWarnId() {
        return warnId;
    }

    public void setWarnId(String warnId) {
        this.warnId = warnId;
    }

    public String getWarnTime() {
        return warnTime;
    }

    public void setWarnTime(String warnTime) {
        this.warnTime = warnTime;
    }

    public String getWarnType() {
        return warnType;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }

    /**
     * A sensor snapshot attached to the message. In the sample above, the readings have three
     * decimal places and several time fields are empty.
     */
    public static class DataEntity {
        /**
         * appTime :
         * detectTime : 1510821329
         * fire : 0
         * nbTime :
         * reportTime : 1510821329
         * signal :
         * power : 0.000
         * smoke : 0.000
         * damp : 0.000
         * temp : 0.000
         * warnTime :
         * warnType : 1
         */

        private String appTime;
        /**
         * detectTime and reportTime hold digit strings in the sample but are kept as text, so
         * ordering them by time needs parsing first.
         */
        private String detectTime;
        private String fire;
        private String nbTime;
        private String reportTime;
        /**
         * Declared as Object, like warnTime below, so a caller must check its runtime type before
         * casting; in the sample it is empty.
         */
        private Object signal;
        /**
         * Doubles default to 0.0 when never set, so a missing reading cannot be told apart from a
         * real zero.
         */
        private double power;
        private double smoke;
        private double damp;
        private double temp;
        /**
         * Declared as Object, unlike the String time fields beside it and the String warnTime of
         * the outer MessageBean.
         */
        private Object warnTime;
        /**
         * An int here, so a missing value reads as 0.
         */
        private int warnType;

        public String getAppTime() {
            return appTime;
        }

        public void setAppTime(String appTime) {
            this.appTime = appTime;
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

        public String getNbTime() {
            return nbTime;
        }

        public void setNbTime(String nbTime) {
            this.nbTime = nbTime;
        }

        public String getReportTime() {
            return reportTime;
        }

        public void setReportTime(String reportTime) {
            this.reportTime = reportTime;
        }

        /**
         * Returns the stored object unchanged; its type depends on what was set.
         */
        public Object getSignal() {
            return signal;
        }

        public void setSignal(Object signal) {
            this.signal = signal;
        }

        public double getPower() {
            return power;
        }

        public void setPower(double power) {
            this.power = power;
        }

        public double getSmoke() {
            return smoke;
        }

        public void setSmoke(double smoke) {
            this.smoke = smoke;
        }

        public double getDamp() {
            return damp;
        }

        public void setDamp(double damp) {
            this.damp = damp;
        }

        public double getTemp() {
            return temp;
        }

        public void setTemp(double temp) {
            this.temp = temp;
        }

        /**
         * Returns the raw Object, which the caller must cast after a type check.
         */
        public Object getWarnTime() {
            return warnTime;
        }

        public void setWarnTime(Object warnTime) {
            this.warnTime = warnTime;
        }

        public int getWarnType() {
            return warnType;
        }

        public void setWarnType(int warnType) {
            this.warnType = warnType;
        }
    }
}
