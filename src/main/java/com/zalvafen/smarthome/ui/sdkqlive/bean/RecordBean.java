package com.zalvafen.smarthome.ui.sdkqlive.bean;

import java.util.List;

/**
 * Cloud recording list as RecordAction hands it over: code 0 is success, message says why not,
 * and result holds the recordings.
 */
public class RecordBean {

    private int code;
    private String message;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Start of the recording, epoch milliseconds as text.
             */
            private String startTime;
            /**
             * Address to play.
             */
            private String origUrl;

            public String getStartTime() {
                return startTime;
            }

            public String getOrigUrl() {
                return origUrl;
            }
        }
    }
}
