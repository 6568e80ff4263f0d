/*
 * Lazily creates one process-wide Volley RequestQueue behind a synchronized singleton. The first
 * getInstance call fixes the context for good. The queue itself is created on the first
 * getRequestQueue call, which also installs a JVM-wide default cookie manager that accepts all
 * cookies.
 */
package com.netease.qingguo.http.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class RequestQueueManager {
    private static RequestQueueManager sManager;

    private Context mContext;
    private RequestQueue mRequestQueue;

    /**
     * Stores the application context so the singleton does not hold on to a shorter-lived one such
     * as an Activity.
     */
    private RequestQueueManager(Context context) {
        // Request 队列生成需要使用 ApplicationContext
        mContext = context.getApplicationContext();
    }

    /**
     * After the first call the context argument is ignored.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (null == sManager) {
            sManager = new RequestQueueManager(context);
        }
        return sManager;
    }

    public RequestQueue getRequestQueue() {
        if (null == mRequestQueue) {
            //获取一个Volley 提供的RequestQueue实例
            mRequestQueue = Volley.newRequestQueue(mContext);
            //设置Cookie机制
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
        return mRequestQueue;
    }

    public static RequestQueue getRequestQueue(Context context) {
        return getInstance(context).getRequestQueue();
    }


}
