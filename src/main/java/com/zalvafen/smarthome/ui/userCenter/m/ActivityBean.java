package com.zalvafen.smarthome.ui.userCenter.m;

/**
 * A task-centre activity the backend offers after an action: isPopup "1" shows it in the
 * rectangular dialog and "2" in the round one, with its picture, name and award text; url is the
 * page it leads to.
 */
public class ActivityBean {

    private String url;
    private String isPopup;
    private String picUrl;
    private String activityName;
    private String awarIdDesc;

    public String getUrl() {
        return url;
    }

    public String getIsPopup() {
        return isPopup;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAwarIdDesc() {
        return awarIdDesc;
    }
}
