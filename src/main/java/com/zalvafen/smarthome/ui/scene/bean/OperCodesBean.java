/*
 * Holds one action of a scene device in the form a save request sends. The no-argument constructor
 * leaves all three strings null for the setters to fill, while the other constructor sets them at
 * once.
 */
package com.zalvafen.smarthome.ui.scene.bean;

import java.io.Serializable;

/**
 * One action of a scene device: the operation code, its value and the label shown before the value.
 */
public class OperCodesBean implements Serializable {

    private String operCode;
    private String operValue;
    private String keyName;

    public OperCodesBean() {
    }

    /**
     * Arguments go in the order code, value, label. Swapping the last two still compiles, but the
     * label is then sent as the value.
     */
    public OperCodesBean(String operCode, String operValue, String keyName) {
        this.operCode = operCode;
        this.operValue = operValue;
        this.keyName = keyName;
    }

    public String getOperCode() {
        return operCode;
    }

    public void setOperCode(String operCode) {
        this.operCode = operCode;
    }

    public String getOperValue() {
        return operValue;
    }

    public void setOperValue(String operValue) {
        this.operValue = operValue;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
