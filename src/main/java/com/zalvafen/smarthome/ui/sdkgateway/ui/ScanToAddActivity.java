/*
 * Scans a QR code with the camera and registers the scanned text as the MAC of a device whose
 * other details arrive in the intent. The camera and scan line start in onResume and stop in
 * onPause. Each scan result goes to bind, which sends a device init request. On success the device
 * info page opens and this page closes; an empty result or a failure shows a message and restarts
 * scanning after a delay through start.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.equipment.DeviceInfoActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扫一扫
 */
public class ScanToAddActivity extends BaseActivity implements QRCodeView.Delegate {
    /**
     * This activity registers itself as the view's delegate, so scan results arrive in
     * onScanQRCodeSuccess.
     */
    private QRCodeView mQRCodeView;
    protected Activity mContext = this;
    /**
     * Device to register, read from the "bean" extra; each non-empty scan result overwrites its
     * MAC before bind reads it.
     */
    private AddDeviceBean deviceBean;
    private CustomDialog dlg;

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        //顶部导航栏
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("扫一扫");
        findViewById(R.id.right_title).setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        // The loading dialog gets its title here, so bind can show it directly.
        shapeLoadingDialog.setTitle("配置中...");
        initTitle();
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        deviceBean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        mContext = this;
    }
    /**
     * Stops the scan line and releases the camera while the activity is not in the foreground;
     * onResume restarts both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("oooo","onPause");
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
        Log.d("oooo","onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void clickEvents() {
    }

    /**
     * Vibrates for 200 milliseconds to signal that a code was read.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Scanning stops first, so no further results arrive while this one is handled. An empty
     * result shows a toast and resumes scanning after start's delay.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        mQRCodeView.stopSpot();
        vibrate();

        if (TextUtils.isEmpty(result)) {
            Toast.makeText(mContext, "扫描失败", Toast.LENGTH_SHORT).show();
            start();
        } else {

            // The scanned value becomes the MAC that bind sends as both id and mac.
            deviceBean.setMac(result+"");
            bind();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    /**
     * Shows the scan frame again after returning from another activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mQRCodeView.showScanRect();
    }
    private void bind() {
        // Without a network the method returns after the dialog, and scanning resumes after start's delay.
        mQRCodeView.stopSpot();
        if (!NetWorkUtil.isNetworkConnected()) {
            dlg = DialogUtil.showSingleConfirmDialog("" + getString(R.string.empty_net_error), "确定", mContext, null);
            start();
            return;
        }
        shapeLoadingDialog.show();

        // The scanned MAC is sent as both id and mac, and the device type as both
        // typeTypeidentifier and deviceType.
        Map<String, Object> map = new HashMap<>();
        map.put("operCode", "OP000038");
        map.put("supplyCode", deviceBean.getSupplyCode());
        //deviceType
        map.put("typeTypeidentifier", deviceBean.getDeviceType());
        map.put("id", deviceBean.getMac());
        map.put("mac", deviceBean.getMac());
        map.put("deviceType", deviceBean.getDeviceType());

        map.put("name", deviceBean.getDeviceName());
        map.put("userId", CommandConstant.user.getUserId());

        BaseParams params = new BaseParams();
        params.setParam(map);
        Map<String, Object> entity = new HashMap<>();
        entity.put("param", map);
        // Callbacks run on the main thread because they open dialogs and start activities.
        addSubscribe(RetrofitManager.getInstance().createService().deviceInit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        // On success the device info page opens with the same bean and this
                        // activity finishes. On any other code a message dialog appears, unless
                        // one is already showing.
                        if (TextUtils.equals(bean.getRetCode(), "000000")) {
                            DeviceInfoActivity.toThisPage(mContext, deviceBean);
                            finish();
                        } else {
                            if (dlg!=null&&dlg.isShowing()) return;
                            dlg = DialogUtil.showSingleConfirmDialog(bean.getRetMsg(), "确定", mContext, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        dlg = DialogUtil.showSingleConfirmDialog(msg, "确定", mContext, null);
                        shapeLoadingDialog.dismiss();
                        start();
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                        start();
                    }

                    @Override
                    public void onLaunch() {

                    }
                }));
    }

    private void start() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mQRCodeView.startSpot();
                Log.d("oooo", "start");
            }
        }, 5000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_scan;
    }

    /**
     * Wraps the bean in a Bundle under the "bean" key that initViews reads back.
     */
    public static void toScanPage(Context context, AddDeviceBean addDeviceBean) {
        Intent intent = new Intent(context, ScanToAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",addDeviceBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
