/*
 * Requests runtime permissions in named groups through XPermissionUtils and reports to a CallBack:
 * onSuccess(true) when granted, or a toast naming the group and then onFail when denied. Each
 * group has its own request code, which comes back with the result; the result reaches the library
 * only if the Activity passes its own onRequestPermissionsResult to the static method here.
 * Separately, getRootAhth looks for a su binary in a fixed list of paths.
 */
package com.zalvafen.smarthome.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.andsync.xpermission.XPermissionUtils;

import java.io.File;

/**
 * 运行时权限申请。The Activity hands its onRequestPermissionsResult on through
 * onRequestPermissionsResult below (BaseActivity does).
 */
public class PermissonUtil {
    /**
     * Codes must stay distinct, since the code returned with a result is what ties it to its
     * request.
     */
    private static final int CODE_PHONE = 1, CODE_LOCATION = 2, CODE_CAMERA = 3, CODE_STORAGE = 4, CODE_CONTACT = 5;

    /**
     * onFail carries no detail, so a caller cannot tell which permission of a group was refused or
     * whether it was refused for good.
     */
    public interface CallBack {
        void onSuccess(boolean ret);

        void onFail();
    }

    public static void doStoragePermission(CallBack callback, Context context) {
        request(context, CODE_STORAGE, "存储", callback,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void doReadPhoneState(CallBack callback, Context context) {
        request(context, CODE_PHONE, "读取手机状态", callback, Manifest.permission.READ_PHONE_STATE);
    }

    public static void doCameraPermission(CallBack callback, Context context) {
        request(context, CODE_CAMERA, "相机", callback, Manifest.permission.CAMERA);
    }

    public static void doLocationPermission(CallBack callback, Context context) {
        request(context, CODE_LOCATION, "定位", callback,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static void doContactPermission(CallBack callback, Context context) {
        request(context, CODE_CONTACT, "通讯录", callback, Manifest.permission.READ_CONTACTS);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        XPermissionUtils.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 设备是否已 root（存在 su）
     */
    public static boolean getRootAhth() {
        // One existing file is enough to return true; only presence is checked, not whether the
        // file runs.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * On success the callback always receives true. Below API 23 permissions are granted at install.
     */
    private static void request(final Context context, int requestCode, final String name, final CallBack callback, String... permissions) {
        // In that case the callback runs before request returns, on the caller's thread.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            callback.onSuccess(true);
            return;
        }
        XPermissionUtils.requestPermissions(context, requestCode, permissions, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                callback.onSuccess(true);
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                // For the camera group the message reads 获取相机权限失败; it is shown before onFail runs.
                Toast.makeText(context, "获取" + name + "权限失败", Toast.LENGTH_SHORT).show();
                callback.onFail();
            }
        });
    }
}
