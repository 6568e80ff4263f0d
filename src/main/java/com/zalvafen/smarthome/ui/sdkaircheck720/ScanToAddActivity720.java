/*
 * Scans a QR code or barcode with the ZXing view. A usable code is stored as the bean's mac, and
 * WifiListActivity is opened. Camera preview and spotting follow onResume and onPause, and
 * onScanQRCodeSuccess re-arms spotting after each result so scanning continues. A code is accepted
 * when it starts with CG3 itself, or when its second #-separated field starts with CG3. Anything
 * else shows the invalid-code dialog, one at a time.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ScanToAddActivity720 extends BaseActivity implements QRCodeView.Delegate {
    private QRCodeView mQRCodeView;

    /**
     * Assigned when the object is built and again in initViews. It is the context used for toasts,
     * dialogs and the next screen.
     */
    protected Activity mContext = this;

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(R.mipmap.back);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tv = (TextView)findViewById(R.id.toolbar_title);
        tv.setText("扫一扫");
        findViewById(R.id.right_title).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_scan;
    }

    @Override
    protected void initViews() {
        initTitle();
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        // The bean must be supplied under "bean", because every non-empty scan writes its mac into
        // it.
        deviceBean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        mContext = this;
    }

    @Override
    protected void clickEvents() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Spotting is stopped before the camera, the reverse of the order in onResume.
        mQRCodeView.stopSpot();
        // 关闭摄像头预览，并且隐藏扫描框
        mQRCodeView.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开始预览
        mQRCodeView.startCamera();
        // 显示扫描框
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String code) {
        /* code : mac
         */
        vibrate();
        // An empty result only shows a toast; spotting is still restarted at the end.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mContext, "扫描失败", Toast.LENGTH_SHORT).show();
        } else {
            // The raw code is stored first, and the # branch overwrites it with just the second
            // field. Example: "ABC#CG3X12" splits into ["ABC", "CG3X12"], so mac becomes "CG3X12".
            // "ABC#XYZ" shows the dialog and leaves mac as "ABC#XYZ".
            deviceBean.setMac("" + code);

            if (code.startsWith("CG3")) {
                // checkState opens WifiListActivity without finishing this screen, so going back
                // resumes scanning through onResume.
                checkState(deviceBean);
            } else {
                String[] ss = code.split("#");
                if (ss.length > 1 && ss[1].startsWith("CG3")) {
                    deviceBean.setMac(ss[1]);
                    checkState(deviceBean);
                } else {
                    // Avoids stacking invalid-code dialogs. The scan is re-armed before this early
                    // return.
                    if (dlg != null && dlg.isShowing()) {
                        mQRCodeView.startSpot();
                        return;
                    }
                    // The dialog is kept in dlg so the check above can tell whether it is still
                    // showing.
                    dlg = DialogUtil.showSingleConfirmDialog("不是有效的二维码或条形码，请重试！", "确定", mContext, null);
                }
            }
        }

        // Re-arms detection on every path except the early return above, which restarts spotting
        // itself.
        mQRCodeView.startSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result that comes back puts the scan frame back on screen.
        mQRCodeView.showScanRect();
    }

    private CompositeSubscription mCompositeSubscription;
    private AlertDialog mDialog;
    private AddDeviceBean deviceBean;
    private CustomDialog dlg;

    private void checkState(AddDeviceBean deviceItem) {
        WifiListActivity.toThisPage(mContext, deviceItem);
    }

    private void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * The CompositeSubscription is created on the first add. unSubscribe then releases every
     * subscription added so far.
     */
    @Override
    public void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }




    /**
     * The bean travels in a Bundle under "bean", the key that initViews reads.
     */
    public static void toScanPage(Context con, AddDeviceBean bean) {
        Intent intent = new Intent(con, ScanToAddActivity720.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        con.startActivity(intent);
    }

}
