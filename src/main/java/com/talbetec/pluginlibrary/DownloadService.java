/*
 * Android service that downloads one plugin zip with Aria and reports on its progress through
 * EventBus. HtmlPluginUtil.download starts it with a serialized device bean. The bean's URL is
 * fetched into PATH + pluginFolder + ".zip", which is the same path that HtmlPluginUtil.unZip
 * later extracts. Aria calls the annotated running and taskComplete methods, but only between
 * register in onCreate and unRegister in onDestroy. The service stops itself once a task
 * completes.
 */
package com.talbetec.pluginlibrary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.talbetec.pluginlibrary.bean.BaseHtmlDeviceInfobean;
import com.talbetec.pluginlibrary.bean.EventBusDownload;

import org.greenrobot.eventbus.EventBus;

public class DownloadService extends Service {

    /**
     * Intent extra key for the BaseHtmlDeviceInfobean; HtmlPluginUtil.download writes it and
     * onStartCommand reads it back with getSerializableExtra.
     */
    public static final String EXTRA_DEVICE_BEAN = "extra_deviceBean";

    public static String TAG = "DownloadService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is what lets Aria deliver callbacks to the @Download-annotated methods
        // below; onDestroy undoes it.
        Aria.download(this).register();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The intent can be null when the system restarts the service. In that case, or when
            // the extra is missing, only this start request is stopped, and START_NOT_STICKY keeps
            // the system from recreating the service for it.
            BaseHtmlDeviceInfobean deviceBean = intent == null ? null : (BaseHtmlDeviceInfobean) intent.getSerializableExtra(EXTRA_DEVICE_BEAN);
            if (deviceBean == null) {
                Log.w(TAG, "onStartCommand: no device bean, nothing to download");
                stopSelf(startId);
                return START_NOT_STICKY;
            }

            // Clearing Aria's stored record for this URL first means the start call below begins a
            // new download instead of reusing earlier state for the same URL.
            Aria.download(this)
                    .load(deviceBean.getPluginZipUrl())     //读取下载地址
                    .removeRecord();        //删除下载记录
            Aria.download(this)
                    .load(deviceBean.getPluginZipUrl())     //读取下载地址
                    .setDownloadPath(HtmlPluginUtil.PATH + deviceBean.getPluginFolder() + ".zip")        //设置下载路径
                    .start();
        } catch (Exception e) {
            // Any failure, such as a bean with a null URL or folder, is only logged. The service
            // keeps running and returns the default start mode.
            Log.e(TAG, "onStartCommand: download could not be started", e);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }

    /**
     * Posts a DOWNLOADING event that carries the task's current percent, so subscribers can show
     * progress.
     */
    @Download.onTaskRunning
    protected void running(DownloadTask task) {
        //更新进度
        EventBus.getDefault().post(new EventBusDownload(EventBusDownload.STATUS_DOWNLOADING, task.getPercent()));
    }

    /**
     * Posts COMPLETED with progress fixed at 100 and the task key in downloadUrl. stopSelf()
     * without an id then stops the service even if other start requests are pending.
     */
    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        //在这里处理任务完成的状态
        EventBus.getDefault().post(new EventBusDownload(EventBusDownload.STATUS_DOWNLOAD_COMPLETED, 100, task.getKey()));
        stopSelf();
    }
}
