package com.zalvafen.smarthome.ui.sdkyj;

/**
 * The purifier's water usage over a period: result_msg is a comma-separated list of amounts.
 */
public class UserWaterBean {

    private String result_code;
    private String result_msg;

    public String getResult_msg() {
        return result_msg;
    }
}
