package com.netease.qingguo.prefer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the camera SDK's preference helpers: string values kept in one private
 * SharedPreferences file of the application.
 */
public class PrefeHelper {

	private static final String PREFS_NAME = "qingguo_prefs";

	private static SharedPreferences getPreferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the stored value, or defValue when the key has never been written.
	 */
	public static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

}
