package com.zalvafen.smarthome.ui.deviceshare.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

/**
 * The account a device is about to be shared with. mobil is the number the user typed, set by
 * the app.
 */
public class ShareUserBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String mobil;
        private String nickName;
        private String headPicpath;

        public String getMobil() {
            return mobil;
        }

        public void setMobil(String mobil) {
            this.mobil = mobil;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPicpath() {
            return headPicpath;
        }
    }
}
