package com.zalvafen.smarthome.ui.smokeSensor.bean;

import java.io.Serializable;

/**
 * 街道bean (nb/block): one street of the chosen district.
 */
public class StreetBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String areaName;
    /**
     * 街道代码
     */
    private String areaCode;

    public String getAreaName() {
        return areaName;
    }

    public String getAreaCore() {
        return areaCode;
    }
}
