/*
 * Reply whose data is a list directly, not an object wrapping one as in HepleMenuBean1. Each entry
 * pairs a helpName title with its helpUrl.
 */
package com.zalvafen.smarthome.ui.helpcenter.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.util.List;

/**
 * Reply listing the help pages under one menu entry.
 */
public class HepleMenuBean2 extends MBaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String helpName;
        private String helpUrl;

        public String getHelpName() {
            return helpName;
        }

        public String getHelpUrl() {
            return helpUrl;
        }
    }
}
