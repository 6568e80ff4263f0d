/*
 * Has no setters: code and value are fixed by the constructor.
 */
package com.zalvafen.smarthome.bean;

/**
 * One device command: operation code and value.
 */
public class OperateActionBean {

    private String code;
    private String value;

    public OperateActionBean(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
