/*
 * Holds the data part of a scene response: one scene record with its id, name, flags, picture and
 * creation time, plus the list of devices in it. It extends MBaseResponse and adds only the data
 * field. All types here are plain getter/setter holders with no logic, and any field a source
 * never sets stays null for objects and 0 for numbers.
 */
package com.zalvafen.smarthome.ui.scene.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.util.List;

public class DefaultSceneInfoBean extends MBaseResponse{

    /**
     * Null until set, so callers of getData must handle a response that carried no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Carries the same scene fields as ScenceBean except bgpicture and crtTimeStr, and adds a
     * device list; it does not implement Serializable, so unlike ScenceBean it cannot be put in a
     * Bundle with putSerializable.
     */
    public static class DataBean {

        /**
         * Stored only as a long with no string form here, so any display text has to be built from
         * it.
         */
        private long crtTime;
        /**
         * The int flags isConfig, isDefault, isValid and onOff read 0 when unset, so 0 cannot be
         * told apart from a missing value; isType, by contrast, is a String and reads null.
         */
        private int isConfig;
        private int isDefault;
        private String isType;
        private int isValid;
        private int onOff;
        private String picturePath;
        private int scId;
        private String scName;
        private String sceneDetail;
        /**
         * typeId is text even though scId and userId are ints.
         */
        private String typeId;
        private int userId;
        /**
         * Null when unset; setDevices stores the given list reference as is, so later changes to
         * that list are visible through getDevices.
         */
        private List<DevicesBean> devices;

        public long getCrtTime() {
            return crtTime;
        }

        public void setCrtTime(long crtTime) {
            this.crtTime = crtTime;
        }

        public int getIsConfig() {
            return isConfig;
        }

        public void setIsConfig(int isConfig) {
            this.isConfig = isConfig;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public String getIsType() {
            return isType;
        }

        public void setIsType(String isType) {
            this.isType = isType;
        }

        public int getIsValid() {
            return isValid;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }

        public int getOnOff() {
            return onOff;
        }

        public void setOnOff(int onOff) {
            this.onOff = onOff;
        }

        public String getPicturePath() {
            return picturePath;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        public int getScId() {
            return scId;
        }

        public void setScId(int scId) {
            this.scId = scId;
        }

        public String getScName() {
            return scName;
        }

        public void setScName(String scName) {
            this.scName = scName;
        }

        public String getSceneDetail() {
            return sceneDetail;
        }

        public void setSceneDetail(String sceneDetail) {
            this.sceneDetail = sceneDetail;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public void setDevices(List<DevicesBean> devices) {
            this.devices = devices;
        }

        /**
         * Per-device record of the scene; its supplyCode shares its name with the field
         * DevicesListAdapter.toMachine switches on, but this is a separate class and is not read
         * there.
         */
        public static class DevicesBean {

            /**
             * Stored as a String, so a caller wanting a number has to parse it and handle null or
             * non-numeric text.
             */
            private String delayTime;
            private String devName;
            private String deviceDetails;
            private String deviceIcon;
            private String deviceIntroduce;
            private String deviceType;
            /**
             * isBinding and sign are ints that read 0 when unset.
             */
            private int isBinding;
            private String mac;
            private String mallH5Url;
            /**
             * scDevId and scId are ints here, whereas Param.ParamBean holds scDevId as a String,
             * so copying between them needs a conversion such as String.valueOf.
             */
            private int scDevId;
            private int scId;
            private int sign;
            private String signUrl;
            private String supplyCode;
            private String typeTypeidentifier;

            public String getSupplyCode() {
                return supplyCode;
            }

            public void setSupplyCode(String supplyCode) {
                this.supplyCode = supplyCode;
            }

            public String getTypeTypeidentifier() {
                return typeTypeidentifier;
            }

            public void setTypeTypeidentifier(String typeTypeidentifier) {
                this.typeTypeidentifier = typeTypeidentifier;
            }

            public String getDelayTime() {
                return delayTime;
            }

            public void setDelayTime(String delayTime) {
                this.delayTime = delayTime;
            }

            public String getDevName() {
                return devName;
            }

            public void setDevName(String devName) {
                this.devName = devName;
            }

            public String getDeviceDetails() {
                return deviceDetails;
            }

            public void setDeviceDetails(String deviceDetails) {
                this.deviceDetails = deviceDetails;
            }

            public String getDeviceIcon() {
                return deviceIcon;
            }

            public void setDeviceIcon(String deviceIcon) {
                this.deviceIcon = deviceIcon;
            }

            public String getDeviceIntroduce() {
                return deviceIntroduce;
            }

            public void setDeviceIntroduce(String deviceIntroduce) {
                this.deviceIntroduce = deviceIntroduce;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public int getIsBinding() {
                return isBinding;
            }

            public void setIsBinding(int isBinding) {
                this.isBinding = isBinding;
            }

            public String getMac() {
                return mac;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public String getMallH5Url() {
                return mallH5Url;
            }

            public void setMallH5Url(String mallH5Url) {
                this.mallH5Url = mallH5Url;
            }

            public int getScDevId() {
                return scDevId;
            }

            public void setScDevId(int scDevId) {
                this.scDevId = scDevId;
            }

            public int getScId() {
                return scId;
            }

            public void setScId(int scId) {
                this.scId = scId;
            }

            public int getSign() {
                return sign;
            }

            public void setSign(int sign) {
                this.sign = sign;
            }

            public String getSignUrl() {
                return signUrl;
            }

            public void setSignUrl(String signUrl) {
                this.signUrl = signUrl;
            }
        }
    }
}
