/*
 * Wraps one ParamBean carrying a device's details, user id, scene-device id, mac and a list of
 * operation codes. Both levels implement Serializable so a Param can be written with Java
 * serialization or put in a Bundle.
 */
package com.zalvafen.smarthome.ui.scene.bean;

import java.io.Serializable;
import java.util.List;

public class Param implements Serializable {

    private ParamBean param;

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    /**
     * userId and scDevId are Strings here, unlike the int fields of the same names in ScenceBean
     * and DefaultSceneInfoBean.DataBean.
     */
    public static class ParamBean implements Serializable {

        private String deviceDetails;
        private String userId;
        private String scDevId;
        private String mac;
        /**
         * Set by reference; every OperCodesBean element must itself be Serializable or serializing
         * a Param fails.
         */
        private List<OperCodesBean> operCodes;

        public String getDeviceDetails() {
            return deviceDetails;
        }

        public void setDeviceDetails(String deviceDetails) {
            this.deviceDetails = deviceDetails;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getScDevId() {
            return scDevId;
        }

        public void setScDevId(String scDevId) {
            this.scDevId = scDevId;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public List<OperCodesBean> getOperCodes() {
            return operCodes;
        }

        public void setOperCodes(List<OperCodesBean> operCodes) {
            this.operCodes = operCodes;
        }

    }
}
