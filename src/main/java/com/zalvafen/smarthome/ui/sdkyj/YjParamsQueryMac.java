/*
 * Plain public string fields for a query keyed by a device mac.
 */
package com.zalvafen.smarthome.ui.sdkyj;

public class YjParamsQueryMac {

    public String mac;

    public String psTime;
    public String sign;
}
