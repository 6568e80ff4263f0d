/*
 * Application subclass that sets up process-wide services once per launch: crash handling, JPush,
 * image loading, the uSDK with its trace, Xlog, Fresco and a local database. It keeps a static
 * reference to itself for getInstance, a static Trace and a shared scheduled pool with five core
 * threads. helpSmartDeviceAutoJoinWifi attaches an inner scan listener to a device manager and
 * then starts scanning. That listener cancels a notification when a device disappears, and on
 * denied permissions it stores them for getPermissionStringArray and pings a handler if one is
 * set.
 */
package com.zalvafen.smarthome.base;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.api.ConfigurableDevice;
import com.galdarix.uhome.usdk.api.interfaces.IDeviceScanListener;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.talbetec.pluginlibrary.utils.DBUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.utils.CrashHandler;
import com.zalvafen.smarthome.utils.LogUtils;
import com.tencent.mars.xlog.Xlog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class BaseApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static BaseApplication instance;
    private Handler mainActivityHandler = null;
    /**
     * Stays null until the scan listener reports denied permissions.
     */
    private String[] permissionStringArray = null;
    private HelpSmartDeviceWaiting2JoinWifiUtil helperUtil = new HelpSmartDeviceWaiting2JoinWifiUtil();
    public static Trace trace;
    /**
     * Created when the class loads, before onCreate runs, and shared by every caller in the
     * process.
     */
    public static ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(5);//创建定时线程池
    private static final String UTRACE_BIND_BUSSINESS_ID = "bind";

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before every other SDK so it is in place while they start; it is given a path
        // under the app's files directory.
        CrashHandler.getInstance(getFilesDir() + "/xlog").init(this);
        JPushInterface.setDebugMode(false);//JPush 生产环境
        JPushInterface.init(this);
        Log.i("tag" , "JPushInterface.getRegistrationID: " + JPushInterface.getRegistrationID(BaseApplication.this));
        LogUtils.logInit(false);
        instance = this;

        // ImageLoader must be initialised before any display call; its options come from
        // getImageLoaderConfiguration.
        ImageLoader.getInstance().init(getImageLoaderConfiguration(this));
        initHaier();
        Xlog.initXlog(getApplicationContext());// xlog初始化
        Fresco.initialize(this);
        DBUtil.initDatabse(this);
    }

    /**
     * 海尔
     */
    private void initHaier() {
        //初始化API
        uSDKManager m = uSDKManager.getSingleInstance();
        // The SDK is initialised before features are enabled and before the trace is created for
        // the bind business id.
        m.init(this);
        //启动一些功能
        m.enableFeatures(uSDKManager.SDK_FEATURE_DEFAULT);
        //utrace初始化业务名
        trace = Trace.createTrace(UTRACE_BIND_BUSSINESS_ID);


    }

    /**
     * 单例模式实例化已经继承application的类，于方便在一个应用下调用api
     *
     * @return
     */
    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    public String[] getPermissionStringArray() {
        return permissionStringArray;
    }

    /**
     * 让SDK加载HelpSmartDevice类型的设备进入自动寻找无线路由器并把参数发送给设备的环境

     * @param uSMDeviceManager
     */
    public void helpSmartDeviceAutoJoinWifi(uSDKDeviceManager uSMDeviceManager) {
        // The listener is registered before the scan starts, so devices reported right away still
        // reach helperUtil.
        uSMDeviceManager.setDeviceScanListener(helperUtil);//先注册一个监听
        //相当重要，让SDK加载HelpSmartDevice类型的设备进入自动寻找无线路由器并把参数发送给设备的环境
        uSMDeviceManager.startScanConfigurableDevice(this);
        uSDKErrorConst err = uSDKErrorConst.RET_USDK_OK;
    }

    /**
     * 用来扫瞄路由器周围存在的HelpSmartDevice类型的设备，并且发wifi参数给它们的内部类
     */
    private class HelpSmartDeviceWaiting2JoinWifiUtil implements IDeviceScanListener {

        private static final long serialVersionUID = 3899276926320512661L;

        @Override
        public void onDeviceRemoved(ConfigurableDevice arg0) {
            System.out.println(arg0.getDevIdSuffix() + " has been disappeared!");

            NotificationManager notificationManager;
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notification with id 100; the id must match the one used when that
            // notification was posted.
            notificationManager.cancel(100);

        }

        @Override
        public void onPermissionDenied(String[] sourcePermissionStringArray, String[] distPermissionStringArray) {
            // Keeps the denied set, not the requested one, for getPermissionStringArray.
            permissionStringArray = distPermissionStringArray;

            if (mainActivityHandler != null) {
                // The message carries no data, so the receiving handler has to read
                // getPermissionStringArray itself.
                mainActivityHandler.obtainMessage().sendToTarget();
            }
        }

        @Override
        public void onDeviceScanned(ConfigurableDevice arg0) {
            System.out.println("uSDK3.x Demo find:" + arg0.getDevIdSuffix());
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, after the base context is attached and before onCreate, so
        // classes in secondary dex files can load during start-up.
        MultiDex.install(this);
    }

    private ImageLoaderConfiguration getImageLoaderConfiguration(Context context) {
        // One placeholder image serves while loading, for an empty URI and on failure; images are
        // cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.jdsdk_device_occupied)
                .showImageForEmptyUri(R.mipmap.jdsdk_device_occupied)
                .showImageOnFail(R.mipmap.jdsdk_device_occupied)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(5)//线程池内加载的数量
                .defaultDisplayImageOptions(options)
                .build();
        return imageLoaderConfiguration;
    }


}
