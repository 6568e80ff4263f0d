package com.jd.smartcloudmobilesdk.authorize;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jd.smartcloudmobilesdk.net.NetManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OAuth with the JD cloud. {@link #authorize} asks the cloud's authorize endpoint for a code:
 * GET {cloud}/oauth/authorize?response_type=code&client_id=..&redirect_uri=..&state=.. . The
 * cloud answers with a redirect to redirect_uri carrying code and state (the redirect is read, not
 * followed: exchanging the code is the app backend's job). The token the app obtains is then
 * registered here and sent with every later cloud request.
 */
public final class AuthorizeManager {
    private static final String TAG = "JDAuthorize";
    private static final AuthorizeManager INSTANCE = new AuthorizeManager();

    private volatile String accessToken;

    private AuthorizeManager() {
    }

    public static AuthorizeManager getInstance() {
        return INSTANCE;
    }

    public void registerAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** Requests a code; the callback runs on the main thread, and only when a code came back. */
    public void authorize(String appKey, String redirectUri, final String state, final AuthorizeCallback callback) {
        HttpUrl base = HttpUrl.parse(NetManager.url("/oauth/authorize"));
        if (base == null) {
            Log.w(TAG, "invalid cloud url: " + NetManager.baseUrl());
            return;
        }
        HttpUrl url = base.newBuilder()
                .addQueryParameter("response_type", "code")
                .addQueryParameter("client_id", appKey == null ? "" : appKey)
                .addQueryParameter("redirect_uri", redirectUri == null ? "" : redirectUri)
                .addQueryParameter("state", state == null ? "" : state)
                .build();
        OkHttpClient noRedirects = NetManager.client().newBuilder()
                .followRedirects(false)
                .followSslRedirects(false)
                .build();
        Request request = NetManager.authorized(new Request.Builder().url(url)).get().build();
        noRedirects.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "authorize failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String code = null;
                String returnedState = state;
                try (ResponseBody ignored = response.body()) {
                    String location = response.header("Location");
                    if (response.isRedirect() && location != null) {
                        HttpUrl target = response.request().url().resolve(location);
                        if (target != null) {
                            code = target.queryParameter("code");
                            if (target.queryParameter("state") != null) {
                                returnedState = target.queryParameter("state");
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(code)) {
                    Log.w(TAG, "authorize: no code (HTTP " + response.code() + ")");
                    return;
                }
                final String finalCode = code;
                final String finalState = returnedState;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(finalCode, finalState);
                        }
                    }
                });
            }
        });
    }
}
