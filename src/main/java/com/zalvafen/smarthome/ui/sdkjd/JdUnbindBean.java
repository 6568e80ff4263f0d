package com.zalvafen.smarthome.ui.sdkjd;

/**
 * The JD cloud's answer to an unbind: status 0 is success; result carries the answer or the
 * reason (an object or a text).
 */
public class JdUnbindBean {

    private int status;
    private Object result;

    public int getStatus() {
        return status;
    }

    public Object getResult() {
        return result;
    }
}
