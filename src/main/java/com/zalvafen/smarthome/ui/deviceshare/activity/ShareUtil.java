/*
 * Sends WeChat share requests and posts a device-share request to the server, all on behalf of a
 * BaseActivity. Both WeChat paths first look for the WeChat package with isWeixinAvilible. They
 * then build a WXMediaMessage with a 150x150 copy of the app logo as its thumbnail and hand a
 * SendMessageToWX.Req to an IWXAPI. When asked, shareDevice also reports a finished share task two
 * seconds later and may show a task dialog. shareToFriends posts the chosen device to the server,
 * ends the activity's loading dialog in each success or failure callback, and finishes the
 * activity when the server accepts. Each network subscription is handed to the activity through
 * addSubscribe.
 */
package com.zalvafen.smarthome.ui.deviceshare.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.devicemart.newmart.MartWebViewActivity;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareInfoBean;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareUserBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.WxUtil;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareUtil {
    /**
     * Activity kept by an instance; the static methods take their own activity argument and never
     * read this field.
     */
    private final BaseActivity mContext;

    private ShareUtil(BaseActivity c) {
        this.mContext = c;
    }

    /**
     * Builds a new ShareUtil on every call and caches nothing, so synchronized only serializes
     * construction.
     */
    public static synchronized ShareUtil getInstance(BaseActivity conmptext){
        return new ShareUtil(conmptext);
    }

    /**
     * 判断 用户是否安装微信客户端
     */
    public static boolean isWeixinAvilible(Context context) {
        // Walks the list of every installed package and returns true at the first exact match on
        // the WeChat package name. It returns false when the list is null or nothing matches.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 asks for basic package info only, which is enough because just packageName is
        // read.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void shareVedioToFriends(String videoUrl, BaseActivity mContext) {

        if (!isWeixinAvilible(mContext)) {
            DialogUtil.showSingleConfirmDialog("请先安装微信", mContext);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        // A null or empty URL stops the share with a retry dialog, after the API object has
        // already been created.
        if (TextUtils.isEmpty(videoUrl)) {
            DialogUtil.showSingleConfirmDialog("视频数据加载失败,请重试", mContext);
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = "来自翼家的视频分享";
        msg.description = "来自翼家APP绑定的青果摄像头拍摄，此链接有效时间为30分钟。";
        // Decodes the logo, scales it to 150x150 and recycles the full-size bitmap, since only the
        // scaled copy is turned into thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.yj_logo);
        Bitmap thumb2 = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = WxUtil.bmpToByteArray(thumb2, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // Tags the request with its kind plus the send time in milliseconds.
        req.transaction = "video" + System.currentTimeMillis();
        req.message = msg;
        // Fixed to the chat-session scene; this method offers no other target.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享微信
     *
     * @param dataBean 传递参数
     */
    public static void shareDevice(ShareInfoBean.DataBean dataBean, BaseActivity mContext,
                                   final boolean taskcomplete, final int sence) {

        if (!isWeixinAvilible(mContext)) {
            DialogUtil.showSingleConfirmDialog("请先安装微信", mContext);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        // dataBean must be non-null; its URL, title and description fill the webpage message.
        webpage.webpageUrl = dataBean.getShareUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = dataBean.getTitle();
        msg.description = dataBean.getDesc();
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.yj_logo);
        Bitmap thumb2 = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        msg.thumbData = WxUtil.bmpToByteArray(thumb2, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Scene comes from the caller; the three-argument overload passes WXSceneSession.
        req.scene = sence;
        api.sendReq(req);
        // Without taskcomplete the method ends once the request has been handed to WeChat.
        if (!taskcomplete) {
            return;
        }
        // Handler bound to the main looper, so the delayed task and the dialog it may show run on
        // the UI thread.
        Handler handler = new Handler(mContext.getMainLooper());

        handler.postDelayed(new Runnable() {
            // Held as a field so the click listener created inside onSuccess can dismiss the same
            // dialog it belongs to.
            public CustomDialog dlg;

            @Override
            public void run() {
                //调用任务完成接口：
                if (!NetWorkUtil.isNetworkConnected()) {
                    return;
                }

                Map<String, Object> parMap = new HashMap<>();
                // Relies on CommandConstant.user being set; the id is turned into a String by
                // appending "".
                parMap.put("userId", CommandConstant.user.getUserId() + "");
                parMap.put("activityType", "SHARE_DEV");
                BaseParams parm = new BaseParams();
                parm.setParam(parMap);
                // Request runs on the io scheduler and its callbacks are delivered on the main
                // thread.
                Subscription subscription = RetrofitManager.getInstance().createService().taskCompleted(parm)
                        .subscribeOn(
                                Schedulers.io()
                        )
                        .observeOn(
                                AndroidSchedulers.mainThread()
                        ).subscribe(new MHttpCallback<TaskCompletedBean>(mContext) {
                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onSuccess(final TaskCompletedBean response) {
                        // A task dialog appears only when retCode equals "000000" and data is
                        // present; any other reply is ignored.
                        if (response.getRetCode().equals("000000") && response != null && response.getData() != null) {
                            dlg = DialogUtil.showTaskDlg(response.getData().getActivity(), mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg.dismiss();
                                    // Closes the dialog first, then opens the task's URL in
                                    // MartWebViewActivity with an empty third argument.
                                    MartWebViewActivity.loadUrl(mContext, response.getData().getActivity().getUrl(), "");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
                mContext.addSubscribe(subscription);
            }
        }, 2000);

    }

    /**
     * 分享微信
     *
     * @param dataBean 传递参数
     */
    public static void shareDevice(ShareInfoBean.DataBean dataBean, BaseActivity mContext, final boolean taskcomplete) {
        // Convenience overload that always shares to a WeChat chat session.
        shareDevice(dataBean, mContext, taskcomplete, SendMessageToWX.Req.WXSceneSession);

    }

    public static void shareToFriends(DeviceNewBean.DataBean dataBean, ShareUserBean.DataBean userBean, final BaseActivity mContext) {

        // Offline is caught before the loading dialog opens, so nothing has to be dismissed here.
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), mContext);
            return;
        }
        //验证中提示

        mContext.shapeLoadingDialog.show();
        // With no logged-in user, the loading dialog is closed and the method returns without
        // telling the user.
        if (CommandConstant.user == null) {
            mContext.shapeLoadingDialog.dismiss();
            return;
        }
        //主动向服务器发送数据
        Map<String, Object> parMap = new HashMap<>();
        // shareDevList always holds a single entry describing this one device: its name, mac,
        // supplyCode and devPower.
        List<Object> lists = new ArrayList<>();

        Map<String, Object> params = new HashMap<>();
        params.put("deviceName", dataBean.getName());
        params.put("mac", dataBean.getMac());
        params.put("supplyCode", dataBean.getSupplyCode());
        params.put("devPower", dataBean.getDevPower());
        lists.add(params);
        BaseParams parm = new BaseParams();
        parm.setParam(parMap);
        parMap.put("mobile", userBean.getMobil());
        parMap.put("userId", CommandConstant.user.getUserId() + "");
        parMap.put("shareDevList", lists);
        Subscription subscription = RetrofitManager.getInstance().createService().share(parm)
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                ).subscribe(new MHttpCallback<TaskCompletedBean>(mContext) {
            @Override
            public void onSuccess(TaskCompletedBean baseBean) {
                mContext.shapeLoadingDialog.dismiss();
                // On a non-"000000" code, the server's retMsg is shown in a dialog and the
                // activity stays open.
                if (baseBean.getRetCode().equals("000000")) {
                    ToastUtil.ShowToast_long(mContext, baseBean.getRetMsg());
                    if (baseBean.getData() != null && baseBean.getData().getActivity() != null) {
                        // The task is stored for whichever page opened this one (ShareInfoActivity or
                        // DeviceShareDevicePage), and result 222 tells it to look for it.
                        DeviceShareDevicePage.task = ShareInfoActivity.task = baseBean.getData().getActivity();
                        mContext.setResult(222);
                        mContext.finish();
                    } else {
                        // Success without a task closes the activity without setting a result
                        // code.
                        mContext.finish();
                    }

                } else {
                    DialogUtil.showSingleConfirmDialog(baseBean.getRetMsg(), mContext);
                }

            }

            @Override
            public void onFailure(String msg) {

                // Any transport failure closes the loading dialog and shows the generic network
                // error text.
                mContext.shapeLoadingDialog.dismiss();
                DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), mContext);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onLaunch() {
            }
        });
        mContext.addSubscribe(subscription);
    }

}
