/*
 * Loads the data for one screen through four independent HTTP requests and passes each result to a
 * Tab1View. getData checks the network, then starts all four requests. Each query builds a
 * parameter map keyed by the logged-in user's id and wraps it in BaseParams. It runs the call on
 * the IO scheduler, delivers on the Android main thread and registers the subscription with the
 * activity. Results reach the view separately, in whatever order responses arrive, and only the
 * wifi and device-list failures are passed on to the view.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab1.p;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.AppInfo;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.base.p.IPresenter;
import com.zalvafen.smarthome.bean.HomeDataBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.fragment.tab1.v.Tab1View;
import com.zalvafen.smarthome.ui.scene.bean.ScenceBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.SPUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * mvp p
 */

public class Tab1Presnter implements IPresenter {

    /**
     * The view every callback reports to; it is set once in the constructor and never replaced.
     */
    private Tab1View iiew;

    public Tab1Presnter(Tab1View tab1View) {
        iiew = tab1View;
    }

    /**
     * onLoading is raised before the network check. With no connection, the view gets onLoading
     * followed at once by onFaild with the network-error string, and no request is sent.
     */
    public void getData(BaseActivity activity) {
        iiew.onLoading();
        if (!NetWorkUtil.isNetworkConnected()) {
            iiew.onFaild(activity.getResources().getString(R.string.empty_net_error));
            return;
        }

        // The four requests are started one after another without waiting, so their callbacks can
        // interleave. The view cannot assume that any one result has already arrived when another
        // does.
        queryWifiData(activity);
        queryHomePageData(activity);
        // The app version code is turned into a string by concatenating an empty string, so a
        // version code of 12 is sent as "12".
        queryDeviceList(AppInfo.getAppInfo(activity).versionCode + "", activity);
        queryScene(activity);
    }

    /**
     * Subscribes here and routes success to onHomeDataSuccess, then also returns the same
     * observable to the caller.
     */
    public Observable<BaseBean<List<HomeDataBean>>> queryHomePageData(BaseActivity context) {
        final Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        map.put("city", SPUtil.getInstance().getCity());
        map.put("province", SPUtil.getInstance().getProvince());
        BaseParams params = new BaseParams();
        params.setParam(map);

        Observable<BaseBean<List<HomeDataBean>>> observable = RetrofitManager.getInstance().createService()
                .getHomeData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        context.addSubscribe(observable.subscribe(new MHttpCallback<BaseBean<List<HomeDataBean>>>(context) {
            @Override
            public void onSuccess(BaseBean<List<HomeDataBean>> m) {
                iiew.onHomeDataSuccess(m);
            }

            // A failed home-data request sends nothing to the view.
            @Override
            public void onFailure(String e) {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onLaunch() {

            }
        }));

        // getData ignores this return value; the result is already routed to the view by the
        // subscription above.
        return observable;
    }

    /**
     * Returns null without sending anything when no user is logged in. Otherwise it asks for data
     * with supplyCode TIANYI and sends failures to the view's onFaild.
     */
    private Observable<DeviceNewBean> queryWifiData(BaseActivity context) {
        if (CommandConstant.user == null)
            return null;
        final Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        map.put("supplyCode", "TIANYI");
        BaseParams params = new BaseParams();
        params.setParam(map);
        Observable<DeviceNewBean> observable = RetrofitManager.getInstance().createService()
                .getTianYiData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        context.addSubscribe(observable.subscribe(new MHttpCallback<DeviceNewBean>(context) {
            @Override
            public void onSuccess(DeviceNewBean m) {
                iiew.onWifiDataSuccess(m);
            }

            @Override
            public void onFailure(String e) {
                iiew.onFaild(e);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onLaunch() {

            }
        }));

        return observable;
    }

    /**
     * Requests the scene list for the current user. Success goes to onSceneListSuccess, and a
     * failure is not reported to the view.
     */
    private Observable<BaseBean<List<ScenceBean>>> queryScene(BaseActivity context) {
        BaseParams baseParams = new BaseParams();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        baseParams.setParam(map);
        Observable<BaseBean<List<ScenceBean>>> observable = RetrofitManager.getInstance().createService()
                .sceneList(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        context.addSubscribe(observable.subscribe(new MHttpCallback<BaseBean<List<ScenceBean>>>(context) {
            @Override
            public void onSuccess(BaseBean<List<ScenceBean>> m) {
                iiew.onSceneListSuccess(m);
            }

            @Override
            public void onFailure(String e) {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onLaunch() {

            }
        }));

        return observable;
    }

    /**
     * Requests the device list with the app version, the user id and an isRedis flag of "1". Both
     * success and failure reach the view.
     */
    private Observable<DeviceNewBean> queryDeviceList(String version, BaseActivity context) {
        final Map<String, Object> map = new HashMap<>();
        map.put("appVersion", version);
        map.put("userId", CommandConstant.user.getUserId());
        map.put("isRedis", "1");
        BaseParams params = new BaseParams();
        params.setParam(map);
        Observable<DeviceNewBean> observable = RetrofitManager.getInstance().createService()
                .esgaDevicesList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        context.addSubscribe(observable.subscribe(new MHttpCallback<DeviceNewBean>(context) {
            @Override
            public void onSuccess(DeviceNewBean m) {
                iiew.onDeviceListSuccess(m);
            }

            @Override
            public void onFailure(String e) {
                iiew.onFaild(e);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onLaunch() {

            }
        }));

        return observable;

    }

}
