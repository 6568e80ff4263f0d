// Stand-in for the uSDK's entry point (uSDKManager). There is no appliance network to join, so
// starting always succeeds; devices come from uSDKDeviceManager's simulated ones.
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

public class uSDKManager {
    public static final int SDK_FEATURE_DEFAULT = 0;

    private static final uSDKManager INSTANCE = new uSDKManager();

    public static uSDKManager getSingleInstance() {
        return INSTANCE;
    }

    /** Nothing to set up in the stand-in. */
    public void init(Context context) {
    }

    /** The stand-in has no optional features. */
    public void enableFeatures(int features) {
    }

    public void startSDK(final IuSDKCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(uSDKErrorConst.RET_USDK_OK);
            }
        });
    }

    public String getuSDKVersion() {
        return "stand-in";
    }
}
