// Stand-in for the XPermission runtime-permission helper (com.andsync.xpermission.XPermissionUtils),
// over Android's own permission API. The Activity passes its onRequestPermissionsResult here.
package com.andsync.xpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class XPermissionUtils {
    /** Listeners by request code, kept so that requestPermissionsAgain reports to the same one. */
    private static final SparseArray<OnPermissionListener> LISTENERS = new SparseArray<>();

    public interface OnPermissionListener {
        void onPermissionGranted();

        /** alwaysDenied: the user chose not to be asked again for at least one of them. */
        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    /**
     * Reports at once when every permission is already granted; otherwise asks for the missing ones
     * (only an Activity can ask: from any other context they are reported denied).
     */
    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
        } else if (context instanceof Activity) {
            LISTENERS.put(requestCode, listener);
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
        } else {
            listener.onPermissionDenied(missing.toArray(new String[0]), false);
        }
    }

    /** Asks again for permissions denied before; the answer goes to that request code's listener. */
    public static void requestPermissionsAgain(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        OnPermissionListener listener = LISTENERS.get(requestCode);
        if (listener == null || grantResults.length == 0) {
            return; // an interrupted request has no answer
        }
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                alwaysDenied |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }
}
