package com.zalvafen.smarthome.ui.userCenter.m;

import com.zalvafen.smarthome.base.MBaseResponse;

/**
 * Reply of the calls that can complete a task (bind, share, nickname, task query): the activity
 * to offer, if any, sits in data.
 */
public class TaskCompletedBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ActivityBean activity;

        public ActivityBean getActivity() {
            return activity;
        }
    }
}
