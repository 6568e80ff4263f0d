package com.zalvafen.smarthome.ui.devicemart.newmart;

/**
 * What the mall page sends with gotoAlipay: the signed order string for the Alipay SDK.
 */
public class AlipayBean {

    private String orderString;

    public String getOrderString() {
        return orderString;
    }
}
