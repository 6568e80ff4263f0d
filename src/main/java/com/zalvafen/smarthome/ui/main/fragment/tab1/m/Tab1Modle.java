/*
 * Bundles four results into one object: two DeviceNewBean values and two BaseBean list responses,
 * one of HomeDataBean and one of ScenceBean. It extends MBaseResponse and offers getters, setters
 * and two constructors, and does no checking of its own.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab1.m;

import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.MBaseResponse;
import com.zalvafen.smarthome.bean.HomeDataBean;
import com.zalvafen.smarthome.ui.scene.bean.ScenceBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;

import java.util.List;

public class Tab1Modle extends MBaseResponse {
    DeviceNewBean wifiInfo;
    BaseBean<List<HomeDataBean>> airInfo;
    BaseBean<List<ScenceBean>> sceneInfo;
    DeviceNewBean deviceListOb;

    public DeviceNewBean getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(DeviceNewBean wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public BaseBean<List<HomeDataBean>> getAirInfo() {
        return airInfo;
    }

    public void setAirInfo(BaseBean<List<HomeDataBean>> airInfo) {
        this.airInfo = airInfo;
    }

    public BaseBean<List<ScenceBean>> getSceneInfo() {
        return sceneInfo;
    }

    public void setSceneInfo(BaseBean<List<ScenceBean>> sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public DeviceNewBean getDeviceListOb() {
        return deviceListOb;
    }

    public void setDeviceListOb(DeviceNewBean deviceListOb) {
        this.deviceListOb = deviceListOb;
    }

    /**
     * Stores the four arguments as given, nulls included. Both DeviceNewBean parameters share a
     * type, so passing them in swapped order still compiles and fills the wrong fields.
     */
    public Tab1Modle(DeviceNewBean wifiInfo, BaseBean<List<HomeDataBean>> airInfo, BaseBean<List<ScenceBean>> sceneInfo, DeviceNewBean deviceListOb) {
        this.wifiInfo = wifiInfo;

        this.airInfo = airInfo;

        this.sceneInfo = sceneInfo;
        this.deviceListOb = deviceListOb;
    }

    /**
     * Leaves every field null until a setter fills it.
     */
    public Tab1Modle() {}
}
