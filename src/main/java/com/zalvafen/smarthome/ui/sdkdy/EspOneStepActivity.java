/*
 * One-step Wi-Fi provisioning screen built on the EspTouch library. initViews reads the device
 * bean and password and calls startWifiConfig, which runs EsptouchAsyncTask3 with the current
 * SSID, BSSID and password and starts the wave animation and a once-per-second percentage ticker.
 * A first result with a BSSID becomes the device MAC and opens DeviceInfoActivity; otherwise the
 * error page is shown. If the ticker runs out or the user presses back, stopWifiConfig interrupts
 * the task under mLock and finishes.
 */
package com.zalvafen.smarthome.ui.sdkdy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.equipment.DeviceInfoActivity;
import com.zalvafen.smarthome.ui.sdkHaier.AddDeviceErrorPageActivity;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.WaveView;

import java.util.List;

/**
 * 一键配网
 */
@SuppressLint("Registered")
public class EspOneStepActivity extends BaseActivity {

    private WaveView mWaveView;
    /**
     * wifi密码
     */
    private String apPassword;
    private AddDeviceBean deviceItem;
    private Toolbar toolbar;
    private EspOneStepActivity mContext;
    private TextView textProgress;
    /**
     * onPreExecute sets this to mLock; it stays null until a task is launched, which makes close
     * do nothing before then.
     */
    private Object mObj = null;
    private boolean isPause = false;
    /**
     * This lock guards creation of mEsptouchTask on the background thread against interruption
     * from stopWifiConfig on the main thread.
     */
    private final Object mLock = new Object();
    private Handler handler = new Handler();
    private IEsptouchTask mEsptouchTask;
    private int time = 100;
    /**
     * startWifiConfig posts this ticker at once, and it reposts itself every 1000 ms. Each run
     * decrements time and shows 100 - time percent while time > 1, so the text goes 1%, 2% … 98%.
     * When time reaches -1, about 100 seconds in, it stops itself and the animation and calls
     * stopWifiConfig with the error page.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 1) {
                textProgress.setText(String.valueOf(100 - time) + "%");
            }
            if (time < 0) {
                handler.removeCallbacks(progressTicker);
                mWaveView.stop();
                stopWifiConfig("", true);
            } else {
                handler.postDelayed(progressTicker, 1000);
            }

        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_add_machine;
    }

    private void initWaveView() {
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        mWaveView.setDuration(9000);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setInitialRadius(getResources().getDimensionPixelSize(R.dimen.distance_100dp));
        mWaveView.setColor(Color.parseColor("#1388F7"));
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
    }

    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("发现设备");
    }

    @Override
    protected void initViews() {
        deviceItem = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        apPassword = getIntent().getStringExtra("wifiPwd");
        mContext = this;
        initWaveView();
        initTitle();
        textProgress = (TextView) findViewById(R.id.textProgress);

        startWifiConfig();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isPause = false;
    }

    @Override
    protected void clickEvents() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopWifiConfig("", false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the ticker keeps it from calling stopWifiConfig after the activity is
        // destroyed.
        handler.removeCallbacks(progressTicker);
        super.onDestroy();
    }

    /**
     * Interrupts the EsptouchTask while holding lock. A null lock means no task was launched, and
     * a null task means the background thread has not built it yet.
     */
    public void close(Object lock, IEsptouchTask esptouchTask) {
        if (lock == null) {
            return;
        }
        synchronized (lock) {
            if (esptouchTask != null) {
                esptouchTask.interrupt();
            }
        }
    }

    protected void startWifiConfig() {
        // Both checks must pass, a known connected SSID and an active Wi-Fi connection; otherwise
        // a single-button dialog closes the screen.
        if (AppUtil.getConnectWifiSSid(mContext) != null && NetWorkUtil.isWifi(mContext)) {
            // 网络是否可用
            String apSsid = NetWorkUtil.getWifiConnectedSsid(mContext);
            String apSsidName = NetWorkUtil.getWifiConnectedBssid(mContext);
            // The params are read back by index in doInBackground: SSID, the connected BSSID, the
            // password, and a count as a string.
            new EsptouchAsyncTask3().execute(apSsid, apSsidName, apPassword, "1");
            mWaveView.start();
            handler.post(progressTicker);
        } else {
            DialogUtil.showSingleConfirmDialog("请先连接到Wi-Fi网络", "返回", mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    private class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>> {
        @Override
        protected void onPreExecute() {
            mObj = mLock;
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            // Only task creation is locked. executeForResults runs outside the lock, so
            // stopWifiConfig can take mLock and interrupt the task while it waits.
            synchronized (mLock) {
                String apSsid = NetWorkUtil.getWifiConnectedSsidAscii(params[0], mContext);
                String apBssid = params[1];
                String apPassword = params[2];
                String taskResultCountStr = params[3];
                int taskResultCount = Integer.parseInt(taskResultCountStr);
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, EspOneStepActivity.this);
            }
            return mEsptouchTask.executeForResults(1);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            IEsptouchResult firstResult = null;
            if (result != null) {
                firstResult = result.get(0);

            }
            // A non-empty BSSID in the first result is stored as the device MAC before handing off
            // to DeviceInfoActivity.
            if (firstResult != null && (firstResult.getBssid() != null && !TextUtils.isEmpty(firstResult.getBssid()))) {
                deviceItem.setMac("" + firstResult.getBssid());
                DeviceInfoActivity.toThisPage(mContext, deviceItem);
                finish();
            } else {
                // On failure the ticker stops and the error page opens only while the activity is
                // alive; this screen is not finished on this path.
                handler.removeCallbacks(progressTicker);
                if (!mContext.isFinishing() && !mContext.isDestroyed()) {
                    toPage(mContext, AddDeviceErrorPageActivity.class);
                }
            }
        }
    }

    /**
     * Same exit path as the base screen, plus interrupting the EsptouchTask under mLock before
     * finish. When the error page is requested while the screen is paused, finishing or destroyed,
     * the method returns early, so neither the interruption nor finish happens.
     */
    protected void stopWifiConfig(String message, boolean errorPage) {
        mWaveView.stop();
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.ShowToast_long(mContext, message);
        }
        if (errorPage) {
            if (mContext.isDestroyed() || mContext.isFinishing() || isPause) {
                return;
            }
            toPage(mContext, AddDeviceErrorPageActivity.class);
        }
        synchronized (mLock) {
            close(mObj, mEsptouchTask);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Puts the device bean into a Bundle under "bean" and the credentials under "wifiName" and
     * "wifiPwd"; initViews reads "bean" and "wifiPwd" back.
     */
    public static void toThisPage(Context context, AddDeviceBean bean, String wifiSSID, String wifiPwd) {
        Intent intent = new Intent(context, EspOneStepActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtra("wifiName", wifiSSID);
        intent.putExtra("wifiPwd", wifiPwd);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
