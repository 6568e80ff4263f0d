/*
 * Holds one selectable area: area code, display name and whether it is chosen. It is serializable
 * so it can be passed as a whole.
 */
package com.zalvafen.smarthome.ui.smokeSensor.bean;

import java.io.Serializable;

/**
 * 地址代码bean
 */
public class LocationBean implements Serializable {

    /**
     * Fixed so serialized instances stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = -1642864674687698432L;
    /**
     * 是否选中
     */
    public boolean isChoose;
    /**
     * 区域代码
     */
    public String code;
    /**
     * 区域名字
     */
    public String name;

    /**
     * Takes the chosen flag first, then the code, then the name.
     */
    public LocationBean(boolean isChoose,String code, String name) {
        this.isChoose = isChoose;
        this.code = code;
        this.name = name;
    }

    public LocationBean() {
    }

    @Override
    public String toString() {
        return "LocationBean{" +
                "isChoose=" + isChoose +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
