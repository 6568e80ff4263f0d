/*
 * Receives a saved scene as the server returns it: devices lists each scene device, and each
 * device lists its actions. The types have only getters, so this data is read here and never
 * built.
 */
package com.zalvafen.smarthome.ui.scene.bean;

import java.util.List;

/**
 * One saved scene with its devices, the data of the scene query.
 */
public class SceneInfoBean {

    private List<DevicesBean> devices;

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public static class DevicesBean {

        /**
         * The server's key is devName, where the request bean uses name, so a copy goes through
         * setName.
         */
        private String devName;
        private String deviceDetails;
        private String deviceIcon;
        private String deviceType;
        private String mac;
        /**
         * This is an int, so a reply without it reads as 0 and not as null.
         */
        private int scDevId;
        private List<OperCodesBean> operCodes;

        public String getDevName() {
            return devName;
        }

        public String getDeviceDetails() {
            return deviceDetails;
        }

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getMac() {
            return mac;
        }

        public int getScDevId() {
            return scDevId;
        }

        public List<OperCodesBean> getOperCodes() {
            return operCodes;
        }

        /**
         * An action as the server names it: operName is the label.
         */
        public static class OperCodesBean {

            private String operCode;
            private String operValue;
            /**
             * Holds the label. The top-level OperCodesBean keeps the same text in keyName, so
             * copying an action means moving operName into keyName.
             */
            private String operName;

            public String getOperCode() {
                return operCode;
            }

            public String getOperValue() {
                return operValue;
            }

            public String getOperName() {
                return operName;
            }
        }
    }
}
