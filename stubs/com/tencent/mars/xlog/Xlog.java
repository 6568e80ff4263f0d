// Stand-in for the Mars xlog file logger's set-up (com.tencent.mars.xlog.Xlog): nothing is written to
// files; com.tencent.mars.xlog.Log hands every line to android.util.Log.
package com.tencent.mars.xlog;

import android.content.Context;

public class Xlog {

    public static void initXlog(Context context) {
    }
}
