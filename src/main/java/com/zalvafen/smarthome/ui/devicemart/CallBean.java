package com.zalvafen.smarthome.ui.devicemart;

/**
 * The mall page's answer to toPage (asked on Back): type says where to go, url is the page for
 * type "1".
 */
public class CallBean {

    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
