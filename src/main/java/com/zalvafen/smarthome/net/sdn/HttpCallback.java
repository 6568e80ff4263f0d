package com.zalvafen.smarthome.net.sdn;

import android.content.Context;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

import rx.Subscriber;

/**
 * Subscriber of a router backend call: a reply with status true goes to onSuccess, one with status
 * false to onFailure with its message, and a call that gets no reply to onFailure with the reason.
 * onFinish follows either.
 */
public abstract class HttpCallback<T extends BaseResponse> extends Subscriber<T> {
    private final Context context;

    public HttpCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    public abstract void onLaunch();

    @Override
    public void onStart() {
        onLaunch();
    }

    @Override
    public void onNext(T t) {
        if (t.status) {
            onSuccess(t);
        } else {
            onFailure(t.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onFailure(context.getString(R.string.empty_net_error));
        onFinish();
    }

    @Override
    public void onCompleted() {
        onFinish();
    }
}
