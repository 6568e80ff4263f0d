/*
 * Response bean that adds one string field, isShare, to MBaseResponse, with a plain getter and
 * setter.
 */
package com.zalvafen.smarthome.ui.deviceshare.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

public class ShareCheckBean extends MBaseResponse {


    private String isShare;

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }
}
