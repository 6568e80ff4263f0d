/*
 * Holds the process-wide default header map that FastJsonRequest copies into each new request.
 * Fixed entries are filled once at class load, including a device id read through the camera
 * manager's application context. The open id and platform token are set or cleared at runtime, and
 * only requests built afterwards see them.
 */
package com.netease.qingguo.http.volley;

import com.netease.qingguo.manager.QGCameraManager;
import com.netease.qingguo.prefer.CommonPrefeHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpHeaders {
    private static final String VERSION_CODE = "2.1";

    /**
     * Concurrent map so runtime puts and removes can overlap a request copying it on another
     * thread.
     */
    public static final Map<String, String> DEFAULT_HEADER = new ConcurrentHashMap<>();
    public static String OPENID = "openId";
    public static String PLATFORM_TOKEN = "platformToken";

    static {
        DEFAULT_HEADER.put("Content-Type", "application/json");
        DEFAULT_HEADER.put("Cache-Control", "no-cache");
        DEFAULT_HEADER.put("platform", "tygateway");
        DEFAULT_HEADER.put("version", VERSION_CODE);
        DEFAULT_HEADER.put("deviceKey", CommonPrefeHelper.getDeviceId(QGCameraManager.getApplicationContext()));
    }

    public static void putOpenId(String openId) {
        // Null clears the entry instead, since ConcurrentHashMap rejects null values.
        if(openId!=null) {
            DEFAULT_HEADER.put(OPENID, openId);
        }else{
            DEFAULT_HEADER.remove(OPENID);
        }
    }

    public static void putPlatformToken(String token) {
        if(token!=null) {
            DEFAULT_HEADER.put(PLATFORM_TOKEN, token);
        }else{
            DEFAULT_HEADER.remove(PLATFORM_TOKEN);
        }
    }

}
