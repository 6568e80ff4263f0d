/*
 * Scans a QR code with the camera and sends the decoded text down one of several add-device paths,
 * chosen by the supply code of the AddDeviceBean passed in. A true "mart" extra skips all of that
 * and opens the text as a web page. Otherwise "SDN" binds through DeviceManager, "TCP" checks a
 * tracker, and "NB" either follows a shared device or checks the device status, depending on
 * whether the text is a URL. The camera runs between onResume and onPause, and every failure
 * dialog restarts spotting. Network requests collect in one CompositeSubscription that is cleared
 * in onDestroy, and a posted EventBusBindSuccess closes the screen.
 */
package com.zalvafen.smarthome.ui.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.cgs.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.bean.DevicesListBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.devicemart.newmart.MartWebViewActivity;
import com.zalvafen.smarthome.ui.equipment.DeviceInfoActivity;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.ui.smokeSensor.activity.DeviceActivationActivity;
import com.zalvafen.smarthome.ui.smokeSensor.activity.ManualInputActivity;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusBindSuccess;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.PermissonUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ScanToAddActivity extends BaseActivity implements QRCodeView.Delegate {


    /**
     * Holds this activity as the context for toasts and dialogs; initViews assigns it again.
     */
    protected BaseActivity mContext = this;
    private QRCodeView mQRCodeView;
    /**
     * Shared by the offline dialog and the SDN bind handler, so bind skips a new error dialog
     * while this one is still showing.
     */
    private CustomDialog dlg;
    private Button btnAdd;
    /**
     * Carries the supply code that picks the scan path, and receives the scanned text as its mac.
     * It is never null after initViews.
     */
    private AddDeviceBean deviceBean;
    private CompositeSubscription mCompositeSubscription;
    private AlertDialog mDialog;
    private Pattern pattern = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");//正则判断请求地址是否合法；
    private CustomDialog customDialog;
    private CustomDialog customDialogFail;
    /**
     * True only when the "mart" intent extra was set; any scan then opens a web page instead of
     * adding a device.
     */
    private boolean martOk;

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        ((TextView) findViewById(R.id.toolbar_title)).setText("扫一扫");


        (findViewById(R.id.right_title)).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_scan;
    }

    @Override
    protected void initViews() {
        // toScanPage does not set "mart", so screens opened through it always get false here.
        martOk = getIntent().getBooleanExtra("mart", false);
        RelativeLayout rlNbInput = (RelativeLayout) findViewById(R.id.rb);
        btnAdd = (Button) findViewById(R.id.next);
        initTitle();
        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
        deviceBean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        // The manual-entry row shows only for NB devices. The null check must come first, because
        // deviceBean is replaced with an empty bean just below.
        if (deviceBean != null && deviceBean.getSupplyCode().equals("NB")) {
            rlNbInput.setVisibility(View.VISIBLE);
        } else {
            rlNbInput.setVisibility(View.GONE);
        }
        if (deviceBean == null) {
            // An empty bean has no supply code, so a scan only stores the mac and none of the SDN,
            // NB or TCP branches match.
            deviceBean = new AddDeviceBean();
        }

        mContext = this;
        // Paired with the unregister in onDestroy; it lets onDataSynEvent close this screen once
        // another screen posts a bind success.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCompositeSubscription != null) {
            // Unsubscribes every request added through addSubscribe, so no callback touches
            // dialogs or the scanner after the activity is gone.
            mCompositeSubscription.unsubscribe();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusBindSuccess e) {
        if (e != null) {
            // Delivered on the main thread; any non-null bind-success event closes the scanner.
            finish();
        }
    }

    @Override
    protected void clickEvents() {
        // throttleFirst passes the first tap and drops further taps for 500 ms, so a double tap
        // opens ManualInputActivity once.
        RxView.clicks(btnAdd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Intent intent = new Intent(ScanToAddActivity.this, ManualInputActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Spotting is stopped before the camera it reads frames from is released.
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera must be open before the scan frame is drawn and spotting starts; it is
        // reopened on each return to the foreground.
        mQRCodeView.startCamera();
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
    public void onScanQRCodeSuccess(String result) {
        // Vibrates on every decode callback, including one with empty text.
        vibrate();
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(mContext, "扫描失败", Toast.LENGTH_SHORT).show();
            // Restarts spotting so the user can try again without leaving the screen.
            mQRCodeView.startSpot();
        } else {
            if (!NetWorkUtil.isNetworkConnected()) {
                dlg = DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), "确定", mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        // Spotting resumes only when the user dismisses the offline dialog.
                        mQRCodeView.startSpot();
                    }
                });
                return;
            }
            if (martOk) {
                // In mart mode the whole scanned text is passed as the URL, and the scanner
                // closes.
                MartWebViewActivity.loadUrl(mContext, result, "");
                finish();
                return;
            }
            Log.e("TAG", result);
            // The raw text becomes the mac that bind() sends for SDN devices.
            deviceBean.setMac("" + result);
            if (TextUtils.equals("SDN", deviceBean.getSupplyCode())) {
                bind();
            } else if (TextUtils.equals("NB", deviceBean.getSupplyCode())) {
                if (!TextUtils.isEmpty(result)) {
                    boolean matches = pattern.matcher(result).matches();
                    int index = -1;
                    //扫出来的是网址时，需要提取出“=”后面的字符串作为sn；
                    index = result.indexOf("=");
                    if (matches && index != -1) {//分享；
                        String sn = result.substring(index + 1, result.length());
                        Log.i("TAG", "onScanQRCodeSuccess: sn - " + sn);
                        followShare(sn);
                    } else {
                        // Text that is not a URL, or a URL without '=', is treated as the device
                        // serial itself.
                        checkNStatus("" + result);
                    }
                }

            } else if (TextUtils.equals("TCP", deviceBean.getSupplyCode())) {
                checkTrackerDevice("" + result);
            }
        }
    }

    /**
     * Checks a scanned tracker serial with the server, sending the user id, login name and serial
     * as "mac".
     */
    private void checkTrackerDevice(final String sn) {
        shapeLoadingDialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("userId", "" + CommandConstant.user.getUserId());
        param.put("mobile", CommandConstant.user.getLoginName());
        param.put("mac", sn);
        BaseParams params = new BaseParams();
        params.setParam(param);
        addSubscribe(RetrofitManager.getInstance().createService().checkTrackerStatus(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean model) {
                        shapeLoadingDialog.dismiss();
                        // The tracker is added only when retCode equals "000000". Any other code
                        // shows retMsg and waits for the user.
                        if (model.getRetCode().equals("000000")) {
                            //成功添加
                            TrackerUtil.setSn(sn);
                            AddDeviceBean deviceBean = new AddDeviceBean();
                            deviceBean.setMac(sn);
                            deviceBean.setDeviceName("守护宝");
                            deviceBean.setSupplyCode("TCP");
                            deviceBean.setDeviceType("1008");
                            deviceBean.setDeviceScene("1");
                            deviceBean.setSupplyCode("TCP");
                            DeviceInfoActivity.toThisPage(ScanToAddActivity.this, deviceBean);
                            // Closes the scanner so Back from the device page does not return to
                            // it.
                            finish();
                        } else {
                            shapeLoadingDialog.dismiss();
                            customDialog = DialogUtil.showSingleConfirmDialog("" + model.getRetMsg(), "确定", ScanToAddActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                    // Dismissing the error dialog restarts spotting so another
                                    // code can be scanned.
                                    mQRCodeView.startSpot();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                        // Transport-level failures show the callback's message and restart
                        // spotting on confirm, just as a rejected retCode does.
                        customDialogFail = DialogUtil.showSingleConfirmDialog(msg, "确认", ScanToAddActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialogFail.dismiss();
                                mQRCodeView.startSpot();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the loading dialog after success or failure, on top of the
                        // dismissals in those callbacks.
                        shapeLoadingDialog.dismiss();
                    }
                }));
    }

    /**
     * 检查NB设备的状态；
     */
    private void checkNStatus(final String sn) {
        shapeLoadingDialog.show();
        // Stops decoding while the request is pending, so the same code is not submitted again;
        // every error path calls startSpot to resume.
        mQRCodeView.stopSpot();
        Map<String, String> param = new HashMap<>();
        param.put("userId", "" + CommandConstant.user.getUserId());
        param.put("mobile", CommandConstant.user.getLoginName());
        param.put("mac", sn);
        BaseParams params = new BaseParams();
        params.setParam(param);
        addSubscribe(RetrofitManager.getInstance().createService().checkNbStatus(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean model) {
                        shapeLoadingDialog.dismiss();
                        // On "000000" the serial moves to DeviceActivationActivity as the "sn"
                        // extra. The scanner is not finished here; it stays open until a
                        // bind-success event arrives.
                        if (model.getRetCode().equals("000000")) {
                            Intent intent = new Intent(ScanToAddActivity.this, DeviceActivationActivity.class);
                            intent.putExtra("sn", sn);
                            startActivity(intent);
                        } else {
                            shapeLoadingDialog.dismiss();
                            customDialog = DialogUtil.showSingleConfirmDialog("" + model.getRetMsg(), "确定", ScanToAddActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                    mQRCodeView.startSpot();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                        customDialogFail = DialogUtil.showSingleConfirmDialog(msg, "确认", ScanToAddActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialogFail.dismiss();
                                mQRCodeView.startSpot();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }
                }));

    }

    /**
     * 分享设备；
     */
    private void followShare(String mac) {
        shapeLoadingDialog.show();
        mQRCodeView.stopSpot();
        Map<String, String> param = new HashMap<>();
        param.put("userId", "" + CommandConstant.user.getUserId());
        // The mac is the text after the first '=' of the scanned share URL. Supply code comes from
        // deviceBean, which is NB on the only path that calls this method.
        param.put("mac", mac);
        param.put("supplyCode", deviceBean.getSupplyCode());
        param.put("type", "1");
        BaseParams params = new BaseParams();
        params.setParam(param);
        addSubscribe(RetrofitManager.getInstance().createService().followShare(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean model) {
                        shapeLoadingDialog.dismiss();
                        if (model.getRetCode().equals("000000")) {
                            // The following device page gets a bean marked follow=true with an
                            // empty mac and NB supply code, and the scanner closes.
                            DevicesListBean.DataBean dataBean = new DevicesListBean.DataBean();
                            dataBean.setMac("");
                            dataBean.setName("智能烟感");
                            dataBean.setFollow(true);//是否是分享的设备；
                            dataBean.setSupplyCode("NB");
                            com.zalvafen.smarthome.ui.sdkgateway.ui.DeviceInfoActivity.toThisPage(ScanToAddActivity.this, dataBean);
                            finish();
                        } else {
                            shapeLoadingDialog.dismiss();
                            customDialog = DialogUtil.showSingleConfirmDialog("" + model.getRetMsg(), "确定", ScanToAddActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                    mQRCodeView.startSpot();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                        customDialogFail = DialogUtil.showSingleConfirmDialog(msg, "确认", ScanToAddActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialogFail.dismiss();
                                mQRCodeView.startSpot();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }
                }));

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Redraws the scan frame when another activity returns a result here.
        mQRCodeView.showScanRect();
    }

    @Override
    public void addSubscribe(Subscription subscription) {
        // The composite is created on first use; requests added after onDestroy has unsubscribed
        // it are unsubscribed as soon as they are added.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(subscription);

    }

    @SuppressLint("HandlerLeak")
    private void bind() {
        // DeviceManager reports back through this Handler. The what codes 0 and 2 carry an error
        // text and 1 carries a success text, each in msg.obj, which must be non-null.
        DeviceManager.getInstance(mContext).bindDevice(deviceBean, deviceBean.getDeviceName(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Code 0 does not stack error dialogs: it returns while the shared dlg is
                        // still showing.
                        if (dlg != null && dlg.isShowing()) {
                            return;
                        }
                        dlg = DialogUtil.showSingleConfirmDialog(msg.obj.toString(), mContext);
                        break;

                    case 1://绑定成功；

                        // Opens the device info page and shows the success text as a long toast;
                        // this branch does not close the scanner.
                        DeviceInfoActivity.toThisPage(mContext, deviceBean);
                        ToastUtil.ShowToast_long(mContext, "" + msg.obj.toString());
                        break;
                    case 2:
                        DialogUtil.showSingleConfirmDialog(msg.obj.toString(), mContext);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public static void toScanPage(final Context mContext, final AddDeviceBean bean) {
        // The scanner opens only after camera permission is granted; on denial onFail does nothing
        // and no screen opens.
        PermissonUtil.doCameraPermission(new PermissonUtil.CallBack() {
            @Override
            public void onSuccess(boolean rationale) {
                Intent intent = new Intent(mContext, ScanToAddActivity.class);
                Bundle bundle = new Bundle();
                // Stored under "bean", the key initViews reads with getSerializableExtra; a null
                // bean there falls back to an empty AddDeviceBean.
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

            @Override
            public void onFail() {

            }
        }, mContext);
    }
}
