/*
 * Asks the server for the latest app version and passes the answer to the UpdateFunGO library.
 * CheckAppVersion shows the activity's loading dialog, sends a request with clientType "1" through
 * Retrofit on the io scheduler and handles the result on the main thread. When the return code
 * matches, it packs the version fields into a JSON string kept in the static dataJsonString, sends
 * the version bean to the optional Handler and calls showDialog. showDialog does nothing until
 * such a response has filled that string. getVersion builds a display label from the installed
 * package's version name.
 */
package com.zalvafen.smarthome.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.hugeterry.updatefun.UpdateFunGO;

import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBeanVersion;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppVersionUtil {

    public static String dataJsonString = "";


    /**
     * The subscription is registered with the activity through addSubscribe, and the loading
     * dialog is dismissed in both onFailure and onFinish.
     */
    public static void CheckAppVersion(final BaseActivity mContext, final Handler handler) {
        mContext.shapeLoadingDialog.show();
        Map<String, Object> param = new HashMap<>();
        param.put("clientType", "1");
        BaseParams params = new BaseParams();
        params.setParam(param);
        mContext.addSubscribe(RetrofitManager.getInstance().createService()
                .upVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBeanVersion>(mContext) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBeanVersion data) {
                        // Any other code shows the server's retMsg as a centered toast and leaves
                        // dataJsonString as it was.
                        if (data.getRetCode().equals("000000")) {
                            BaseBeanVersion.VersionBean version = data.getVersion();
                            String minver = version.getMinver();//最低版本
                            String nowver = version.getAppver();//最高
                            String appurl = version.getAppurl();
                            String dispalyVersion = version.getDispalyVersion();

                            // These keys make up the JSON handed to UpdateFunGO.manualStart; "" +
                            // getIntroduce() turns a null introduction into the text "null".
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("changelog", "" + version.getIntroduce());
                            map.put("versionCodeMax", nowver);
                            map.put("versionCodeMin", minver);
                            map.put("installUrl", appurl);
                            map.put("targetVersionName", dispalyVersion);
                            dataJsonString = new JSONObject(map).toString();
                            if (handler != null) {
                                // Message what 1 carries the VersionBean as obj; a null handler is
                                // skipped.
                                handler.obtainMessage(1, version).sendToTarget();
                            }
                            AppVersionUtil.showDialog(mContext);
                        } else {
                            ToastUtils.showCenter(mContext, data.getRetMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }
                })
        );
    }


    /**
     * 比对版本信息显示升级弹窗
     */
    public static void showDialog( Activity mContext) {
        if (TextUtils.isEmpty(dataJsonString)) {
            return;
        }

        // Hands the stored JSON, from the last successful CheckAppVersion response, to the
        // library's manual check.
        UpdateFunGO.manualStart(mContext, dataJsonString);// 手动检查

    }

    /**
     * 获取当前版本
     */
    public static String getVersion( Context context) {
        // Returns "" when the package lookup throws, and otherwise "当前版本: V" followed by the
        // version name.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String path = "https://app.example/esga-web/";
            if (!path.contains("https://app.example")) {
                versionName = versionName + " . " + "build.4134";
            }
            return "当前版本: V" + versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
