/*
 * Keeps the signed-in user's name, id, token and token expiry, the last located province and city,
 * boolean flags under any key and, through DataUtil, serialised lists. Every getInstance call
 * builds a new wrapper over the same smarthome_user preferences file, so instances share state
 * only through that file. Each write uses commit, which writes synchronously and blocks the
 * calling thread until done; string reads fall back to an empty string when a key is missing.
 */
package com.zalvafen.smarthome.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvafen.smarthome.base.BaseApplication;
import com.zalvafen.smarthome.base.DataUtil;

import java.util.List;

/**
 * 用户信息等的本地存储（SharedPreferences），取 BaseApplication 的 Context。
 */
public class SPUtil {
    private static final String SP_NAME = "smarthome_user";
    private static final String KEY_LOGIN_NAME = "loginName";
    private static final String KEY_LOGIN_PWD = "loginPwd";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_TOKEN = "userToken";
    private static final String KEY_AT_EXPIRES_IN = "atExpiresIn";
    private static final String KEY_CITY = "city";
    private static final String KEY_PROVINCE = "province";

    /**
     * Kept for the DataUtil list calls.
     */
    private final Context context;
    private final SharedPreferences sp;

    private SPUtil(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Needs BaseApplication.onCreate to have run.
     */
    public static SPUtil getInstance() {
        return new SPUtil(BaseApplication.getInstance());
    }

    public void saveLoginInfo(String loginName, String loginPwd, String userId, String userToken, String atExpiresIn) {
        // loginPwd is never written: the call removes any stored password, so only name, id, token
        // and expiry remain.
        sp.edit().putString(KEY_LOGIN_NAME, loginName)
                .remove(KEY_LOGIN_PWD)
                .putString(KEY_USER_ID, userId)
                .putString(KEY_USER_TOKEN, userToken)
                .putString(KEY_AT_EXPIRES_IN, atExpiresIn)
                .commit();
    }

    public String getUserToken() {
        return sp.getString(KEY_USER_TOKEN, "");
    }

    public String getAtExpiresIn() {
        return sp.getString(KEY_AT_EXPIRES_IN, "");
    }

    public void clearUserInfo() {
        // Removes exactly the keys saveLoginInfo touches; the location, the lists and the boolean
        // flags survive this call.
        sp.edit().remove(KEY_LOGIN_NAME).remove(KEY_LOGIN_PWD).remove(KEY_USER_ID)
                .remove(KEY_USER_TOKEN).remove(KEY_AT_EXPIRES_IN).commit();
    }

    public void clearPwd() {
        sp.edit().remove(KEY_LOGIN_PWD).commit();
    }

    /**
     * 定位结果，LocationUtils 写入
     */
    public void saveLocation(String province, String city) {
        // A null province or city is stored as a removed key, so its getter then returns an empty
        // string.
        sp.edit().putString(KEY_PROVINCE, province).putString(KEY_CITY, city).commit();
    }

    public String getCity() {
        return sp.getString(KEY_CITY, "");
    }

    public String getProvince() {
        return sp.getString(KEY_PROVINCE, "");
    }

    /**
     * The list and its items must be Serializable; it is stored as DataUtil stores java beans.
     */
    public void saveListData(String key, List list) {
        DataUtil.saveJavaBean(list, key, context);
    }

    /**
     * @return the list saved under key, or null
     */
    public List getListInfo(String key) {
        return (List) DataUtil.getJavaBean(key, context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
}
