package com.jd.smartcloudmobilesdk.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The SDK's HTTP client for the JD cloud. Requests are JSON POSTs; the app key registered with
 * {@link JDSmartSDK#init} goes in the "X-App-Key" header and the access token registered with
 * {@link AuthorizeManager#registerAccessToken} in "Authorization: Bearer ...".
 *
 * <p>The cloud's base URL is the system property {@value #CLOUD_URL_PROPERTY}, read on every
 * request (default {@value #DEFAULT_CLOUD_URL}).
 */
public final class NetManager {
    private static final String TAG = "JDNetManager";

    public static final String CLOUD_URL_PROPERTY = "smarthome.jdCloudUrl";
    public static final String DEFAULT_CLOUD_URL = "https://smartopen.jd.com";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static volatile OkHttpClient client;

    private NetManager() {
    }

    /** The cloud's base URL, without a trailing slash. */
    public static String baseUrl() {
        String url = System.getProperty(CLOUD_URL_PROPERTY, DEFAULT_CLOUD_URL).trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** The cloud URL of a path such as "/f/service/bind". */
    public static String url(String path) {
        return baseUrl() + (path.startsWith("/") ? path : "/" + path);
    }

    /** The shared client. */
    public static OkHttpClient client() {
        if (client == null) {
            synchronized (NetManager.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    /** Adds the app key and access token headers, when they are known. */
    public static Request.Builder authorized(Request.Builder builder) {
        String appKey = JDSmartSDK.getInstance().getAppKey();
        if (!TextUtils.isEmpty(appKey)) {
            builder.header("X-App-Key", appKey);
        }
        String token = AuthorizeManager.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", "Bearer " + token);
        }
        return builder;
    }

    /**
     * POSTs params as a JSON object to url. Values may be strings, numbers, booleans, JSONObject or
     * JSONArray.
     */
    public static void post(String url, Map<String, Object> params, final ResponseCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(callback, false, "invalid url: " + url);
            return;
        }
        JSONObject body = new JSONObject(params == null ? new HashMap<String, Object>() : params);
        Request request = authorized(new Request.Builder().url(httpUrl))
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "request failed: " + call.request().url().encodedPath(), e);
                deliver(callback, false, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody == null ? "" : responseBody.string();
                    if (response.isSuccessful()) {
                        deliver(callback, true, text);
                    } else {
                        deliver(callback, false, "HTTP " + response.code());
                    }
                } catch (IOException e) {
                    deliver(callback, false, e.getMessage() == null ? e.toString() : e.getMessage());
                }
            }
        });
    }

    private static void deliver(final ResponseCallback callback, final boolean success, final String text) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        callback.onSuccess(text);
                    } else {
                        callback.onFailure(text);
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
