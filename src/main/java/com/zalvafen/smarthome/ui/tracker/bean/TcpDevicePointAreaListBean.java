/*
 * Wraps a list of TcpDevicePointAreaBean entries in a single field.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

import java.util.List;

public class TcpDevicePointAreaListBean {

    public List<TcpDevicePointAreaBean> TcpDevicePointArea;

}
