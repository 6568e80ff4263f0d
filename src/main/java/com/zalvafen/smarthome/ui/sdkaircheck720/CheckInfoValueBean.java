package com.zalvafen.smarthome.ui.sdkaircheck720;

import java.io.Serializable;

/**
 * One reading of the air monitor: its value and the level the server gives it.
 */
public class CheckInfoValueBean implements Serializable {

    private double value;
    private String level;

    public double getValue() {
        return value;
    }

    public String getLevel() {
        return level;
    }
}
