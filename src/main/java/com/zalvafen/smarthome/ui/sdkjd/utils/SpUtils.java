package com.zalvafen.smarthome.ui.sdkjd.utils;

import android.content.Context;

/**
 * Reads values kept per user: each fileName is its own SharedPreferences file.
 */
public class SpUtils {

    public static String getFromLocal(Context context, String fileName, String key, String defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
