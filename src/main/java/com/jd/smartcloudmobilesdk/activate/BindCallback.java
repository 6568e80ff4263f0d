package com.jd.smartcloudmobilesdk.activate;

import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

import org.json.JSONObject;

/**
 * Receives one result per device from {@link ActivateManager#activateBindDevice}, on the main
 * thread. The SDK reports through {@link #bindResult}, which hands each result on:
 * <ul>
 * <li>BIND_SUCCESS: {@link #onSuccess} (newly bound, or already bound);</li>
 * <li>BIND_FAIL with an answer from the cloud or the device (a JSON error object):
 * {@link #onError}, with that answer;</li>
 * <li>BIND_FAIL without one (the request did not get through): {@link #onFailure}, with the
 * network error.</li>
 * </ul>
 */
public abstract class BindCallback {

    public void bindResult(BindResult result, BindResultCode code) {
        WiFiScanDevice device = result == null ? null : result.getDevice();
        if (code == BindResultCode.BIND_SUCCESS) {
            onSuccess(device, result);
            return;
        }
        String message = result == null || result.getErrorMsg() == null ? "" : result.getErrorMsg();
        if (isAnswer(message)) {
            onError(device, message);
        } else {
            onFailure(device, message);
        }
    }

    private static boolean isAnswer(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        try {
            new JSONObject(message);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public abstract void onSuccess(WiFiScanDevice device, BindResult result);

    public abstract void onError(WiFiScanDevice device, String errorMsg);

    public abstract void onFailure(WiFiScanDevice device, String failureMsg);
}
