/*
 * Builds the request that saves a scene or adds devices to it. A caller creates a ParamBean, fills
 * it through its setters, and passes it to setParam on the outer object, whose single field gives
 * the {"param": {...}} shape. ParamBean names the user, the scene and the base device. Each
 * DevicesBean carries one device with its actions as top-level OperCodesBean entries. A field that
 * is never set stays null, or false for fromWeb, so Gson's default of skipping nulls leaves it out
 * of the body.
 */
package com.zalvafen.smarthome.ui.scene.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Request body {"param": {...}} that saves a scene or adds devices to one.
 */
public class AddSceneParams implements Serializable {

    /**
     * There is a setter but no getter, so this code only writes the parameters and never reads
     * them back.
     */
    private ParamBean param;

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public static class ParamBean implements Serializable {

        /**
         * The list is stored by reference, so later changes the caller makes to it before
         * serialization show up in the request.
         */
        private List<DevicesBean> devices;
        private String userId;
        private String isType;
        private String typeId;
        private String scName;
        private String scId;
        private String baseMac;

        /**
         * Passing null leaves the devices key out of the body rather than sending an empty array.
         */
        public void setDevices(List<DevicesBean> devices) {
            this.devices = devices;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setIsType(String isType) {
            this.isType = isType;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setScName(String scName) {
            this.scName = scName;
        }

        public void setScId(String scId) {
            this.scId = scId;
        }

        public void setBaseMac(String baseMac) {
            this.baseMac = baseMac;
        }

        /**
         * One device of the scene with its actions. fromWeb is true once the server holds it.
         */
        public static class DevicesBean implements Serializable {

            private String mac;
            private String name;
            private String deviceType;
            private String deviceIcon;
            private String deviceDetails;
            /**
             * This is a String here but an int in SceneInfoBean's DevicesBean, so copying a
             * queried scene into this request needs a conversion such as String.valueOf.
             */
            private String scDevId;
            /**
             * These actions use the top-level OperCodesBean, whose label is keyName, not
             * SceneInfoBean's nested type, whose label is operName.
             */
            private List<OperCodesBean> operCodes;
            /**
             * A new DevicesBean starts with false because it is a primitive boolean, so only an
             * explicit setFromWeb(true) marks a device.
             */
            private boolean fromWeb;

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

            public String getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public String getDeviceIcon() {
                return deviceIcon;
            }

            public void setDeviceIcon(String deviceIcon) {
                this.deviceIcon = deviceIcon;
            }

            public String getDeviceDetails() {
                return deviceDetails;
            }

            public void setDeviceDetails(String deviceDetails) {
                this.deviceDetails = deviceDetails;
            }

            public String getScDevId() {
                return scDevId;
            }

            public void setScDevId(String scDevId) {
                this.scDevId = scDevId;
            }

            public List<OperCodesBean> getOperCodes() {
                return operCodes;
            }

            public void setOperCodes(List<OperCodesBean> operCodes) {
                this.operCodes = operCodes;
            }

            public boolean isFromWeb() {
                return fromWeb;
            }

            public void setFromWeb(boolean fromWeb) {
                this.fromWeb = fromWeb;
            }
        }
    }
}
