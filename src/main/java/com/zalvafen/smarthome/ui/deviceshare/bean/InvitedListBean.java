/*
 * Reply read through getData().getAcceptList(). Each entry describes one device by mac,
 * supplyCode, deviceName and deviceIcon, with a numeric status and its statusDes text. Apart from
 * setStatus, everything is read-only.
 */
package com.zalvafen.smarthome.ui.deviceshare.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.util.List;

/**
 * Reply listing devices other users share with this one (or that it follows). status 0 means
 * the invitation is still waiting to be accepted.
 */
public class InvitedListBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the reply has no list, so check it before iterating.
         */
        private List<AcceptListBean> acceptList;

        public List<AcceptListBean> getAcceptList() {
            return acceptList;
        }

        public static class AcceptListBean {

            private String id;
            private String mac;
            private String supplyCode;
            private String deviceName;
            private String deviceIcon;
            private String statusDes;
            /**
             * An int, so an entry whose reply has no status key reads as 0, the waiting state.
             */
            private int status;

            public String getId() {
                return id;
            }

            public String getMac() {
                return mac;
            }

            public String getSupplyCode() {
                return supplyCode;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceIcon() {
                return deviceIcon;
            }

            public String getStatusDes() {
                return statusDes;
            }

            public int getStatus() {
                return status;
            }

            /**
             * The only setter. It lets the screen change an entry's status in place, so the
             * displayed list can update without a new reply.
             */
            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
