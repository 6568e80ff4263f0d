/*
 * Pairs one device's data, a DeviceNewBean.DataBean, with a DevicesListAdapter.ViewTag, so one
 * list entry carries both. device has package access, so same-package code can read or replace it
 * without the accessors.
 */
package com.zalvafen.smarthome.ui.main.beans;

import com.zalvafen.smarthome.ui.main.adapter.DevicesListAdapter;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;

public class MainTab1DeviceListBean {
    DeviceNewBean.DataBean device;
    private DevicesListAdapter.ViewTag viewTag;


    public DeviceNewBean.DataBean getDevice() {
        return device;
    }

    public void setDevice(DeviceNewBean.DataBean device) {
        this.device = device;
    }

    public DevicesListAdapter.ViewTag getViewTag() {
        return viewTag;
    }

    public void setViewTag(DevicesListAdapter.ViewTag viewTag) {
        this.viewTag = viewTag;
    }
}
