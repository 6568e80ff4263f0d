/*
 * Reads two values from a Context: the app's own PackageInfo and the display width in pixels.
 */
package com.zalvafen.smarthome.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own package information and the screen width.
 */
public class AppInfo {

    public static PackageInfo getAppInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own installed package should always be found, so a miss is rethrown
            // unchecked and callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static int getwidthsize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
