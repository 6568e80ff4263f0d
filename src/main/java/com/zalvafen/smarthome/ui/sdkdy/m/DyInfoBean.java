/*
 * Response model for a device status reply. MBaseResponse carries the shared fields, and data
 * holds a DataBean of readings and settings, all reached through plain getters and setters with no
 * checks or conversion.
 */
package com.zalvafen.smarthome.ui.sdkdy.m;

import com.zalvafen.smarthome.base.MBaseResponse;

public class DyInfoBean extends MBaseResponse {

    /**
     * This stays null until setData is called, so callers of getData must handle null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a DyInfoBean instance. Unset int and
     * double fields read as 0 and unset strings as null, so a real 0 cannot be told apart from a
     * missing value.
     */
    public static class DataBean {

        /**
         * Underscored field names are kept as they are, and the accessors mirror them, as in
         * getSwitch_status and getPm2_5.
         */
        private int switch_status;
        private int wifi;
        private int pm2_5;
        private int co2;
        private int mode;
        private int bluetooth;
        /**
         * temp and humidity are the only double fields; every other numeric field is an int.
         */
        private double temp;
        /**
         * strainer, airDesc and airColor are kept as raw strings, with no parsing or validation
         * here.
         */
        private String strainer;
        private int timing;
        private double humidity;
        private String airDesc;
        private String airColor;
        private int battery;
        private int tvoc;
        private int gear;

        public int getTvoc() {
            return tvoc;
        }

        public void setTvoc(int tvoc) {
            this.tvoc = tvoc;
        }

        public int getWifi() {
            return wifi;
        }

        public void setWifi(int wifi) {
            this.wifi = wifi;
        }

        public double getTemp() {
            return temp;
        }

        public void setTemp(double temp) {
            this.temp = temp;
        }

        public int getTiming() {
            return timing;
        }

        public void setTiming(int timing) {
            this.timing = timing;
        }

        public int getCo2() {
            return co2;
        }

        public void setCo2(int co2) {
            this.co2 = co2;
        }

        public String getStrainer() {
            return strainer;
        }

        public void setStrainer(String strainer) {
            this.strainer = strainer;
        }

        public String getAirDesc() {
            return airDesc;
        }

        public void setAirDesc(String airDesc) {
            this.airDesc = airDesc;
        }

        public int getBattery() {
            return battery;
        }

        public void setBattery(int battery) {
            this.battery = battery;
        }

        public int getSwitch_status() {
            return switch_status;
        }

        public void setSwitch_status(int switch_status) {
            this.switch_status = switch_status;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getBluetooth() {
            return bluetooth;
        }

        public void setBluetooth(int bluetooth) {
            this.bluetooth = bluetooth;
        }

        public String getAirColor() {
            return airColor;
        }

        public void setAirColor(String airColor) {
            this.airColor = airColor;
        }

        public int getPm2_5() {
            return pm2_5;
        }

        public void setPm2_5(int pm2_5) {
            this.pm2_5 = pm2_5;
        }

        public double getHumidity() {
            return humidity;
        }

        public void setHumidity(double humidity) {
            this.humidity = humidity;
        }

        public int getGear() {
            return gear;
        }

        public void setGear(int gear) {
            this.gear = gear;
        }
    }
}
