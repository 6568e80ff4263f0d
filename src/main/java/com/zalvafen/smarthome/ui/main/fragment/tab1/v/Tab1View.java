/*
 * Declares the callbacks the presenter uses to hand each separately loaded result to the screen,
 * one per request, plus onLoading before any request starts; failures arrive through onFaild from
 * IView.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab1.v;

import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.v.IView;
import com.zalvafen.smarthome.bean.HomeDataBean;
import com.zalvafen.smarthome.ui.scene.bean.ScenceBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;

import java.util.List;

/**
 * mvp v 接口
 */

public interface Tab1View extends IView {


    void onDeviceListSuccess(DeviceNewBean deviceBean);

    void onHomeDataSuccess(BaseBean<List<HomeDataBean>> dataBeanBaseBean);

    void onWifiDataSuccess(DeviceNewBean deviceBean);

    void onSceneListSuccess(BaseBean<List<ScenceBean>> data);

    void onLoading();

}
