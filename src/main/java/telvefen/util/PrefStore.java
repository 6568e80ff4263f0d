package telvefen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The gateway SDK's session values (sign-in token and user, API version, menu flags, installation
 * id), kept apart from PrefsStore's: TyAuth.clearData clears only these, clearAllData both.
 */
public class PrefStore {
    private final SharedPreferences prefs;

    private PrefStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("tywg_session", Context.MODE_PRIVATE);
    }

    public static PrefStore getInstance(Context context) {
        return new PrefStore(context);
    }

    public static PrefStore of(Context context) {
        return getInstance(context);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }
}
