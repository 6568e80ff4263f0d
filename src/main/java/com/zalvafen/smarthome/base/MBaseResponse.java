package com.zalvafen.smarthome.base;

import java.io.Serializable;

/**
 * The envelope of every backend reply: retCode "000000" means success and retMsg says why not.
 * The water purifier's replies use result_code and result_msg instead.
 */
public class MBaseResponse implements Serializable {
    private String retCode;
    private String retMsg;
    private String result_code;
    private String result_msg;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getResult_msg() {
        return result_msg;
    }
}
