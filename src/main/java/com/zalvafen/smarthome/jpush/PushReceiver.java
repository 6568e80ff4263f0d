package com.zalvafen.smarthome.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvafen.smarthome.ui.mynotification.MNotificationManager;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Opens the page a push is about when the user taps its notification: the push's custom fields
 * (jpushType and the data MNotificationManager reads) go to MNotificationManager's dispatch.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) || bundle == null) {
            return;
        }
        try {
            JSONObject extra = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
            MNotificationManager.getInstance().dispitchMsgByType(extra.optString("jpushType"), extra, context, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
