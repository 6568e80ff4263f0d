/*
 * Holds the reply of the page's "getRightIcon" bridge handler, parsed with Gson, which configures
 * the toolbar's right button. Its flags are strings, and setTitle compares them to "1" and reads
 * isShow, isPicture and textConent.
 */
package com.zalvafen.smarthome.ui.htmlplugin;

import java.io.Serializable;

public class TitleBean implements Serializable{
    private String isShow;
    private String isPicture;
    private String textConent;
    private String picUrl;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsPicture() {
        return isPicture;
    }

    public void setIsPicture(String isPicture) {
        this.isPicture = isPicture;
    }

    public String getTextConent() {
        return textConent;
    }

    public void setTextConent(String textConent) {
        this.textConent = textConent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
