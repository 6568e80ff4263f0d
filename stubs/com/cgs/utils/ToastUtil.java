// Stand-in for the cgs utility library's toast helper (com.cgs.utils.ToastUtil): a plain Android Toast.
package com.cgs.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void ShowToast_long(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void ShowToast_short(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
