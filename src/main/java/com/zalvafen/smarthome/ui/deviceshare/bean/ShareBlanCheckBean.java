/*
 * Response bean that adds one string field, isLinkMan, to what MBaseResponse already carries.
 */
package com.zalvafen.smarthome.ui.deviceshare.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

public class ShareBlanCheckBean extends MBaseResponse {
    private String isLinkMan;

    public String getIsLinkMan() {
        return isLinkMan;
    }

    public void setIsLinkMan(String isLinkMan) {
        this.isLinkMan = isLinkMan;
    }
}
