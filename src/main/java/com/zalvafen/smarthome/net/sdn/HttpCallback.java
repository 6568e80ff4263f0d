package com.zalvafen.smarthome.net.sdn;

import android.content.Context;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.net.MHttpCallback;

/**
 * Subscriber of a router backend call: a reply with status true goes to onSuccess, one with status
 * false to onFailure with its message, and a call that gets no reply to onFailure with the reason.
 * onFinish follows either.
 */
public abstract class HttpCallback<T extends BaseResponse> extends MHttpCallback<T> {

    public HttpCallback(Context context) {
        super(context);
    }

    @Override
    public void onNext(T t) {
        if (t.status) {
            onSuccess(t);
        } else {
            onFailure(t.message);
        }
    }
}
