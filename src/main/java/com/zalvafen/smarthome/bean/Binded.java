package com.zalvafen.smarthome.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

/**
 * Reply to the "is this device bound" check: isBind 1 means bound.
 */
public class Binded extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int isBind;

        public int getIsBind() {
            return isBind;
        }
    }
}
