package com.zalvafen.smarthome.ui.userCenter.m;

/**
 * What the mall page sends with askApp: taskId "goback" closes the page, "gotoPage" opens the
 * native page named by data.pageId.
 */
public class JsAskAppBean {

    private String taskId;
    private DataBean data;

    public String getTaskId() {
        return taskId;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String pageId;

        public String getPageId() {
            return pageId;
        }
    }
}
