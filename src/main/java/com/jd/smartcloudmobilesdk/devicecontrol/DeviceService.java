package com.jd.smartcloudmobilesdk.devicecontrol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's background service, started by the app (with the action "open_service"). It keeps the
 * SDK's process alive while it runs; it offers no binding.
 */
public class DeviceService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
