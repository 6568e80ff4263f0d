package com.zalvafen.smarthome.utils;

import com.tencent.mars.xlog.Log;

/**
 * 日志：写入 xlog；logInit(true) 时另打印到控制台（android.util.Log）。
 */
public class LogUtils {
    private static final String TAG = "smarthome";
    private static boolean consoleOpen;

    public static void logInit(boolean console) {
        consoleOpen = console;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (consoleOpen) {
            android.util.Log.d(tag, msg);
        }
        Log.d(tag, msg);
    }
}
