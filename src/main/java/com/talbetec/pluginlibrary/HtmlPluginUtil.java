package com.talbetec.pluginlibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.talbetec.pluginlibrary.bean.BaseHtmlDeviceInfobean;
import com.talbetec.pluginlibrary.utils.DeviceInfoDao;
import com.talbetec.pluginlibrary.utils.PermissonUtil;
import com.hzy.libp7zip.P7ZipApi;

import java.io.File;
import java.lang.reflect.Field;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HtmlPluginUtil {

    /**
     * Base folder on external storage. PATH is the same folder with a trailing slash, and
     * downloads, extraction and URLs all start from PATH.
     */
    public static String PATH_DIR = Environment.getExternalStorageDirectory() + "/yijiaApp";
    //网页压缩文件存储的路径
    public static String PATH = PATH_DIR + "/";

    /**
     * Changes only PATH, not PATH_DIR, so download still creates PATH_DIR. Paths and URLs built
     * after the call use the new value.
     */
    public static void setPATH(String PATH) {
        HtmlPluginUtil.PATH = PATH;
    }

    public static String TAG = "HtmlPluginUtil";
    public static String MAIN_PATH = "/mainUI/";
    public static String GUIDE_PATH = "/guideUI/";


    /**
     * Decision order: with no stored record, download. With a stored version that differs
     * (TextUtils.equals treats two nulls as equal), download. With the same version and the main
     * HTML present on disk, open the page. Otherwise download. The URL is returned in every case,
     * even when only a download was started.
     */
    public static String checkPlugin(final Object o, final Context mContext, JumpToPageInterface jtpi) {
        BaseHtmlDeviceInfobean deviceBean = getPluginBean(o);
        // For folder "lamp" and page "index.html" this gives PATH + "lamp/mainUI/index.html", the
        // file that getMainWebUrl points at.
        String filePath = PATH + deviceBean.getPluginFolder() + MAIN_PATH + deviceBean.getPluginDetailHtml();
        String htmlUrl = getMainWebUrl(deviceBean.getPluginFolder(), deviceBean.getPluginDetailHtml());
        BaseHtmlDeviceInfobean deviceFromDB = DeviceInfoDao.getDevice(deviceBean.getSupplyCode(), deviceBean.getDeviceType());
        if (deviceFromDB == null) {         //第一次添加设备，该设备不存在
            //下载压缩包
            download(deviceBean, mContext);
        } else {   //否则判断版本，版本相等且文件存在就跳转，否则执行插件下载
            if (!TextUtils.equals(deviceFromDB.getPluginVersion(), deviceBean.getPluginVersion())) {
                download(deviceBean, mContext);
            } else if (new File(filePath).exists()) {
                jumpToPage(mContext, htmlUrl, o, jtpi);
            } else {
                download(deviceBean, mContext);
            }
        }
        return htmlUrl;
    }

    private static void jumpToPage(Context context, String Url, Object o, JumpToPageInterface jtpi) {
        if (null != jtpi) {
            jtpi.onJumpToPage(context, Url, o);
        }
    }

    /**
     * Storage permission is requested first; only onSuccess creates PATH_DIR and starts
     * DownloadService with the bean as a serializable extra, and onFail does nothing.
     */
    public static void download(final BaseHtmlDeviceInfobean deviceBean, final Context mContext) {
        PermissonUtil.doStoragePermission(new PermissonUtil.CallBack() {
            @Override
            public void onSuccess(boolean isPermissionGranted) {
                File dir = new File(PATH_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                Intent intent = new Intent(mContext, DownloadService.class);
                intent.putExtra(DownloadService.EXTRA_DEVICE_BEAN, deviceBean);
                mContext.startService(intent);
            }

            @Override
            public void onFail() {

            }
        }, mContext);
    }

    /**
     * Extracts PATH + pluginFolder + ".zip", the file DownloadService writes, into PATH using 7z.
     * The command runs on Schedulers.io() and the result is observed on the Android main thread.
     */
    public static void unZip(final Context mContext, Object object, JumpToPageInterface jumpToPage) {
        final BaseHtmlDeviceInfobean deviceBean = getPluginBean(object);
        String zip = PATH + deviceBean.getPluginFolder() + ".zip";
        final String htmlUrl = getMainWebUrl(deviceBean.getPluginFolder(), deviceBean.getPluginDetailHtml());
        final String cmd = Command.getExtractCmd(zip, PATH);
        final Object finalO = object;
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int result = P7ZipApi.executeCommand(cmd);
                // A non-zero 7z exit code is sent as an error, so onCompleted never runs; no
                // record is saved and no page is opened.
                if (result != 0) {
                    subscriber.onError(new RuntimeException("extract failed: " + result));
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                // Saving the record with the current pluginVersion only after a successful extract
                // is what lets a later checkPlugin find a matching version and open the page
                // rather than download again.
                DeviceInfoDao.updateDeviceBean(new BaseHtmlDeviceInfobean(deviceBean.getDeviceType(), deviceBean.getSupplyCode(), deviceBean.getPluginZipUrl(),
                        deviceBean.getPluginBindHtml(), deviceBean.getPluginDetailHtml(), deviceBean.getPluginFileName(),
                        deviceBean.getPluginVersion(), deviceBean.getPluginFolder()));
                //通过回调跳转页面
                jumpToPage(mContext, htmlUrl, finalO, jumpToPage);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer result) {

            }
        });
    }

    public static String getMainWebUrl(String fileFolder, String detailHtml) {
        String mainWebUrl = "file:///" + PATH + fileFolder + MAIN_PATH + detailHtml;
        return mainWebUrl;
    }

    public static String getGuideWebUrl(String fileFolder, String detailHtml) {
        String guideWebUrl = "file:///" + PATH + fileFolder + GUIDE_PATH + detailHtml;
        return guideWebUrl;
    }

    /**
     * Reads eight String fields by name from any object, so callers can pass their own bean types;
     * a field that cannot be read comes back null, and id stays 0.
     */
    public static BaseHtmlDeviceInfobean getPluginBean(Object ob) {
        //根据反射获取该Object的各个属性来新建一个Javabean
        String pluginZipUrl = getFieldValueByFieldName("pluginZipUrl", ob);
        String pluginDetailHtml = getFieldValueByFieldName("pluginDetailHtml", ob);
        String pluginBindHtml = getFieldValueByFieldName("pluginBindHtml", ob);
        String pluginFileName = getFieldValueByFieldName("pluginFileName", ob);
        String pluginFolder = getFieldValueByFieldName("pluginFolder", ob);
        String pluginVersion = getFieldValueByFieldName("pluginVersion", ob);
        String deviceType = getFieldValueByFieldName("deviceType", ob);
        String supplyCode = getFieldValueByFieldName("supplyCode", ob);
        BaseHtmlDeviceInfobean deviceBean = new BaseHtmlDeviceInfobean(deviceType, supplyCode, pluginZipUrl,
                pluginBindHtml, pluginDetailHtml, pluginFileName, pluginVersion, pluginFolder);
        return deviceBean;
    }

    public static String getFieldValueByFieldName(String fieldName, Object object) {
        String fieldValue = null;
        try {
            // getDeclaredField sees only fields declared on the object's own class, so an
            // inherited field is not found. A missing field, a non-String value
            // (ClassCastException) or a null object all end in the catch and return null.
            Field field = object.getClass().getDeclaredField(fieldName);
            //设置对象的访问权限，保证对private的属性的访问
            field.setAccessible(true);
            fieldValue = (String) field.get(object);
        } catch (Exception e) {
            // 如果没有该fieldName的字段就返回null
        }
        return fieldValue;
    }

    public interface JumpToPageInterface {
        void onJumpToPage(Context context, String url, Object object);
    }
}
