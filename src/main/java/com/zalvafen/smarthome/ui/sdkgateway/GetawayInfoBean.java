/*
 * Models a gateway status reply: MBaseResponse plus one nested DataBean with CPU and memory
 * percentages, temperature, PPPoE duration, a state description, software version and a restart
 * flag. Every value is a String, and most readings have a paired ...Color string. Nothing is
 * parsed or validated, and data stays null until setData is called.
 */
package com.zalvafen.smarthome.ui.sdkgateway;

import com.zalvafen.smarthome.base.MBaseResponse;

public class GetawayInfoBean extends MBaseResponse {

    /**
     * Null until setData runs, so callers read getData() before touching any reading.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * productCLass keeps this exact capitalization, and its getter and setter follow it.
         */
        private String productCLass;
        private String cpuPercent;
        private String memeryPercent;
        private String temperature;
        private String pppoEduration;
        private String stateDesc;
        /**
         * Color strings for cpuPercent, stateDesc, memeryPercent, temperature and pppoEduration;
         * each is a separate field, and nothing ties it to its reading.
         */
        private String cpuPercentColor;

        private String stateColor;
        private String memeryPercentColor;
        private String temperatureColor;
        private String pppoEdurationColor;
        private String swVersion;
        /**
         * isRestart is text rather than a boolean, so callers compare it as a string.
         */
        private String isRestart;

        public String getSwVersion() {
            return swVersion;
        }

        public void setSwVersion(String swVersion) {
            this.swVersion = swVersion;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }

        public String getMemeryPercent() {
            return memeryPercent;
        }

        public void setMemeryPercent(String memeryPercent) {
            this.memeryPercent = memeryPercent;
        }

        public String getCpuPercentColor() {
            return cpuPercentColor;
        }

        public void setCpuPercentColor(String cpuPercentColor) {
            this.cpuPercentColor = cpuPercentColor;
        }

        public String getStateColor() {
            return stateColor;
        }

        public void setStateColor(String stateColor) {
            this.stateColor = stateColor;
        }

        public String getMemeryPercentColor() {
            return memeryPercentColor;
        }

        public void setMemeryPercentColor(String memeryPercentColor) {
            this.memeryPercentColor = memeryPercentColor;
        }

        public String getTemperatureColor() {
            return temperatureColor;
        }

        public void setTemperatureColor(String temperatureColor) {
            this.temperatureColor = temperatureColor;
        }

        public String getProductCLass() {
            return productCLass;
        }

        public void setProductCLass(String productCLass) {
            this.productCLass = productCLass;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getCpuPercent() {
            return cpuPercent;
        }

        public void setCpuPercent(String cpuPercent) {
            this.cpuPercent = cpuPercent;
        }

        public String getPppoEdurationColor() {
            return pppoEdurationColor;
        }

        public void setPppoEdurationColor(String pppoEdurationColor) {
            this.pppoEdurationColor = pppoEdurationColor;
        }

        public String getPppoEduration() {
            return pppoEduration;
        }

        public void setPppoEduration(String pppoEduration) {
            this.pppoEduration = pppoEduration;
        }

        public String getIsRestart() {
            return isRestart;
        }

        public void setIsRestart(String isRestart) {
            this.isRestart = isRestart;
        }
    }
}
