/*
 * Wraps the private SharedPreferences file "keep_name" behind a shared instance, with writes
 * committed synchronously and reads falling back to the caller's default.
 */
package telvefen.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private static SharedPreferences prefs;
    private static PrefsStore instance;

    /**
     * Assigns the static prefs field, which every instance reads from.
     */
    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("keep_name", Context.MODE_PRIVATE);
    }

    /**
     * Keeps the instance built from the first context passed in; contexts passed on later calls
     * are ignored.
     */
    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }
    public void clearAll(){
        // commit() blocks until the write finishes, and this removes every key in the file.
        prefs.edit().clear().commit();
    }
    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).commit();//同步保存，效率低于apply()；
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();//同步保存，效率低于apply()；
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
