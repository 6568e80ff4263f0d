/*
 * Three public string fields, read and written directly with no accessors.
 */
package com.zalvafen.smarthome.bean.params;

/**
 * 全网平台参数
 */
public class YjParams {
    public String mID;
    public String psTime;
    public String sign;
}
