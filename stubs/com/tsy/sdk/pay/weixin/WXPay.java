// Stand-in for the chat app's payment wrapper (com.tsy.sdk.pay.weixin.WXPay): the chat app is not
// installed here, so every payment ends unpaid with error 1 (no or too old chat app).
package com.tsy.sdk.pay.weixin;

import android.content.Context;

public class WXPay {
    private static final int NO_OR_LOW_WX = 1;
    private static WXPay instance;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int errCode);

        void onCancel();
    }

    public static synchronized void init(Context context, String appId) {
        if (instance == null) {
            instance = new WXPay();
        }
    }

    public static WXPay getInstance() {
        return instance;
    }

    public void doPay(String payParam, WXPayResultCallBack callback) {
        callback.onError(NO_OR_LOW_WX);
    }
}
