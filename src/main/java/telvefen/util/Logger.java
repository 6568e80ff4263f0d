/*
 * Static helpers that forward to android.util.Log while the public flag enabled is set; the
 * one-argument forms use the TYWG tag.
 */
package telvefen.util;

import android.util.Log;

/**
 * The SDK's log. Nothing is written until TyAuth.setLog(true) sets enabled.
 */
public class Logger {
    private static final String TAG = "TYWG";
    /**
     * Off by default; while it is false every method returns without writing.
     */
    public static boolean enabled = false;

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            // Ordinary messages through log and logTagged go out at error level.
            Log.e(tag, msg);
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void logTagged(String tag, String msg) {
        log(tag, msg);
    }
}
