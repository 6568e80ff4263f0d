/*
 * Loads the tab's data by running two requests, the user's points and the share red dot, side by
 * side and combining them into one Tab4Modle for the view. getData checks the network, zips the
 * observables built by the two private helpers, and forwards success or failure to the Tab4View.
 * It then registers the subscription with the activity. Both helpers read the user id from
 * CommandConstant.user, so a logged-in user is needed before getData runs.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab4.p;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.base.p.IPresenter;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.fragment.tab4.m.BobiBean;
import com.zalvafen.smarthome.ui.main.fragment.tab4.m.Tab4Modle;
import com.zalvafen.smarthome.ui.main.fragment.tab4.v.Tab4View;
import com.zalvafen.smarthome.ui.sdkHaier.MessageRedDotBean;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class Tab4Presnter  implements IPresenter {

    private Tab4View iiew;

    public Tab4Presnter(Tab4View iiew) {
        this.iiew = iiew;
    }

    public void getData(BaseActivity baseActivity) {
        // With no connection it reports the error string to the view and sends no request.
        if (!NetWorkUtil.isNetworkConnected()) {
            iiew.onFaild(baseActivity.getResources().getString(R.string.empty_net_error));
            return;
        }

        // zip emits only once both requests have produced a value; an error from either one ends
        // the stream and goes to onFailure.
        Subscription subscription = Observable.zip(getBobiValue(), getShareRedPoint(), new Func2<BobiBean, MessageRedDotBean, Tab4Modle>() {
            @Override
            public Tab4Modle call(BobiBean bobiBean, MessageRedDotBean messageRedDotBean) {
                Tab4Modle tab4Modle = new Tab4Modle(bobiBean,messageRedDotBean);
                return tab4Modle;
            }
        }).subscribe(new MHttpCallback<Tab4Modle>(baseActivity) {
            @Override
            public void onSuccess(Tab4Modle tab4Modle) {
                iiew.onSuccess(tab4Modle);
            }

            @Override
            public void onFailure(String msg) {
                iiew.onFaild(msg);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onLaunch() {

            }
        });
        baseActivity.addSubscribe(subscription);
    }



    private Observable<BobiBean> getBobiValue() {
        BaseParams baseParams = new BaseParams();
        Map<String, Object> maps = new HashMap<>();
        // The user id is put in as its raw value here, while getShareRedPoint sends it as a
        // string.
        maps.put("userId", CommandConstant.user.getUserId());
        baseParams.setParam(maps);

        // Network work runs on the io scheduler and results are delivered on the Android main
        // thread, so the view callbacks can touch the UI.
        Observable<BobiBean> bobiObservable = RetrofitManager.getInstance().createService()
                .getPonits(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return  bobiObservable;
    }


    private Observable<MessageRedDotBean> getShareRedPoint() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId",""+CommandConstant.user.getUserId());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);
        Observable<MessageRedDotBean> redObservable = RetrofitManager.getInstance().createService()
                .shareRedPoint(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return redObservable;
    }

}
