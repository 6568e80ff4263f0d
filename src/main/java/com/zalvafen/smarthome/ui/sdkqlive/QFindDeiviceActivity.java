/*
 * Runs the camera-add step. Once location permission is granted, it hands the Wi-Fi name,
 * password, trimmed device id and nickname from the launching intent to
 * QGCameraManager.doAddDevice, and meanwhile animates a progress bar and a blinking light image as
 * a countdown. A JSON reply whose code is "0" leads to DeviceInfoActivity; any other code, an
 * unparsable reply or a progress value of 100 leads to AddDeviceErrorPageActivity. The puase and
 * added flags hold both exits back while the activity is paused, and onResume replays them.
 * Cancelling through the back key or the toolbar asks for confirmation, then clears the pending
 * add and finishes.
 */
package com.zalvafen.smarthome.ui.sdkqlive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.netease.qingguo.http.volley.QGResponse;
import com.netease.qingguo.manager.QGCameraManager;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.equipment.DeviceInfoActivity;
import com.zalvafen.smarthome.ui.sdkHaier.AddDeviceErrorPageActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.PermissonUtil;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.RoundCornerProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class QFindDeiviceActivity extends BaseActivity {
    private String mid;
    private ImageView mImageView;
    private RoundCornerProgressBar progress;
    private QFindDeiviceActivity mContext;
    private CustomDialog dlg;
    private AddDeviceBean bean;
    private String wifiName;
    private String wifiPwd;
    private String deviceNickName;
    private boolean puase;
    private boolean added;

    /**
     * Does nothing while paused; onResume calls it again once the progress value has reached 100.
     * Any exception from clearAddDevice is swallowed, so the error page still opens.
     */
    private void toErrorPage() {
        if (!puase) {


            try {
                QGCameraManager.clearAddDevice();
            } catch (Exception e) {

            }
            toPage(mContext, AddDeviceErrorPageActivity.class);
            finish();
        }
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        View rightTitle = findViewById(R.id.right_title);
        title.setText("发现设备");

        rightTitle.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalModeDialog();
            }
        });

    }

    /**
     * Starts at -1, which matches neither light image, so the first tick shows the red light and
     * later ticks alternate between red and blue.
     */
    int rid = -1;
    /**
     * Fixed coordinates handed to doAddDevice for every add.
     */
    private double[] location = {1, 1};

    /**
     * Counts up from 10 by one per tick. With a tick every 1200 ms, the bar fills after 90 ticks,
     * about 108 seconds.
     */
    private int progresValue = 10;
    Handler mHandler = new Handler();
    /**
     * Runs on the main thread through mHandler, and it is the only code that writes progresValue.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // A value of 100 is the timeout: the error page opens instead of another step.
            if (progresValue >= 100) {
                toErrorPage();
            } else {
                progresValue++;
                progress.setProgress(progresValue);

                if (rid == R.mipmap.qg_redlight) {
                    rid = R.mipmap.qg_bluelight;
                } else {
                    rid = R.mipmap.qg_redlight;
                }

                mImageView.setImageResource(rid);
            }
        }
    };

    @Override
    protected void initViews() {
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");

        wifiName = getIntent().getStringExtra("wifiName");
        wifiPwd = getIntent().getStringExtra("wifiPwd");
        deviceNickName = getIntent().getStringExtra("deviceNickName");
        mContext = this;
        initTitle();
        progress = (RoundCornerProgressBar) findViewById(R.id.progress);
        mImageView = (ImageView) findViewById(R.id.im);
        mid = bean.getMac();

        // The add only starts once location permission is granted; a refusal shows a toast and
        // leaves through stopLink.
        PermissonUtil.doLocationPermission(new PermissonUtil.CallBack() {
            @Override
            public void onSuccess(boolean allGranted) {
                findDevice();
            }

            @Override
            public void onFail() {
                ToastUtil.ShowToast_long(mContext, "请开启定位权限");
                stopLink();
            }
        }, mContext);


    }

    private void findDevice() {
        Log.e("QFInd   mid:", mid + ";  wifi:" + wifiName + ";   nickname:" + deviceNickName);
        // The password is prefixed with an empty string and then trimmed, and mid is the mac read
        // from the bean. The code in the reply is compared as text, so a numeric 0 and a string
        // "0" both count as success.
        QGCameraManager.doAddDevice(wifiName, "" + wifiPwd.trim(), mid.trim(), deviceNickName, location, new QGResponse() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    String code = String.valueOf(object.opt("code"));
                    if (TextUtils.equals(code, "0")) {
                        QGCameraManager.clearAddDevice();
                        bean.setMac(mid);
                        QFindDeiviceActivity.this.next();


                    } else {
                        toErrorPage();
                    }
                } catch (JSONException e) {
                    toErrorPage();
                }

            }
        });

        // Ticker thread that reads progresValue without touching views and posts each tick to the
        // main thread, stopping once the value reaches 100.
        new Thread() {
            @Override
            public void run() {
                super.run();

                while (progresValue < 100) {
                    SystemClock.sleep(1200);
                    mHandler.post(progressRunnable);
                }


            }
        }.start();


    }

    /**
     * Stays on this page while paused; onResume moves on then.
     */
    private void next() {
        // Set before the pause check so that onResume can replay a success that arrived while
        // paused.
        added = true;
        if (puase) {
            return;
        }
        DeviceInfoActivity.toThisPage(mContext, bean);

        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        puase = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        puase = false;
        // What came while paused: the add's success, else the timeout that opens the error page.
        if (added) {
            next();
        } else if (progresValue >= 100) {
            toErrorPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qgfind_device;
    }

    @Override
    protected void clickEvents() {

    }

    /**
     * The bean goes in through a Bundle and the strings as plain extras. initViews reads them
     * under the same keys and needs the bean to read the mac.
     */
    public static void toPage(Context context, AddDeviceBean bean, String usr, String psw, String deviceNickName) {
        Intent intent = new Intent(context, QFindDeiviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtra("wifiName", usr);
        intent.putExtra("wifiPwd", psw);
        intent.putExtra("deviceNickName", deviceNickName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Back is consumed to show the cancel dialog; every other key returns false without calling
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showNormalModeDialog();
        } else {
            return false;
        }
        return true;
    }

    private void showNormalModeDialog() {

        // One listener only dismisses the dialog and leaves the add running; the other cancels the
        // add through stopLink.
        dlg = DialogUtil.showDoubleConfirmDialog("是否取消配置？", "是", "否", mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopLink();
            }
        });
    }

    /**
     * Clears the pending add in the camera SDK, ignoring any exception, then closes the page
     * without opening another.
     */
    private void stopLink() {
        try {
            QGCameraManager.clearAddDevice();
        } catch (Exception e) {

        }
        finish();
    }
}
