package com.jd.smartcloudmobilesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Reads the JD cloud's answer envelope: {"status":0,"result":...} on success, otherwise a non-zero
 * status with {"error":{"errorCode":..,"errorInfo":".."}}.
 */
public final class CommonUtil {
    private CommonUtil() {
    }

    public static boolean isSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            return "0".equals(new JSONObject(response).optString("status"));
        } catch (Exception e) {
            return false;
        }
    }

    /** Like {@link #isSuccess}, and shows the cloud's error text as a toast when it is not. */
    public static boolean isSuccessWithToast(Context context, String response) {
        if (isSuccess(response)) {
            return true;
        }
        if (context != null) {
            Toast.makeText(context, errorInfo(response), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** The cloud's error text, or a generic one. */
    private static String errorInfo(String response) {
        String info = null;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject error = json.optJSONObject("error");
            if (error == null && !TextUtils.isEmpty(json.optString("error"))) {
                error = new JSONObject(json.optString("error"));
            }
            if (error != null) {
                info = error.optString("errorInfo", null);
            }
        } catch (Exception ignored) {
        }
        return TextUtils.isEmpty(info) ? "请求失败" : info;
    }
}
