/*
 * Asks for external storage read and write permissions through XPermissionUtils on Android 6.0 and
 * later, and reports the outcome through CallBack. On older versions, onSuccess(true) is called at
 * once. On denial, a toast names the denied permissions, and then onFail is called.
 */
package com.talbetec.pluginlibrary.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.andsync.xpermission.XPermissionUtils;

public class PermissonUtil {
    public static void doStoragePermission(final CallBack callback, final Context context) {
        // LOLLIPOP_MR1 is API 22, so only API 23 and later request permissions at runtime.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            XPermissionUtils.requestPermissions(context, RequestCode.MORE, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, new XPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    callback.onSuccess(true);
                }

                @Override
                public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                    // Names are joined with trailing commas, and the last comma is removed below.
                    // Example: both denied gives "外部储存写入,外部储存读取". Any other permission adds
                    // nothing.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String str : deniedPermissions) {
                        switch (str) {
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                stringBuilder.append("外部储存写入").append(",");
                                break;
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                stringBuilder.append("外部储存读取").append(",");
                                break;

                        }
                    }
                    if (stringBuilder.length() > 0)
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    Toast.makeText(context, "获取" + stringBuilder.toString() + "权限失败", Toast.LENGTH_SHORT).show();
                    // When the user chose never to ask again, a second toast shows just the
                    // permission names.
                    if (alwaysDenied) {
                        Toast.makeText(context, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
                    }
                    callback.onFail();
                }
            });
        } else {
            callback.onSuccess(true);
        }
    }

    /**
     * The storage request above only ever passes true to onSuccess.
     */
    public interface CallBack {
        void onSuccess(boolean ret);

        void onFail();
    }
}
