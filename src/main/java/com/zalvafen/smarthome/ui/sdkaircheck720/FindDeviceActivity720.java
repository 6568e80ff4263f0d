/*
 * Runs Bluetooth Wi-Fi provisioning for a device while showing a wave animation and a percentage
 * countdown. initViews reads the bean and the Wi-Fi credentials set by toPage. initWaveView then
 * starts the animation, the one-second timer and the SearchDevice session. BLE results arrive in
 * bleState, move to the main thread and go to parseResult. parseResult steps through search,
 * connect and configureWifi, then opens DeviceInfoActivity on success or ErrorPage720Activity with
 * a message for each failure code. The timer, linkOk and haseFailed are shared: linkOk keeps a
 * late timeout off the error page, and haseFailed stops the timer from rescheduling.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.equipment.DeviceInfoActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.WaveView;

import health720.blelib.SearchDevice;
import health720.blelib.callback.BleCallback;
import health720.blelib.callback.BleResultCode;

import org.json.JSONObject;

public class FindDeviceActivity720 extends BaseActivity implements BleCallback {

    private FindDeviceActivity720 mContext;
    private TextView textProgress;
    private WaveView mWaveView;
    private String wifiName = "";
    private String wifiPwd = "";
    private String wifiMac = "";
    private AddDeviceBean bean;
    AddDeviceBean deviceItem;
    /**
     * Set only on DEVICE_CONFIGURE_SUCCESS. It is read by the timer and by stopLink.
     */
    private boolean linkOk;

    private TextView toolbarTitle;
    private boolean haseFailed = false;
    private Handler mHandler = new Handler();
    /**
     * Counts time down once per second from 100, and the label shows 100 - time. After the first
     * tick time is 99 and the label reads 1%; the last label update comes at time 2 and reads 98%.
     * When time drops below 0 (the 101st tick) and linkOk is false, the timer stops everything and
     * opens the timeout error page. Otherwise it reposts itself unless haseFailed is set.
     */
    private Runnable timer = new Runnable() {

        @Override
        public void run() {
            time--;
            if (time > 1) {
                textProgress.setText(String.valueOf(100 - time) + "%");
            }
            if (time < 0 && !linkOk) {
                mHandler.removeCallbacks(timer);
                mWaveView.stop();
                stopLink();
                toErrorPage("配置超时，请重试");
                mContext.finish();
            } else {
                if (haseFailed)// 失败的时候直接跳转，其他的情况可能会挂住押后才执行，这里不再执行。
                    return;
                mHandler.postDelayed(timer, 1000);
            }
        }
    };
    /**
     * Seconds left, decremented by timer. The cancel dialog also checks it: a negative value skips
     * the teardown there.
     */
    private int time = 100;

    @Override
    protected void initViews() {
        mContext = this;
        // Keys match those written by toPage, including wifiPwd for the password.
        deviceItem = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        wifiName = getIntent().getStringExtra("wifiName");
        wifiPwd = getIntent().getStringExtra("wifiPwd");
        wifiMac = getIntent().getStringExtra("wifiMac");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("发现设备");
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        textProgress = (TextView) findViewById(R.id.textProgress);
        initWaveView();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_add_machine;
    }

    @Override
    protected void clickEvents() {

    }

    private void initWaveView() {
        mWaveView.setDuration(9000);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setInitialRadius(getResources().getDimensionPixelSize(R.dimen.distance_100dp));
        mWaveView.setColor(Color.parseColor("#1388F7"));
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
        mWaveView.start();
        // The timer needs only the views set above, so it is posted before the SearchDevice
        // session is created. initBle reports its results back through bleState.
        mHandler.post(timer);


        mSearchDevice = new SearchDevice(this, this);
        mSearchDevice.initBle();

    }

    private void next() {
        DeviceInfoActivity.toThisPage(mContext, deviceItem);
        finish();
    }

    /**
     * haseFailed is set before the finishing checks, so the timer halts even when no page is
     * opened because the activity is already finishing or destroyed.
     */
    private void toErrorPage(String errorInfo) {
        haseFailed = true;
        if (mContext.isFinishing())
            return;
        if (mContext.isDestroyed())
            return;
        ErrorPage720Activity.toThisPage(mContext, ErrorPage720Activity.class, errorInfo);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending timer stops it from running against a destroyed activity and
        // reposting itself.
        mHandler.removeCallbacks(timer);
        mWaveView.stop();
    }

    private void stopLink() {
        if (linkOk)
            return;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            showNormalModeDialog();
            return true;
        }
        return false;
    }

    private Dialog dlg;

    private void showNormalModeDialog() {
        // On confirm, scanning is stopped, GATT is closed and the screen finishes, but only when
        // mSearchDevice exists and time is not negative. The dialog is dismissed either way.
        dlg = DialogUtil.showDoubleConfirmDialog("是否取消配置？", "是", "否", this, null, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopLink();
                if (mSearchDevice != null)
                    if (time >= 0) {
                        mSearchDevice.stopScanning();
                        mSearchDevice.closeGatt();
                        finish();
                    }
                dlg.dismiss();
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow goes through the same cancel dialog as the back key.
        if (item.getItemId() == android.R.id.home) {
            showNormalModeDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void bleState(final BleResultCode resultCode, JSONObject resultJson) {
        Log.d("resultCode", resultCode + "   " + resultJson);
        // parseResult may start activities and finish this one, so it is run through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                parseResult(resultCode);

            }
        });

    }
    private void parseResult(BleResultCode code) {
        if (code.equals(BleResultCode.BLUETOOTH_OPEN)) {
            // The search target is the mac scanned into the bean. Prefixing it with "" turns a
            // null mac into the string "null" rather than throwing.
            mSearchDevice.startSearchDevice("" + deviceItem.getMac());
        } else if (code.equals(BleResultCode.DEVICE_FOUNDED)) {//手机搜索到快联接的设备
            mSearchDevice.startConnectDevice();
        } else if (code.equals(BleResultCode.START_SEARCH_WIFI)) {
            // The name, password and wifiMac come from AirSetWifiActivity through toPage.
            mSearchDevice.configureWifi(mContext, wifiName, wifiPwd, wifiMac);
        } else if (code.equals(BleResultCode.DEVICE_CONFIGURE_SUCCESS)) {
            linkOk = true;//配置成功了
            deviceItem.setMac(deviceItem.getMac());
            next();
        }else  if(code.equals(BleResultCode.DEVICE_USB_DISCONNECT)){
            // Each failure code maps to its own message on the error page. Codes not listed here
            // are ignored and leave the countdown running.
            toErrorPage("环境宝Wi-Fi工作模式下需要保证有外接电源，请将您的环境宝通过USB连接外接电源后重试");
        } else if (code.equals(BleResultCode.DEVICE_NOT_FOUND)) {
            toErrorPage("环境宝扫描Wi-Fi信息失败，请尝试重启手机蓝牙开关，或者断开设备电源后重试");
        } else if (code.equals(BleResultCode.DEVICE_SCAN_FAILED)) {
            toErrorPage("环境宝查询不到这个Wi-Fi，请确认这个Wi-Fi正常工作后重试");
        } else if (code.equals(BleResultCode.COMMAND_SEND_TIMEOUT)) {
            toErrorPage("环境宝无法连接到云端，请确认这个Wi-Fi可以连接互联网后重试");

        } else if (code.equals(BleResultCode.WIFI_CONNECT_TIME_OUT)) {
            toErrorPage("连接超时，请重新确认Wi-Fi网络信息和密码后，再次尝试");
        }
    }


    /**
     * Keys must match initViews: wifiPassword is stored under "wifiPwd" and the bean under "bean".
     */
    public static void toPage(Context context, AddDeviceBean bean, String wifiName, String wifiPassword, String wifiMac) {
        Intent i = new Intent(context, FindDeviceActivity720.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        i.putExtra("wifiName", wifiName);
        i.putExtra("wifiPwd", wifiPassword);
        i.putExtra("wifiMac", wifiMac);
        i.putExtras(bundle);
        context.startActivity(i);
    }
    SearchDevice mSearchDevice;
}
