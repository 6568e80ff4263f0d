package com.jd.smartcloudmobilesdk.init;

import android.content.Context;

/**
 * Entry point of the JD cloud SDK: holds the application context and the app key that every
 * cloud request carries.
 */
public final class JDSmartSDK {
    private static final JDSmartSDK INSTANCE = new JDSmartSDK();

    private volatile Context context;
    private volatile String appKey;

    private JDSmartSDK() {
    }

    public static JDSmartSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        if (context != null) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }
}
