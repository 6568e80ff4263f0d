/*
 * Reply read through getData().getShareDeviceList(). Each entry pairs a device, given by mac and
 * supplyCode, with one user's nickName, userName and headPicpath, plus a statusDes text for
 * display. Every member is read-only.
 */
package com.zalvafen.smarthome.ui.deviceshare.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.util.List;

/**
 * Reply listing the users one device is shared with.
 */
public class ShareDviceListBean extends MBaseResponse {

    private DataBean data;

    /**
     * Null when the reply carries no data, so check it before reading the list.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ShareDeviceListBean> shareDeviceList;

        public List<ShareDeviceListBean> getShareDeviceList() {
            return shareDeviceList;
        }

        public static class ShareDeviceListBean {

            private String id;
            private String mac;
            private String supplyCode;
            private String nickName;
            private String userName;
            private String headPicpath;
            /**
             * Text only. Unlike InvitedListBean, there is no numeric status to branch on.
             */
            private String statusDes;

            public String getId() {
                return id;
            }

            public String getMac() {
                return mac;
            }

            public String getSupplyCode() {
                return supplyCode;
            }

            public String getNickName() {
                return nickName;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadPicpath() {
                return headPicpath;
            }

            public String getStatusDes() {
                return statusDes;
            }
        }
    }
}
