/*
 * Base activity for device pages that listens on two RxBus topics, each carrying a class name.
 * When the posted name equals the page's runtime class name, an update makes the subclass reload
 * and a quit finishes the page. Subscriptions start in onCreate and are unregistered in onDestroy.
 */
package com.zalvafen.smarthome.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zalvafen.smarthome.utils.sdn.RxBus;

import rx.Observable;
import rx.functions.Action1;

public abstract class BaseDevicePage extends BaseActivity {
    public static final String updateAction = "updateAction";
    public static final String quitAction = "quitAction";
    private Observable<String> mObservable1;
    private Observable<String> mObservable2;
    private BaseDevicePage context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initObserver();
    }

    protected abstract void reload();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each observable is unregistered under the same topic it was registered with.
        RxBus.get().unregister(updateAction, mObservable1);
        RxBus.get().unregister(quitAction, mObservable2);
    }
    private void initObserver() {
        mObservable1 = RxBus.get().register(updateAction, String.class);
        mObservable1.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // getClass returns the runtime subclass, so posting "com.app.FooPage" reloads only
                // FooPage instances, not other pages or this base class.
                if (TextUtils.equals(s, context.getClass().getName())) {
                    reload();
                }
            }
        });
        mObservable2 = RxBus.get().register(quitAction, String.class);
        mObservable2.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (TextUtils.equals(s, context.getClass().getName())) {
                    Log.e("BaseDevicePage", "当前 " + context.getClass().getName());
                    finish();
                }
            }
        });
    }

}
