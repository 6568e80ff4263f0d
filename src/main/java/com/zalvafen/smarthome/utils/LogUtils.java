/*
 * Sends debug messages to xlog, using the tag smarthome when the caller gives none.
 */
package com.zalvafen.smarthome.utils;

import com.tencent.mars.xlog.Log;

/**
 * 日志：写入 xlog。logInit 的参数（控制台输出）不再使用：应用只传 false。
 */
public class LogUtils {
    private static final String TAG = "smarthome";

    public static void logInit(boolean console) {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
