/*
 * Holds a server response: it extends MBaseResponse with a data object of four string fields
 * (switchDes, sameSwitch, devNum, isElink), exposed through plain getters and setters with no
 * parsing or checks.
 */
package com.zalvafen.smarthome.ui.sdkgateway.uinew;

import com.zalvafen.smarthome.base.MBaseResponse;

public class SurportElinkBean extends MBaseResponse{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested payload; every field stays null until it is set or filled by deserialization.
     */
    public static class DataBean {

        private String switchDes;

        public String getSwitchDes() {
            return switchDes;
        }

        public void setSwitchDes(String switchDes) {
            this.switchDes = switchDes;
        }

        private String sameSwitch;
        private String devNum;
        private String isElink;

        public String getSameSwitch() {
            return sameSwitch;
        }

        public void setSameSwitch(String sameSwitch) {
            this.sameSwitch = sameSwitch;
        }

        public String getDevNum() {
            return devNum;
        }

        public void setDevNum(String devNum) {
            this.devNum = devNum;
        }

        public String getIsElink() {
            return isElink;
        }

        public void setIsElink(String isElink) {
            this.isElink = isElink;
        }


    }
}
