/*
 * Response model for a camera's settings: it extends MBaseResponse and wraps a single DataBean in
 * its data field. DataBean holds every setting as a String with one getter and one setter each and
 * no logic. QgStatusBean also types its data as this DataBean, so both responses fill the same
 * fields.
 */
package com.zalvafen.smarthome.ui.sdkqlive.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

public class SettingBean extends MBaseResponse {

    /**
     * Null until set or filled by a parser; callers should check it before reading settings.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field is a String, even switches, levels and codes, so callers must parse or compare
     * text themselves; Gson reads a JSON number or boolean into such a field as its text.
     */
    public static class DataBean {

        /**
         * Fields use the JSON key names directly, so renaming one changes which key a name-based
         * parser maps into it.
         */
        private String alarmSwitch;
        private String alertSensitivity;
        private String audioSwitch;
        private String clarity;
        /**
         * Held as a String here, while QgStatusBean.DataBean holds code as an int.
         */
        private String code;
        private String deviceId;
        private String deviceSwitch;
        private String exposure;
        private String lightSwitch;
        private String nightVisionSwitch;
        private String onlineStatus;
        private String openStatus;
        /**
         * recordPkg, clarity, deviceSwitch and uploadSwitch also appear in QgStatusBean.DataBean,
         * where they are ints.
         */
        private String recordPkg;
        private String rotateSwitch;
        private String uploadSwitch;
        /**
         * The last field; a key missing from the payload leaves its field null.
         */
        private String volume;

        public String getAlarmSwitch() {
            return alarmSwitch;
        }

        public void setAlarmSwitch(String alarmSwitch) {
            this.alarmSwitch = alarmSwitch;
        }

        public String getAlertSensitivity() {
            return alertSensitivity;
        }

        public void setAlertSensitivity(String alertSensitivity) {
            this.alertSensitivity = alertSensitivity;
        }

        public String getAudioSwitch() {
            return audioSwitch;
        }

        public void setAudioSwitch(String audioSwitch) {
            this.audioSwitch = audioSwitch;
        }

        public String getClarity() {
            return clarity;
        }

        public void setClarity(String clarity) {
            this.clarity = clarity;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceSwitch() {
            return deviceSwitch;
        }

        public void setDeviceSwitch(String deviceSwitch) {
            this.deviceSwitch = deviceSwitch;
        }

        public String getExposure() {
            return exposure;
        }

        public void setExposure(String exposure) {
            this.exposure = exposure;
        }

        public String getLightSwitch() {
            return lightSwitch;
        }

        public void setLightSwitch(String lightSwitch) {
            this.lightSwitch = lightSwitch;
        }

        public String getNightVisionSwitch() {
            return nightVisionSwitch;
        }

        public void setNightVisionSwitch(String nightVisionSwitch) {
            this.nightVisionSwitch = nightVisionSwitch;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public void setOnlineStatus(String onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public String getOpenStatus() {
            return openStatus;
        }

        public void setOpenStatus(String openStatus) {
            this.openStatus = openStatus;
        }

        public String getRecordPkg() {
            return recordPkg;
        }

        public void setRecordPkg(String recordPkg) {
            this.recordPkg = recordPkg;
        }

        public String getRotateSwitch() {
            return rotateSwitch;
        }

        public void setRotateSwitch(String rotateSwitch) {
            this.rotateSwitch = rotateSwitch;
        }

        public String getUploadSwitch() {
            return uploadSwitch;
        }

        public void setUploadSwitch(String uploadSwitch) {
            this.uploadSwitch = uploadSwitch;
        }

        /**
         * Returns the stored text as is; an empty or null value is not turned into a default.
         */
        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }
    }
}
