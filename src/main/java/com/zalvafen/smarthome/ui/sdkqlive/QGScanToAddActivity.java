/*
 * Gets a camera id for the add flow from one of three sources: a scanned QR code, a code decoded
 * from a gallery image, or an id typed into a dialog. The id is stored as the mac of the
 * AddDeviceBean received from the launcher. Scanned and decoded text goes through parseMac, while
 * a typed id is used as entered. checkIfBinded then asks the server through checkDevice, and only
 * a "000000" reply or a confirmed "000009" reply forwards the bean and Wi-Fi details to
 * QFindDeiviceActivity. The camera preview runs between onResume and onPause, and each path that
 * stays on the page calls startSpot so another code can be read.
 */
package com.zalvafen.smarthome.ui.sdkqlive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.cgs.utils.ToastUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.IconUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QGScanToAddActivity extends BaseActivity implements QRCodeView.Delegate {
    private AlertDialog mDialog;
    private QRCodeView mQRCodeView;
    /**
     * Set at construction and again in initViews; it is the context for the dialogs, toasts and
     * next-page calls.
     */
    protected Activity mContext = this;
    private AddDeviceBean bean;
    private String wifiName;
    private String wifiPwd;
    private String deviceNickName;
    private CompositeSubscription mCompositeSubscription;
    private CustomDialog dlg;
    private View next;
    private TextView choose_qrcde_from_gallery;

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("扫一扫");
        View rightTitle = findViewById(R.id.right_title);
        rightTitle.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        initTitle();
        // The layout's scanner view; this activity receives its results through the
        // QRCodeView.Delegate callbacks.
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        wifiName = getIntent().getStringExtra("wifiName");
        wifiPwd = getIntent().getStringExtra("wifiPwd");
        deviceNickName = getIntent().getStringExtra("deviceNickName");
        mContext = this;
        next = findViewById(R.id.next);
        choose_qrcde_from_gallery = (TextView) findViewById(R.id.choose_qrcde_from_gallery);
        choose_qrcde_from_gallery.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        choose_qrcde_from_gallery.getPaint().setAntiAlias(true);//抗锯齿

    }

    @Override
    protected void clickEvents() {
        baseCliked(next, new Action1() {
            @Override
            public void call(Object o) {
                initEdDialog();
            }
        });
        // The gallery returns through onActivityResult, which decodes the chosen picture.
        baseCliked(choose_qrcde_from_gallery, new Action1() {
            @Override
            public void call(Object o) {
                IconUtil.toGallary((BaseActivity) mContext);
            }
        });


    }


    private void initEdDialog() {

        // The confirm listener reads the id field inside the dialog. An empty id shows a toast and
        // leaves the dialog open. Any other text becomes the mac exactly as typed, without the
        // "yixin:" parsing applied to scans, and is checked before the dialog closes.
        dlg = DialogUtil.showEditableDialog(mContext, "", "请填写摄像机二维码下方的ID数字", "", "", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText ed = (EditText) dlg.findViewById(R.id.ed_wifi);
                String QID = ed.getText().toString();
                if (TextUtils.isEmpty(QID)) {
                    ToastUtil.ShowToast_long(mContext, "请输入正确的ID");
                    return;
                }
                bean.setMac(QID);
                QGScanToAddActivity.this.checkIfBinded();
                dlg.dismiss();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released while the page is hidden. onResume reopens it and restarts
        // recognition, which also rearms scanning when the user returns from QFindDeiviceActivity
        // or the gallery.
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_scan_qg;
    }


    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms pulse of feedback for each scan result, including empty ones.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();


        // Recognition restarts after an empty or invalid result, or once the code's check fails,
        // so another code can be read without leaving the page; a valid code leaves it stopped
        // until onResume.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(mContext, "扫描失败", Toast.LENGTH_SHORT).show();
            mQRCodeView.startSpot();
        } else {
            parseMac(result);
        }
    }

    /**
     * Accepts only text that starts with "yixin:" and has more than two characters after the first
     * "=". The mac is the
     * text between the first and second "=" minus its last two characters, so "yixin:id=ABC123xy"
     * gives "ABC123". split drops trailing empty pieces, which means "yixin:id=" is rejected.
     */
    private void parseMac(String result) {
        String[] split = result.split("=");
        if (result.startsWith("yixin:") && split.length > 1 && split[1].length() > 2) {
            String mac = split[1].substring(0, split[1].length() - 2);
            bean.setMac(mac);
            checkIfBinded();
        } else {
            // Rejected text restarts recognition so that the next code can be read.
            mQRCodeView.startSpot();

            // While a dialog held in dlg is showing, no second invalid-code dialog is stacked over
            // it.
            if (dlg != null && dlg.isShowing()) {

            } else {
                dlg = DialogUtil.showSingleConfirmDialog("不是有效的二维码或条形码，请重试！", "确定", mContext, null);

            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }


    private void checkIfBinded() {
        // Without a network the check is skipped, scanning resumes, and a dialog explains why.
        if (!NetWorkUtil.isNetworkConnected()) {
            mQRCodeView.startSpot();
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), "确定", mContext, null);
            return;
        }

        // With no mac, no request is sent: this returns quietly and leaves recognition as it was.
        if (bean == null || TextUtils.isEmpty(bean.getMac())) {
            return;
        }
        //弹出loading dialog
        shapeLoadingDialog.show();

        //构造参数
        Map<String, String> map = new HashMap<>();
        // The request carries the logged-in user's id and the candidate mac.
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", bean.getMac());
        BaseParams params = new BaseParams();
        params.setParam(map);

        // The request runs on an io thread and its callbacks on the main thread; the subscription
        // is handed to addSubscribe.
        Subscription subscription = RetrofitManager.getInstance().createService()

                .checkDevice(params)
                //网络请求线程
                .subscribeOn(Schedulers.io())
                //结果响应线程
                .observeOn(AndroidSchedulers.mainThread())
                //订阅
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onSuccess(BaseBean data) {
                        // This code means the user already bound this camera. One listener resumes
                        // scanning; the other continues to QFindDeiviceActivity so the camera's
                        // network can be set again.
                        if (TextUtils.equals("000009", data.getRetCode())) {
                            //已被绑定过
                            dlg = DialogUtil.showDoubleConfirmDialog("您已绑定过该摄像机，如需重新设置摄像机的网络环境，请点击“确定”继续绑定", "确定", "取消", mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mQRCodeView.startSpot();
                                    dlg.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    QFindDeiviceActivity.toPage(mContext, bean, wifiName, wifiPwd, deviceNickName);
                                    dlg.dismiss();
                                }
                            });
                        }

                        else if(TextUtils.equals("000000", data.getRetCode())) {
                            // A "000000" reply goes straight to the find page, and scanning stays
                            // stopped until onResume.
                            QFindDeiviceActivity.toPage(mContext, bean, wifiName, wifiPwd, deviceNickName);
                        }

                        else {
                            // Any other retCode is treated as an invalid code: scanning restarts
                            // and the invalid-code dialog is shown.
                            mQRCodeView.startSpot();
                            dlg = DialogUtil.showSingleConfirmDialog("不是有效的二维码或条形码，请重试！", "确定", mContext, null);

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On request failure, scanning restarts and a server-error dialog shows.
                        // The loading dialog is dismissed here as well as in onFinish.
                        mQRCodeView.startSpot();
                        DialogUtil.showSingleConfirmDialog(getString(R.string.empty_server_error), "确定", mContext, null);
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        //关闭loading dialog
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        addSubscribe(subscription);
    }

    /**
     * Uses the same extras and keys as QFindDeiviceActivity.toPage, so initViews can pass them on
     * unchanged.
     */
    public static void toPage(Context context, AddDeviceBean bean, String usr, String psw, String deviceNickName) {
        Intent intent = new Intent(context, QGScanToAddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtra("wifiName", usr);
        intent.putExtra("wifiPwd", psw);
        intent.putExtra("deviceNickName", deviceNickName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan frame is redrawn for any result, including ones that the check below does not
        // handle.
        mQRCodeView.showScanRect();
        // Only this request and result code pair is handled; other results stop after the redraw.
        if (requestCode == 100 && resultCode == 1004) {
            //添加从相册选择图片后的处理
            if (data == null || data.getSerializableExtra("extra_result_items") == null) {
                DialogUtil.showSingleConfirmDialog("图片处理失败", mContext);
                return;
            }
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // Only the first selected image is decoded.
            decodePic(images.get(0).path);
        }
    }

    /**
     * Decoding runs in doInBackground, off the main thread. onPostExecute runs on the main thread
     * and either shows the invalid-code dialog for an empty result or passes the text to parseMac,
     * the same parser used for live scans.
     */
    private void decodePic(final String picturePath) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return QRCodeDecoder.syncDecodeQRCode(picturePath);
            }

            @Override
            protected void onPostExecute(String result) {
                if (TextUtils.isEmpty(result)) {
                    dlg = DialogUtil.showSingleConfirmDialog("不是有效的二维码或条形码，请重试！", "确定", mContext, null);
                } else {
                    parseMac(result);
                }
            }
        }.execute();
    }
}
