package com.zalvafen.smarthome.net;

import android.content.Context;

import com.zalvafen.smarthome.R;

import rx.Subscriber;

/**
 * Subscriber of a backend call. Every reply that arrives goes to onSuccess, whose caller reads its
 * retCode ("000000" is success); a call that gets no reply goes to onFailure with the reason.
 * onFinish follows either.
 */
public abstract class MHttpCallback<T> extends Subscriber<T> {
    private final Context context;

    public MHttpCallback(Context context) {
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
        onSuccess(t);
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
