/*
 * Runs the device discovery screen of Wi-Fi network configuration. initViews reads the SSID,
 * password, product model, UUID and target device from the launching intent, builds the wave
 * animation, list and toolbar, then starts a once-per-second progress timer. Scanned devices
 * reported to mConfigCallback are merged into mBindDeviceList and handed to ActivateManager, whose
 * bind results accumulate in mBindResultList, the same list the adapter displays. Tapping a listed
 * result checks its feed id through DeviceManager before opening DeviceInfoActivity.
 * stopWifiConfig is the shared exit path: it clears both lists, optionally shows a toast or the
 * error page, and finishes.
 */
package com.zalvafen.smarthome.ui.sdkjd.config;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.jd.smartcloudmobilesdk.activate.ActivateManager;
import com.jd.smartcloudmobilesdk.activate.BindCallback;
import com.jd.smartcloudmobilesdk.activate.BindResult;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiConfigCallback;
import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseCallback;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.equipment.DeviceInfoActivity;
import com.zalvafen.smarthome.ui.sdkHaier.AddDeviceErrorPageActivity;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi配网UI
 */
public abstract class WiFiConfigActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private AddDeviceBean deviceItem;
    private CustomDialog dlg;
    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_add_machine;
    }

    protected String mWifiSSID = "";
    protected String mWifiPwd = "";
    protected ProductModel mProductModel;
    protected String mProductUUID = "";

    /**
     * Set true by startWifiConfig and false by stopWifiConfig through resetResource; start()
     * refuses to begin a second run while it is true.
     */
    private boolean mIsConfiguring;

    private WiFiConfigAdapter mAdapter;
    private List<WiFiScanDevice> mBindDeviceList = new ArrayList<>();

    private List<BindResult> mBindResultList = new ArrayList<>();

    private ListView mListView;
    private WaveView mWaveView;
    private WiFiConfigActivity mContext;

    /**
     * Set in onPause and cleared in onStart; stopWifiConfig skips opening the error page while it
     * is true.
     */
    private boolean isPause = false;

    /**
     * Clears both lists in place rather than replacing them, so the adapter, which was given
     * mBindResultList itself, sees the emptied data.
     */
    private void resetResource(boolean isConfiguring){
        mIsConfiguring = isConfiguring;
        mBindDeviceList.clear();
        mBindResultList.clear();
    }
    private TextView textProgress;
    @Override
    protected void initViews() {
        deviceItem = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        mWifiSSID = getIntent().getStringExtra("wifiName");
        mWifiPwd = getIntent().getStringExtra("wifiPwd");
        mProductModel = (ProductModel) getIntent().getSerializableExtra("mProductModel");
        mProductUUID = getIntent().getStringExtra("uuid");
        textProgress = findViewById(R.id.textProgress);
        mContext = this;
        initWaveView();
        initListView();
        initTitle();
        findViewById(R.id.tiptext).setVisibility(View.VISIBLE);
        start();
    }
    private void initListView() {
        mListView = (ListView) findViewById(R.id.mListView);
        // The adapter holds the same list instance that mBindCallback appends to, so
        // notifyDataSetChanged there is enough to refresh its rows.
        mAdapter = new WiFiConfigAdapter(mContext,mBindResultList);
        mAdapter.setProductModel(mProductModel);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnTextClickListener(new WiFiConfigAdapter.OnTextClickListener() {
            @Override
            public void onTextClicked(int position) {
                final BindResult bindResult  = mBindResultList.get(position);
                // onFailed leads to the device page and onSuceess only shows the returned message
                // in a dialog, so the page opens only when DeviceManager reports failure for this
                // feed id.
                checkIfBinded(bindResult.getFeedId(), new BaseCallback() {

                    @Override
                    public void onFailed(String message) {
                        jump(bindResult);
                    }

                    @Override
                    public void onSuceess(String message) {
                        DialogUtil.showSingleConfirmDialog(message,mContext);
                    }
                });
            }
        });
    }
    private void jump(BindResult bindResult){
        // Results with any other bind status are ignored here and the screen stays open.
        if(bindResult.getBindStatus()==1||bindResult.getBindStatus()==0) {
            deviceItem.setMac(bindResult.getFeedId());
            DeviceInfoActivity.toThisPage(mContext, deviceItem);
            // An empty message with false finishes this screen without a toast or the error page,
            // after the device page has been started.
            stopWifiConfig("", false);
        }
    }
    private void checkIfBinded(String feedId,BaseCallback callback){
        DeviceManager.getInstance(mContext).checkIfBinded(feedId,callback);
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
    protected void onStart() {
        super.onStart();
        isPause = false;
    }
    @Override
    protected void clickEvents() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopWifiConfig("",false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the timer does not touch views or call finish after the
        // activity is destroyed.
        mHandler.removeCallbacks(timer);
    }

    private void start(){

        // Guards against a second start while a run is active; otherwise starts the animation and
        // the timer.
        if(mIsConfiguring){
            ToastUtil.ShowToast_long(mContext, "正在配网中...");
        }else{
            mWaveView.start();
            startWifiConfig();
        }
    }

    private void initWaveView(){
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        mWaveView.setDuration(9000);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setInitialRadius(getResources().getDimensionPixelSize(R.dimen.distance_100dp));
        mWaveView.setColor(Color.parseColor("#1388F7"));
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
    }
    private Handler mHandler = new Handler();
    /**
     * Countdown counter, decremented once per tick; the label shows 100 - time. Example: the first
     * tick makes time 99 and shows 1%, time 2 shows 98%, and from time 1 on the label no longer
     * changes.
     */
    private int time = 100;
    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            time--;
            if(time>1) {
                textProgress.setText(String.valueOf(100 - time) + "%");
            }
            // The run times out only once time drops below zero with no bind result, about 101
            // ticks after the first; if any result has arrived, the timer keeps reposting until
            // onDestroy removes it.
            if (time < 0&&mBindResultList.size()==0) {
                mHandler.removeCallbacks(timer);
                mWaveView.stop();
                stopWifiConfig("", true);
                finish();
            } else {
                mHandler.postDelayed(timer, 1000);
            }
        }
    };
    protected void startWifiConfig(){

        // post queues the first tick on the main thread, so resetResource below runs before that
        // tick reads mBindResultList.
        this.mHandler.post(timer);
        resetResource(true);

    }

    protected void stopWifiConfig(String errorMsg,boolean gotoErrorPage){
        mWaveView.stop();

        resetResource(false);

        if(!TextUtils.isEmpty(errorMsg)){
            ToastUtil.ShowToast_long(mContext, errorMsg);
        }

        if(gotoErrorPage){
            // When the activity is already going away or is paused, this returns early, so
            // finish() below is not reached on this path.
            if(mContext.isDestroyed() || mContext.isFinishing() || isPause){
                return;
            }
            toPage(mContext,AddDeviceErrorPageActivity.class);
        }
        finish();

    }

     /**
      * Null or empty scan reports are ignored; otherwise new devices are added unless already held
      * by equals, and the whole accumulated list, earlier devices included, is passed to
      * activateBindDevice on every report.
      */
     protected WiFiConfigCallback mConfigCallback =  new WiFiConfigCallback(){

        @Override
        public void onScanResult(List<WiFiScanDevice> deviceList) {
            if(deviceList == null || deviceList.isEmpty()){
                return;
            }

            for(WiFiScanDevice device : deviceList){
                if(!mBindDeviceList.contains(device)){
                    mBindDeviceList.add(device);
                }
            }

            if(!mBindDeviceList.isEmpty()){
                ActivateManager.getInstance().activateBindDevice(mBindDeviceList, mBindCallback);
            }
        }

        @Override
        public void onConfigFailed(String msg) {
            // Shows the failure message as a toast, requests the error page and finishes.
            stopWifiConfig(msg,true);
        }
    };

     private BindCallback mBindCallback = new BindCallback() {

        @Override
        public void onSuccess(WiFiScanDevice device, BindResult result) {
            // Ignores callbacks missing the device or result; otherwise records the device and
            // appends a result not already listed by equals, refreshing the list only when one was
            // added.
            if(device == null || result == null){
                return;
            }

            if(!mBindDeviceList.contains(device)){
                mBindDeviceList.add(device);
            }

            if(!mBindResultList.contains(result)){
                mBindResultList.add(result);
                mAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onError(WiFiScanDevice device, String errorMsg) {
            // Only an error without a device ends configuration and opens the error page; errors
            // tied to a specific device are ignored.
            if(device == null){
                stopWifiConfig("",true);
            }
        }

        @Override
        public void onFailure(WiFiScanDevice device, String failureMsg) {
            // Any bind failure ends configuration and requests the error page, regardless of which
            // device failed or of results already listed.
            stopWifiConfig("",true);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }
}
