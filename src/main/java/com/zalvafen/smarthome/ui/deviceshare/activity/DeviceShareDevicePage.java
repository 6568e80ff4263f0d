/*
 * Share page for one device, opened through toThisPage with the device in the "deviceItem" extra.
 * On start it fetches share info for the current user and the device's mac. A successful result is
 * kept in mShareInfoBean, which the wxLayout click needs before it can share; yjLayout opens
 * ShareToFreiendsActivity instead. When a result with code 222 arrives and the static task is set,
 * a task dialog appears. Both of the dialog's buttons clear task, so it is offered once.
 */
package com.zalvafen.smarthome.ui.deviceshare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.devicemart.newmart.MartWebViewActivity;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareInfoBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.userCenter.m.ActivityBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceShareDevicePage extends BaseActivity{

    private DeviceShareDevicePage mContext;
    private IWXAPI api;
    private ShareInfoBean mShareInfoBean;
    private DeviceNewBean.DataBean deviceItem;
    /**
     * Static, so it is shared by all instances and outlives any single page; null means no task
     * dialog is shown.
     */
    public static ActivityBean task;  //决定dlg是否执行的判空标记
    private CustomDialog dlg;

    @Override
    public int getLayoutId() {
        mContext = this;
        return R.layout.share_page_next;
    }

    @Override
    protected void initViews() {
        mContext = this;
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        // Must be present, because initData reads its mac straight away.
        deviceItem = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
        initTitle("添加共享");
        yjLayout = findViewById(R.id.yjLayout);
        wxLayout = findViewById(R.id.wxLayout);


        // Runs after yjLayout and wxLayout are found.
        initData();
    }

    private void initData() {

        // When offline only a toast is shown; no request is made and mShareInfoBean stays null.
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;

        }

        String userId = CommandConstant.user.getUserId()+"";
        BaseParams baseParams = new BaseParams();
        Map<String,Object> map=new HashMap<>();
        map.put("userId",userId);
        map.put("mac",deviceItem.getMac());
        baseParams.setParam(map);
        // The loading dialog shown here is closed by onFinish, or by onFailure on error.
        mContext.shapeLoadingDialog.show();
        Subscription subscription = RetrofitManager.getInstance()
                .createService()
                .getShareInfo(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<ShareInfoBean>(mContext) {
                    @Override
                    public void onSuccess(ShareInfoBean shareInfoBean) {
                        // Only retCode "000000" is kept; any other code shows a toast and closes
                        // the page.
                        if (TextUtils.equals(shareInfoBean.getRetCode(), "000000")) {
                            mShareInfoBean = shareInfoBean;
                        } else {
                            ToastUtil.ShowToast_long(mContext, "获取分享链接失败，请重试！");
                            finish();
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the page stays open with no share info, so a wxLayout tap
                        // will show the retry toast.
                        DialogUtil.showSingleConfirmDialog(msg, mContext);
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscription);
    }

    private View yjLayout, wxLayout;

    private void initTitle(String title) {
        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(title);

    }

    @Override
    public void clickEvents() {

        baseCliked(yjLayout, new Action1() {
            @Override
            public void call(Object o) {
                ShareToFreiendsActivity.toThisPage(mContext, deviceItem);
            }
        });

        baseCliked(wxLayout, new Action1() {
            @Override
            public void call(Object o) {
                // Needed because the request may be pending, may have failed, or may never have
                // been sent while offline.
                if (mShareInfoBean == null) {
                    ToastUtil.ShowToast_long(mContext, "获取分享链接失败，请重试！");
                    return;
                }
                ShareUtil.shareDevice(mShareInfoBean.getData(), mContext, true);
            }
        });
    }

    public static void toThisPage(BaseActivity mContext, DeviceNewBean.DataBean deviceItem) {

        // Stores the device under "deviceItem", the same key initViews reads back.
        Intent intent = new Intent(mContext, DeviceShareDevicePage.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceItem", deviceItem);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: result code 222 and a pending task.
        if (resultCode == 222 && task != null) {
            dlg = DialogUtil.showTaskDlg(task, mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // task's url is read before task is cleared; swapping these two lines would
                    // pass a null task.
                    MartWebViewActivity.loadUrl(mContext, task.getUrl(), "");
                    task = null;//清除领取任务
                    dlg.dismiss();
                }
            });
            // The dismiss button is optional; if the dialog has no such view, only the confirm
            // button clears task.
            if(dlg!=null){
                if(dlg.findViewById(R.id.dismiss)!=null){

                    dlg.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            task = null;//清除领取任务
                            dlg.dismiss();
                        }
                    });
                }
            }
        }

    }



}
