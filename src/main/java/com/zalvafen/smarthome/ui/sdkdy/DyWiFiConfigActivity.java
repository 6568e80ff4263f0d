/*
 * Base screen for a device Wi-Fi setup flow. initViews reads the device bean and Wi-Fi credentials
 * from the launching Intent, sets up the wave animation and toolbar, then calls start, which runs
 * the startWifiConfig hook that subclasses fill in. Back navigation and subclasses end the flow
 * through stopWifiConfig, which stops the animation, can show a toast and the error page, and
 * finishes the activity. The isPause flag is set in onPause and cleared in onStart, and it keeps
 * the error page from opening while the screen is paused.
 */
package com.zalvafen.smarthome.ui.sdkdy;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.sdkHaier.AddDeviceErrorPageActivity;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.WaveView;

import java.util.ArrayList;
import java.util.List;

public abstract class DyWiFiConfigActivity extends BaseActivity {
    private WaveView mWaveView;
    /**
     * Both credential fields are filled from the "wifiName" and "wifiPwd" extras in initViews;
     * getStringExtra returns null for a missing extra, so the empty defaults do not survive a
     * launch without them.
     */
    protected String mWifiSSID = "";
    protected String mWifiPwd = "";
    private AddDeviceBean deviceItem;
    private List<WiFiScanDevice> mBindDeviceList = new ArrayList<>();
    private List<BindResult> mBindResultList = new ArrayList<>();
    private Toolbar toolbar;
    private DyWiFiConfigActivity mContext;
    private CustomDialog dlg;
    /**
     * When true, start shows a long toast and skips startWifiConfig, although the wave animation
     * has already been started by then.
     */
    private boolean mIsConfiguring;
    private TextView toolbarTitle;
    private boolean isPause = false;

    private void setLoadingVisibility() {
        mWaveView.start();
    }

    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("发现设备");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_add_machine;

    }

    @Override
    protected void initViews() {
        // The keys match those that EspOneStepActivity.toThisPage writes into its Intent.
        deviceItem = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        mWifiSSID = getIntent().getStringExtra("wifiName");
        mWifiPwd = getIntent().getStringExtra("wifiPwd");
        mContext = this;
        initWaveView();
        initTitle();
        start();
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
                // Back navigation ends the flow quietly: an empty message means no toast, and
                // false means no error page.
                stopWifiConfig("", false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void start() {
        setLoadingVisibility();
        // The animation is started before this guard, so it keeps running even when the method
        // returns early.
        if (mIsConfiguring) {
            ToastUtil.ShowToast_long(mContext, "正在配网中...");
            return;
        }
        startWifiConfig();

    }


    /**
     * 开始配网
     */
    protected void startWifiConfig() {

    }

    /**
     * This must run before start, because start calls mWaveView.start on the view configured here.
     */
    private void initWaveView() {
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        mWaveView.setDuration(9000);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setInitialRadius(getResources().getDimensionPixelSize(R.dimen.distance_100dp));
        mWaveView.setColor(Color.parseColor("#1388F7"));
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
    }

    /**
     * Ends the flow. A non-empty message becomes a long toast, and errorPage true opens
     * AddDeviceErrorPageActivity before finish. If the error page is wanted while the activity is
     * destroyed, finishing or paused, the method returns at once, so finish is not reached on that
     * path.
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
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // stopWifiConfig reads this flag to decide whether the error page may be started.
        isPause = true;
    }
}
