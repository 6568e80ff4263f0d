package com.jd.smartcloudmobilesdk.devicecontrol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's background service, opened by the app with the action {@value #ACTION_OPEN} and
 * closed with {@value #ACTION_CLOSE}. It keeps the SDK's process alive while it is open; it
 * offers no binding.
 */
public class DeviceService extends Service {
    public static final String ACTION_OPEN = "open_service";
    public static final String ACTION_CLOSE = "close_service";

    private static volatile boolean open;

    /** Whether the service has been opened and not closed. */
    public static boolean isOpen() {
        return open;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_CLOSE.equals(action)) {
            open = false;
            stopSelf();
            return START_NOT_STICKY;
        }
        open = true;
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        open = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
