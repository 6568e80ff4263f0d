/*
 * Response model for a camera's status: it extends MBaseResponse and holds one data object.
 * getData and setData are typed as SettingBean.DataBean, so a parsed payload fills that class's
 * String fields. The nested DataBean below has its own set of fields, most of them typed int.
 */
package com.zalvafen.smarthome.ui.sdkqlive.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

public class QgStatusBean extends MBaseResponse {

    /**
     * Typed as SettingBean.DataBean, not as this class's DataBean, so JSON mapped into this bean
     * follows SettingBean's field names and String types.
     */
    private SettingBean.DataBean data;


    public SettingBean.DataBean getData() {
        return data;
    }

    public void setData(SettingBean.DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder for status fields; each private field has one matching getter and setter and no
     * logic.
     */
    public static class DataBean {

        private String blurSnapshot;
        private String cameraName;
        /**
         * Switch, clarity, code and status values here are int, unlike SettingBean, where the same
         * names are Strings.
         */
        private int clarity;
        private int code;
        private String deviceId;
        private int deviceSwitch;
        private int flipSwitch;
        private int nightSwitch;
        private String ownerId;
        private int recordPkg;
        private String snapshot;
        private int status;
        /**
         * The last field; every getter returns the field as stored, with no defaulting.
         */
        private int uploadSwitch;

        public String getBlurSnapshot() {
            return blurSnapshot;
        }

        public void setBlurSnapshot(String blurSnapshot) {
            this.blurSnapshot = blurSnapshot;
        }

        public String getCameraName() {
            return cameraName;
        }

        public void setCameraName(String cameraName) {
            this.cameraName = cameraName;
        }

        public int getClarity() {
            return clarity;
        }

        public void setClarity(int clarity) {
            this.clarity = clarity;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public int getDeviceSwitch() {
            return deviceSwitch;
        }

        public void setDeviceSwitch(int deviceSwitch) {
            this.deviceSwitch = deviceSwitch;
        }

        public int getFlipSwitch() {
            return flipSwitch;
        }

        public void setFlipSwitch(int flipSwitch) {
            this.flipSwitch = flipSwitch;
        }

        public int getNightSwitch() {
            return nightSwitch;
        }

        public void setNightSwitch(int nightSwitch) {
            this.nightSwitch = nightSwitch;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public int getRecordPkg() {
            return recordPkg;
        }

        public void setRecordPkg(int recordPkg) {
            this.recordPkg = recordPkg;
        }

        public String getSnapshot() {
            return snapshot;
        }

        public void setSnapshot(String snapshot) {
            this.snapshot = snapshot;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUploadSwitch() {
            return uploadSwitch;
        }

        public void setUploadSwitch(int uploadSwitch) {
            this.uploadSwitch = uploadSwitch;
        }
    }
}
