package com.jd.smartcloudmobilesdk.authorize;

/** Receives the authorization code that the JD cloud issued, on the main thread. */
public interface AuthorizeCallback {
    void onResponse(String code, String state);
}
