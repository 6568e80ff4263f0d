/*
 * Loads the info record for one device, identified by its MAC, on behalf of the logged-in user and
 * hands it to a DyView. getInfo checks connectivity, puts userId and mac into a map inside
 * BaseParams and calls onLoading. It then runs getDyInfo on an IO thread and delivers the result
 * on the main thread to the view's onSuccess or onFaild. The subscription is handed to the
 * activity.
 */
package com.zalvafen.smarthome.ui.sdkdy.p;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.base.p.IPresenter;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkdy.m.DyInfoBean;
import com.zalvafen.smarthome.ui.userCenter.v.DyView;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DyPresenter implements IPresenter {
    private final BaseActivity mContext;
    private DyView dyView;

    public DyPresenter(DyView dyView, BaseActivity mContext) {
        this.dyView = dyView;
        this.mContext = mContext;
    }

    public void getInfo(String mac) {
        // Without a network the view gets onFaild with the no-network text, onLoading is never
        // called and no request is made.
        if (!NetWorkUtil.isNetworkConnected()) {
            dyView.onFaild(mContext.getResources().getString(R.string.empty_net_error));
            return;
        }
        Map<String, String> param = new HashMap<String, String>();
        // String concatenation turns the user id into the text value the map needs.
        param.put("userId", CommandConstant.user.getUserId() + "");
        param.put("mac", mac);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(param);
        dyView.onLoading();
        Subscription subscription = RetrofitManager.getInstance().createService()
                .getDyInfo(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<DyInfoBean>(mContext) {
                    @Override
                    public void onSuccess(DyInfoBean data) {
                        dyView.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        dyView.onFaild(msg);
                    }

                    // onFinish and onLaunch do nothing, so after onLoading the view hears only
                    // onSuccess or onFaild.
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        // Registered with the activity through addSubscribe, the same way opDevice does it.
        mContext.addSubscribe(subscription);
    }
}
