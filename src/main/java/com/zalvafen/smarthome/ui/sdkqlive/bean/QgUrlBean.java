package com.zalvafen.smarthome.ui.sdkqlive.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

/**
 * playDevice reply: the camera's live addresses in data, on top of the MBaseResponse fields.
 */
public class QgUrlBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * HLS address, the one shared with others.
         */
        private String hlsUrl;
        /**
         * RTMP address, the one the player opens.
         */
        private String rtmpUrl;

        public String getHlsUrl() {
            return hlsUrl;
        }

        public String getRtmpUrl() {
            return rtmpUrl;
        }
    }
}
