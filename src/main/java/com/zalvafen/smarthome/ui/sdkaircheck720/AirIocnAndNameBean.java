package com.zalvafen.smarthome.ui.sdkaircheck720;

/**
 * A weather name and the drawable shown for it.
 */
public class AirIocnAndNameBean {

    private String name;
    private int rid;

    public AirIocnAndNameBean(String name, int rid) {
        this.name = name;
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public int getRid() {
        return rid;
    }
}
