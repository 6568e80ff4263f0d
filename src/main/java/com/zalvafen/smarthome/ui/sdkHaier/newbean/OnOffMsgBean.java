package com.zalvafen.smarthome.ui.sdkHaier.newbean;

/**
 * A pushed on-line change (type "1"): online "0" means the device went off line.
 */
public class OnOffMsgBean {

    private String online;

    public String getOnline() {
        return online;
    }
}
