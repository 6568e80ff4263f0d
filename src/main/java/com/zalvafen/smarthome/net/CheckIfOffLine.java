/*
 * Sends one request for the message-center red-dot state of the logged-in user, subscribing on the
 * io scheduler and delivering results on the Android main thread. The subscription is handed to
 * the given activity through addSubscribe. All four callback overrides are empty, so this class
 * does nothing with the response, errors or lifecycle events.
 */
package com.zalvafen.smarthome.net;

import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.ui.sdkHaier.MessageRedDotBean;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求消息中心红点
 */

public class CheckIfOffLine {
    public static void getMsgCenterRedPoint(BaseActivity activity) {
        // With no logged-in user there is no userId to send, so the method returns before building
        // any request.
        if (CommandConstant.user == null)
            return;
        Map<String, String> param = new HashMap<>();
        // The empty-string prefix converts the id to a String whatever its type, as the parameter
        // map holds only strings.
        param.put("userId", "" + CommandConstant.user.getUserId());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(param);
        // Passing the subscription to addSubscribe gives the activity a reference to it, so it is
        // not left unowned.
        activity.addSubscribe(RetrofitManager.getInstance().createService().getMsgCenterRedPoint(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<MessageRedDotBean>(activity) {
                    @Override
                    public void onSuccess(MessageRedDotBean result) {
                    }

                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onFinish() {

                    }
                }));
    }
}
