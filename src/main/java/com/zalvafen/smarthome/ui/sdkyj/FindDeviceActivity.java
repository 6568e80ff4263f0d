/*
 * Runs the network-configuration step for adding a device. It takes a Wi-Fi name, password and
 * AddDeviceBean from its intent, starts a wave animation and a YajingConfigTask with those
 * credentials, and shows a once-a-second progress counter. A success callback whose first
 * comma-separated field has the expected prefix stores the rest of that field as the bean's MAC
 * and opens DeviceInfoActivity. A wrong prefix, or about 100 seconds without success, opens
 * AddDeviceErrorPageActivity instead. The back key and toolbar home both go through a confirmation
 * dialog; linkOk and time are shared by the progress Runnable, the callback and that dialog.
 */
package com.zalvafen.smarthome.ui.sdkyj;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.talvefen.sdk_ext.smartlink.ConfigDeviceCallback;
import com.talvefen.sdk_ext.smartlink.YajingConfigTask;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.equipment.DeviceInfoActivity;
import com.zalvafen.smarthome.ui.sdkHaier.AddDeviceErrorPageActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.WaveView;

/**
 * 发现设备界面
 */
public class FindDeviceActivity extends BaseActivity {

    private TextView toolbarTitle;
    private TextView show_search;
    private WaveView mWaveView;
    private FindDeviceActivity mContext;
    private AddDeviceBean bean;
    private TextView textProgress;
    private YajingConfigTask yajingConfigTask = null;
    private String wifiName = "";
    private String wifiPwd = "";
    private boolean linkOk;//连接是否完成
    private String waiting2joinwifidevicemac;
    private Dialog dlg;
    private Handler mHandler = new Handler();
    /**
     * Countdown in ticks. progressRunnable takes one off per tick, and the percentage shown is 100
     * minus it.
     */
    private int time = 100;
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            time--;
            // The text changes only while time is 2 or more, so it stops at 98% and keeps that
            // value at time 1 and 0.
            if (time > 1) {
                textProgress.setText((100 - time) + "%");
            }
            // Timeout path: the first tick runs as soon as it is posted, so time reaches -1 on the
            // 101st tick, about 100 seconds in. If linkOk is still false then, the error page
            // replaces this screen. Once linkOk is true, the Runnable keeps rescheduling itself
            // until onDestroy removes it.
            if (time < 0 && !linkOk) {
                mHandler.removeCallbacks(progressRunnable);
                mWaveView.stop();
                stopLink();
                toPage(mContext, AddDeviceErrorPageActivity.class);
                finish();
            } else {
                mHandler.postDelayed(progressRunnable, 1000);
            }
        }
    };

    @Override
    protected void initViews() {
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        show_search = (TextView) findViewById(R.id.show_search);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("发现设备");
        mWaveView = findViewById(R.id.wave_view);
        textProgress = findViewById(R.id.textProgress);
        wifiName = getIntent().getStringExtra("wifiName");
        wifiPwd = getIntent().getStringExtra("wifiPwd");
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        initWaveView();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initWaveView() {
        mWaveView.setDuration(9000);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setInitialRadius(getResources().getDimensionPixelSize(R.dimen.distance_100dp));
        mWaveView.setColor(Color.parseColor("#1388F7"));
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
        mWaveView.start();
        try {
            startYajingConfig();
        } catch (Exception e) {

        }
    }

    @Override
    protected void clickEvents() {

    }

    private void next() {

            DeviceInfoActivity.toThisPage(mContext, bean);
            finish();


    }

    private void startYajingConfig() {
        // The counter starts together with the configuration task, so the timeout is measured from
        // the moment configuration begins.
        mHandler.post(progressRunnable);
        ConfigDeviceCallback callBack = new ConfigDeviceCallback() {
            @Override
            public void onConfigLog(String log) {
            }

            @Override
            public void onConfigFail() {
            }

            @Override
            public void onConfigSuccess(String s) {
                // Only the first comma-separated field is used. For "1055ABC,x", str is "1055ABC"
                // and the device id is "ABC" once the four prefix characters are dropped.
                String str = s.split(",")[0];
                if (!str.startsWith("1055")) {
                    toPage(mContext, AddDeviceErrorPageActivity.class);
                    finish();
                    return;
                }
                String deviceid = str.substring(4, str.length());

                // With linkOk set, a later tick at time -1 no longer takes the timeout branch to
                // the error page.
                linkOk = true;
                bean.setMac(deviceid);
                next();
            }


        };
        yajingConfigTask = new YajingConfigTask(this, callBack, true);
        yajingConfigTask.execute(wifiName, wifiPwd);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback is what ends the self-rescheduling Runnable after success. The
        // task is finished too, in case the screen is left while it still runs.
        mHandler.removeCallbacks(progressRunnable);
        mWaveView.stop();
        if (yajingConfigTask != null) {
            yajingConfigTask.finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_add_machine;
    }

    private void stopLink() {
        if (linkOk) {
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyDown, KeyEvent event) {

        // Only the back key's down event is consumed, so leaving by back always goes through the
        // confirmation dialog.
        if (keyDown == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showNormalModeDialog();
            return true;
        }
        return false;
    }

    private void showNormalModeDialog() {
        dlg = DialogUtil.showDoubleConfirmDialog("是否取消配置？", "是", "否", this, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopLink();
                // Once time is below zero the timeout path has already finished the activity, so
                // the confirm button then only dismisses the dialog.
                if (yajingConfigTask != null && time >= 0) {
                    yajingConfigTask.finish();
                    finish();
                }
                dlg.dismiss();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                showNormalModeDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The extra keys here must match those read in initViews. The bean travels in a Bundle merged
     * into the intent's extras.
     */
    public static void toPage(Context context, AddDeviceBean bean, String name, String pwd) {
        Intent intent = new Intent(context, FindDeviceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtra("wifiName", name);
        intent.putExtra("wifiPwd", pwd);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
