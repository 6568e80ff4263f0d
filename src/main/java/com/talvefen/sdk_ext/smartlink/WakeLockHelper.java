/*
 * Holds one process-wide full wake lock, created lazily from the given context on the first
 * acquire call and shared by all callers. release drops it only while it is held.
 */
package com.talvefen.sdk_ext.smartlink;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {
    private static PowerManager.WakeLock wakeLock = null;
    private static Object lock = new Object();

    public static void acquire(Context context) {
        if (null == wakeLock) {
            synchronized (lock) {
                if (wakeLock == null) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "TalvefenSDK ConnectWakeLock");
                    // It is not reference counted, so one release frees it however many times
                    // acquire ran.
                    wakeLock.setReferenceCounted(false);
                }
            }
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        } else {
            wakeLock.release();
            wakeLock.acquire();
        }
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }
}
