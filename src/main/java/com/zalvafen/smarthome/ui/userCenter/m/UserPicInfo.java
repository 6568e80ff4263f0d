package com.zalvafen.smarthome.ui.userCenter.m;

import com.zalvafen.smarthome.base.MBaseResponse;

/**
 * Reply of the avatar upload: the new picture's URL and, if the upload completed a task, its
 * activity.
 */
public class UserPicInfo extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String picpathUrl;
        private ActivityBean activity;

        public String getPicpathUrl() {
            return picpathUrl;
        }

        public ActivityBean getActivity() {
            return activity;
        }
    }
}
