// Stand-in for the Bestpay payment SDK (com.bestpay.app.PaymentTask): nothing is paid. Its pay page
// (PayActivity) answers the calling activity at once, request 1000, as cancelled.
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;

public class PaymentTask {
    private static final int REQUEST_CODE = 1000;
    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(String orderInfo) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class), REQUEST_CODE);
    }
}
