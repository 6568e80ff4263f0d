// Stand-in for the chat app's payment wrapper (com.tsy.sdk.pay.weixin.WXPay): nothing is paid. Where the chat app
// (package com.tencent.mm) is installed, the payment reaches it and comes back cancelled by the user; else it ends
// unpaid with error 1 (no or too old chat app).
package com.tsy.sdk.pay.weixin;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXPay {
    private static final int NO_OR_LOW_WX = 1;
    private static WXPay instance;
    /** The app whose package manager tells whether the chat app is installed. */
    private Context context;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int errCode);

        void onCancel();
    }

    public static synchronized void init(Context context, String appId) {
        if (instance == null) {
            instance = new WXPay();
        }
        instance.context = context.getApplicationContext();
    }

    public static WXPay getInstance() {
        return instance;
    }

    public void doPay(String payParam, WXPayResultCallBack callback) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onError(NO_OR_LOW_WX);
            return;
        }
        callback.onCancel();
    }
}
