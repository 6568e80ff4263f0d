/*
 * Resolves request URLs: absolute ones pass through, while paths are joined to a base URL read
 * from the smarthome.cameraUrl system property, falling back to the online server.
 */
package com.netease.qingguo.http.volley;

import android.net.Uri;

public class UrlConstant {
    private static final String ONLINE_SERVER_URL = "https://online.example";
    private static final String TEST_SERVER_URL = "https://staging.example";
    private static final String NATIVE_URL = "http://10.240.178.111:8080";
    private static final String PRE_SERVER_URL = "http://203.0.113.60:8181";
    private static String REAL_SERVER_URL = TEST_SERVER_URL;

    public static String getUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Both scheme and host are needed to count as absolute; anything else is treated as a
        // path.
        if (scheme != null && host != null) {
            return url;

        } else {
            url = url.trim();
            // Needs a non-empty path after trimming; e.g. "api/x" becomes "/api/x", then the base
            // URL is put in front of it.
            if (!url.substring(0, 1).equals("/")) {
                url = "/" + url;

            }
            return getServerUrl() + url;
        }
    }

    public static String getServerUrl() {
        return System.getProperty("smarthome.cameraUrl", ONLINE_SERVER_URL);
    }

}
