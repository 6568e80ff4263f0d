package com.zalvafen.smarthome.ui.deviceshare.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

/**
 * The web page a share sends to WeChat: its address, title and description.
 */
public class ShareInfoBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String shareUrl;
        private String title;
        private String desc;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
