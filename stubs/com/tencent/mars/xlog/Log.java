// Stand-in for the Mars xlog logger (com.tencent.mars.xlog.Log): hands each line on to android.util.Log.
package com.tencent.mars.xlog;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
