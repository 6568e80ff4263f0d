package com.jd.smartcloudmobilesdk.init;

import android.content.Context;

/**
 * Entry point of the JD cloud SDK: holds the app key that every cloud request carries.
 */
public final class JDSmartSDK {
    private static final JDSmartSDK INSTANCE = new JDSmartSDK();

    private volatile String appKey;

    private JDSmartSDK() {
    }

    public static JDSmartSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
