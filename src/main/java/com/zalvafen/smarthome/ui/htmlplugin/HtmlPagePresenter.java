/*
 * Runs the HTML plugin page's three kinds of backend requests and reports each outcome to the
 * HtmlPluginView passed to the constructor. getDetail and operateDevice put device fields from the
 * DeviceNewBean item into a map, wrap it in BaseParams and send it through the shared Retrofit
 * service. opMore builds its own OkHttpClient and sends a raw JSON PUT to a path under the same
 * base URL. Every request runs on the IO scheduler, delivers on the Android main thread and is
 * handed to the caller's addSubscribe. getDetail and operateDevice read CommandConstant.user
 * without a null check, so a user must be set before they are called.
 */
package com.zalvafen.smarthome.ui.htmlplugin;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseApplication;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.base.p.IPresenter;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.net.cookie.CookieJarImpl;
import com.zalvafen.smarthome.net.cookie.store.PersistentCookieStore;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HtmlPagePresenter implements IPresenter {

    /**
     * Receives every result and failure from this presenter; it is assigned once in the
     * constructor.
     */
    private HtmlPluginView userView;

    public HtmlPagePresenter(HtmlPluginView view) {
        userView = view;
    }

    /**
     * When offline, it reports the network error text through onFaild and returns before
     * onLoading, so no request is made.
     */
    public void getDetail(DeviceNewBean.DataBean deviceItem, BaseActivity baseActivity) {
        if (!NetWorkUtil.isNetworkConnected()) {
            userView.onFaild(baseActivity.getResources().getString(R.string.empty_net_error));
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Appending "" gives the string form of whatever getUserId returns.
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", deviceItem.getMac());
        map.put("supplyCode", deviceItem.getSupplyCode());
        map.put("name", deviceItem.getName());
        // queryType is always "1" for this query.
        map.put("queryType", "1");
        map.put("deviceType", deviceItem.getDeviceType());
        BaseParams<Map<String, String>> deviceParams = new BaseParams();
        deviceParams.setParam(map);
        userView.onLoading();
        baseActivity.addSubscribe(RetrofitManager.getInstance().createService().queryDeviceInfo(deviceParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MHttpCallback<HtmlDeviceDetailBean>(baseActivity) {

            @Override
            public void onSuccess(HtmlDeviceDetailBean bean) {
                // Only a retCode equal to "000000" counts as success; any other code passes the
                // server's retMsg to onFaild. A null retCode would throw here, because equals is
                // called on it.
                if (bean.getRetCode().equals("000000")) {
                    userView.onSuccess(bean);
                } else {
                    userView.onFaild(bean.getRetMsg());
                }
            }

            @Override
            public void onFailure(String msgRes) {
                userView.onFaild(msgRes);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onLaunch() {
            }
        }));
    }

    /**
     * When offline, it shows a confirm dialog instead of calling the view, and it skips onLoading.
     */
    public void operateDevice(Object opCodes, DeviceNewBean.DataBean deviceItem, BaseActivity baseActivity) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(baseActivity.getString(R.string.empty_net_error), "确认", baseActivity, null);
            return;
        }
        userView.onLoading();
        Map<String, Object> opMap = new HashMap<>();
        opMap.put("supplyCode", deviceItem.getSupplyCode());
        // operCode is sent empty; the actual operations travel in operCodes, which the service's
        // converter serialises from whatever object the caller passed.
        opMap.put("operCode", "");
        opMap.put("deviceType", deviceItem.getDeviceType());
        opMap.put("userId", CommandConstant.user.getUserId() + "");
        opMap.put("mac", deviceItem.getMac());
        opMap.put("name", deviceItem.getName());
        opMap.put("operCodes", opCodes);
        opMap.put("id", deviceItem.getId());
        BaseParams<Map<String, Object>> opDeviceParams = new BaseParams();
        opDeviceParams.setParam(opMap);
        baseActivity.addSubscribe(RetrofitManager.getInstance().createService().operate(opDeviceParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MHttpCallback<BaseBean>(baseActivity) {

            @Override
            public void onSuccess(BaseBean bean) {
                // Any response that reaches onSuccess is forwarded, whatever its retCode; unlike
                // getDetail, no code is checked here.
                userView.onOpSuccess(bean);
            }

            @Override
            public void onFailure(String msgRes) {
                userView.onOpFailed(msgRes);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onLaunch() {
            }
        }));
    }

    /**
     * A new client and cache object are built on every call, and they share the cookie store and
     * cache directory.
     */
    public void opMore(String url, String params, HtmlPluginWebViewActivity mContext) {
        File cacheFile = new File(BaseApplication.getInstance().getCacheDir(), "cache");
        // The limit is 1024 * 1024 * 100 = 104,857,600 bytes, stored in the "cache" folder under
        // the app cache directory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100);
        final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).cookieJar(new CookieJarImpl(new PersistentCookieStore())).cache(cache).build();
        // The path is joined to BASE_URL by plain string concatenation, so url must fit the base's
        // trailing slash. The esgaToken header is an empty string when no user is set. The body is
        // params sent as-is with a JSON content type.
        final Request request = new Request.Builder().url(RetrofitManager.BASE_URL + url).addHeader("esgaToken", (CommandConstant.user == null ? "" : CommandConstant.user.getToken())).addHeader("content-type", "application/json;charset:utf-8").put(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params)).build();
        mContext.addSubscribe(Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The blocking execute is acceptable only because this subscriber runs on
                    // Schedulers.io().
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        subscriber.onNext(response.body().string());
                        subscriber.onCompleted();
                    } else {
                        // A non-2xx reply is closed and turned into an IOException such as "HTTP
                        // 500", so it reaches onError through the catch block below.
                        int code = response.code();
                        response.close();
                        throw new IOException("HTTP " + code);
                    }
                } catch (IOException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors reach the page through onOpMoreSuccess as a fixed message string, so the
                // stored JS callback still gets a reply.
                userView.onOpMoreSuccess("数据异常，请重试");
            }

            @Override
            public void onNext(String s) {
                userView.onOpMoreSuccess(s);
            }
        }));
    }
}
