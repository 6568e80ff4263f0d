/*
 * Models a response whose data part holds a sameSwitch string and a list of per-device records,
 * each a flat set of String fields. The outer class only adds the data wrapper to what
 * MBaseResponse holds. ElinkPageAdapter reads DevListBean entries from the nested list to fill its
 * rows.
 */
package com.zalvafen.smarthome.ui.sdkgateway.uinew;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.util.List;

public class ElinkInfoBean extends MBaseResponse {

    /**
     * Null until set. Callers reading getData().getDevList() must handle a null data part or a
     * null list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String sameSwitch;
        /**
         * Entries can be null or repeated; nothing here checks them. The adapter's row count comes
         * straight from this list's size.
         */
        private List<DevListBean> devList;

        public String getSameSwitch() {
            return sameSwitch;
        }

        public void setSameSwitch(String sameSwitch) {
            this.sameSwitch = sameSwitch;
        }

        public List<DevListBean> getDevList() {
            return devList;
        }

        public void setDevList(List<DevListBean> devList) {
            this.devList = devList;
        }

        /**
         * One device record. Every field is a String, so values such as onlineTime and the version
         * fields stay as text and are never parsed here. The adapter shows vendorDes as the row's
         * device name and wifiName as its Wi-Fi name, with "--" for either when empty.
         */
        public static class DevListBean {

            private String HDVersion;
            private String connectType;
            private String SWVersion;
            private String deviceMAC;
            private String model;
            private String onlineTime;
            private String vendor;
            private String vendorDes;
            private String wifiName;

            public String getWifiName() {
                return wifiName;
            }

            public void setWifiName(String wifiName) {
                this.wifiName = wifiName;
            }

            public String getHDVersion() {
                return HDVersion;
            }

            public void setHDVersion(String HDVersion) {
                this.HDVersion = HDVersion;
            }

            public String getConnectType() {
                return connectType;
            }

            public void setConnectType(String connectType) {
                this.connectType = connectType;
            }

            public String getVendor() {
                return vendor;
            }

            public void setVendor(String vendor) {
                this.vendor = vendor;
            }

            public String getSWVersion() {
                return SWVersion;
            }

            public void setSWVersion(String SWVersion) {
                this.SWVersion = SWVersion;
            }

            public String getDeviceMAC() {
                return deviceMAC;
            }

            public void setDeviceMAC(String deviceMAC) {
                this.deviceMAC = deviceMAC;
            }

            public String getOnlineTime() {
                return onlineTime;
            }

            public void setOnlineTime(String onlineTime) {
                this.onlineTime = onlineTime;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getVendorDes() {
                return vendorDes;
            }

            public void setVendorDes(String vendorDes) {
                this.vendorDes = vendorDes;
            }
        }
    }
}
