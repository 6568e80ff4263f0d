package com.zalvafen.smarthome.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

/**
 * Reply to an unbind: isClean 1 asks the app to drop its JD access token too.
 */
public class UnBindDeviceBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int isClean;

        public int getIsClean() {
            return isClean;
        }
    }
}
