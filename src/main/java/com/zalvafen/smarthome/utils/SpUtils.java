/*
 * Wraps a second preferences file, smarthome_config, kept apart from SPUtil's, for boolean, string
 * and long values under caller-chosen keys. Each getInstance builds a new wrapper, and every write
 * commits synchronously.
 */
package com.zalvafen.smarthome.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SpUtils {
    private static final String SP_NAME = "smarthome_config";
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        // The application context keeps the wrapper from holding on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(Context context) {
        return new SpUtils(context);
    }

    /**
     * @return the flag set with setIsFirstLoad, false if never set
     */
    public boolean isFirstLoad(String key) {
        return sp.getBoolean(key, false);
    }

    /**
     * Shares keys with putBoolean: a flag written by either is read back by isFirstLoad.
     */
    public void setIsFirstLoad(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }
}
