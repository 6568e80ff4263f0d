/*
 * Reuses DeviceListActivity's loading, list and tap handling, but swaps the query for
 * getTianYiData and drops the filter.
 */
package com.zalvafen.smarthome.ui.sdkjd;

import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkjd.control.DeviceListActivity;

import rx.Observable;

/**
 * Test screen for the TianYi gateway data: lists every device homePage/getTianYiData returns.
 */
public class TYtest extends DeviceListActivity {

    @Override
    protected Observable<DeviceNewBean> query(BaseParams params) {
        return RetrofitManager.getInstance().createService().getTianYiData(params);
    }

    @Override
    protected boolean accept(DeviceNewBean.DataBean device) {
        // Every device is accepted, so unlike the parent, which keeps only supply code "JD", the
        // whole reply is listed.
        return true;
    }
}
