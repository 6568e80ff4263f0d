// Stand-in for Aria's com.arialyy.aria.core.download.DownloadReceiver: registers an object for task
// events through its generated <class>$$DownloadListenerProxy, and opens download targets by URL.
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class DownloadReceiver {
    private static final String TAG = "Aria";
    private static final Map<Object, AbsSchedulerListener<DownloadTask, AbsNormalEntity>> LISTENERS = new IdentityHashMap<>();

    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    @SuppressWarnings("unchecked")
    public void register() {
        try {
            Class<?> proxyClass = Class.forName(obj.getClass().getName() + "$$DownloadListenerProxy", true, obj.getClass().getClassLoader());
            AbsSchedulerListener<DownloadTask, AbsNormalEntity> proxy =
                    (AbsSchedulerListener<DownloadTask, AbsNormalEntity>) proxyClass.getDeclaredConstructor().newInstance();
            proxy.setListener(obj);
            synchronized (LISTENERS) {
                LISTENERS.put(obj, proxy);
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, obj.getClass().getName() + " has no @Download methods; it gets no task events");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void unRegister() {
        synchronized (LISTENERS) {
            LISTENERS.remove(obj);
        }
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    /** Hands a task event to every registered proxy, on the main thread. */
    static void dispatch(final DownloadTask task, final boolean complete) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (task.isCancelled()) return;
                List<AbsSchedulerListener<DownloadTask, AbsNormalEntity>> proxies;
                synchronized (LISTENERS) {
                    proxies = new ArrayList<>(LISTENERS.values());
                }
                for (AbsSchedulerListener<DownloadTask, AbsNormalEntity> proxy : proxies) {
                    if (complete) proxy.onTaskComplete(task);
                    else proxy.onTaskRunning(task);
                }
            }
        });
    }
}
