/*
 * Runs smart-link Wi-Fi provisioning for a new appliance while showing a ripple animation and a
 * percentage counter. The activity is launched with the Wi-Fi credentials and an AddDeviceBean,
 * and starts linking as soon as its views are set up. A successful link is followed by a bind-info
 * request, and only when that also succeeds is the bean filled in and passed to
 * DeviceInfoActivity. The linkOk flag is shared by the SDK callbacks, stopLink and the progress
 * timer, and decides whether linking is cancelled and when the timer stops.
 */
package com.zalvafen.smarthome.ui.equipment;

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

import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceBindInfoCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseApplication;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.sdkHaier.AddDeviceErrorPageActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.WaveView;

public class ChooseAddMachineActivity extends BaseActivity {

    private TextView show_search;

    private WaveView mWaveView;

    /**
     * Kept as an explicit activity reference so the anonymous SDK callbacks can navigate from it.
     */
    private ChooseAddMachineActivity mContext;

    private TextView toolbarTitle;
    /**
     * Stored in a field so the dialog's own click listener can dismiss it.
     */
    private Dialog dlg;
    private uSDKDeviceManager uSDKDeviceMgr = uSDKDeviceManager.getSingleInstance();
    private String wifiName="";
    private String wifiPwd="";
    private AddDeviceBean bean;
    /**
     * Created on the thread that builds the activity; it drives progressRunnable once per second.
     */
    private Handler mHandler=new Handler();
    private TextView textProgress;

    @Override
    protected void initViews() {
        mContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        show_search = (TextView) findViewById(R.id.show_search);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("发现设备");
        mWaveView = (WaveView) findViewById(R.id.wave_view);
        textProgress = (TextView) findViewById(R.id.textProgress);
        // These extras are the ones toPage puts on the intent.
        wifiName = getIntent().getStringExtra("wifiName");
        wifiPwd = getIntent().getStringExtra("wifiPwd");
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        initWaveView();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }



    @Override
    protected void clickEvents() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_add_machine;
    }

    private void initWaveView() {
        mWaveView.setDuration(9000);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setInitialRadius(getResources().getDimensionPixelSize(R.dimen.distance_100dp));
        mWaveView.setColor(Color.parseColor("#1388F7"));
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
        mWaveView.start();

        // Order matters: the views read above must exist before linking starts, because the
        // callbacks touch mWaveView and the timer writes to textProgress.
        isWaitingJoinWifiDeviceDeal();
        exec_smartlink_config();
        mHandler.post(progressRunnable);
    }


    private String waiting2joinwifidevicemac;

    private void isWaitingJoinWifiDeviceDeal() {
        Intent intent = getIntent();
        // toPage never adds a "mac" extra, so the field stays null when the activity is opened
        // through that helper.
        String mac = getIntent().getStringExtra("mac");
        if (intent != null && mac != null) {
            waiting2joinwifidevicemac = mac;
        }
    }

    //SmartLink的设备配置
    private boolean linkOk;
    private void exec_smartlink_config() {
        linkOk=false;
        // The 100 passed here matches the 100 steps of the progress counter below.
        uSDKDeviceMgr.configDeviceBySmartLink(wifiName, wifiPwd, 100, new IuSDKSmartLinkCallback() {

            @Override
            public void onSmartLinkCallback(uSDKDevice device, uSDKErrorConst err) {

                // Only the first successful device is handled; later callbacks after a success
                // return straight away.
                if(linkOk) return;

                if (err == uSDKErrorConst.RET_USDK_OK) {
                    linkOk=true;
                    getBindInfoKey(device);//调用配网成功接口
                } else {
                    showConfigFailedInfo(err);
                    linkOk = false;
                }
                // A receive trace is recorded after every callback that gets past the guard,
                // whether it succeeded or failed.
                dealuTraceConfigEnd();

            }

        });
    }

    private void showDevice(uSDKDevice ud, String bindInfoKey) {
        if (ud != null) {
            // Only the MAC and type identifier are copied into the bean that is forwarded;
            // bindInfoKey is not stored.
            bean.setMac(ud.getDeviceMac());
            bean.setTypeTypeidentifier(ud.getTypeIdentifier());
            next();
        }
    }

    private void getBindInfoKey(final uSDKDevice targetDevice) {
        // The send trace is recorded here, once a device is found and the bind-info request
        // starts.
        dealuTraceConfigBegin();
        //获取设备绑定信息Key
        targetDevice.getDeviceBindInfo("YOUR_BIND_INFO_TOKEN", new IuSDKGetDeviceBindInfoCallback() {
            @Override
            public void onDeviceBindInfoGet(uSDKErrorConst err, final String bindInfoKey) {
                if (uSDKErrorConst.RET_USDK_OK == err) {
                    Log.e("bindInfoKey", "获得绑定信息key成功");
                    showDevice(targetDevice, bindInfoKey);

                } else {
                    Log.e("bindInfoKey", "获得绑定信息key错误" + err.getErrorId());
                    // Resetting the flag lets the stopLink call inside showConfigFailedInfo really
                    // cancel linking.
                    linkOk = false;
                    showConfigFailedInfo(err);
                }
            }
        });
    }

    private void next(){
        // The activity finishes after forwarding, so pressing back from the device page does not
        // return to this screen.
        DeviceInfoActivity.toThisPage(mContext, bean);
        finish();
    }

    private void dealuTraceConfigBegin() {
        TraceNode traceNode = new TraceNode();
        traceNode.setBusinessName("configDeviceBySmartLinkWithSSID");
        traceNode.setProtocol("local");
        BaseApplication.trace.addSendRequestTraceNode(traceNode);
    }

    private void dealuTraceConfigEnd() {
        TraceNode traceNode = new TraceNode();
        traceNode.setBusinessName("configDeviceBySmartLinkWithSSID");
        traceNode.setProtocol("local");
        BaseApplication.trace.addReceiveResponseTraceNode(traceNode);
    }

    //配网失败处理
    private void showConfigFailedInfo(uSDKErrorConst err) {

        // For this error code the method returns before leaving the screen, so linking and the
        // animation carry on.
        if(err.getErrorId()==-21105 ) return; //忽略该错误码

        toPage(mContext, AddDeviceErrorPageActivity.class);
        finish();
        stopLink();
        mWaveView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops further one-second updates from reaching a destroyed view.
        mHandler.removeCallbacks(progressRunnable);
        mWaveView.stop();
        stopLink();
    }

    //停止Link
    private void stopLink(){

        if(linkOk) return;//如果配网成功，则不去终止配网

        // The activity finishes in the callback, whatever error code is returned.
        uSDKDeviceMgr.stopSmartLinkConfig(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst uSDKErrorConst) {
               finish();
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted so the user has to confirm before cancelling; keys other than back
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showNormalModeDialog();
            return true;
        }
        return false;
    }

    private void showNormalModeDialog(){

        // Only one listener is supplied, and it stops linking and then dismisses the dialog. The
        // other listener slot is given null.
        dlg = DialogUtil.showDoubleConfirmDialog("是否取消配置？", "是", "否", this,
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopLink();
                        dlg.dismiss();
                    }
                });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                 showNormalModeDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Counts down from 100, one step per run of progressRunnable.
     */
    private int time=100;

    private Runnable progressRunnable=new Runnable() {
        @Override
        public void run() {

            time--;

            // The shown value is 100 minus the count: the first run (count 99) shows 1%, and the
            // run that brings the count to 2 shows 98%. From a count of 1 onward the text no
            // longer changes.
            if(time>1)
             textProgress.setText((100-time )+"%");

            // Rescheduling stops on the run where the count reaches -1 while linkOk is false,
            // which is about 100 seconds after the first post.
            if(time<0 && !linkOk)
            mHandler.removeCallbacks(progressRunnable);
            else
            mHandler.postDelayed(progressRunnable,1000);
        }
    };

    public static void toPage (Context context, AddDeviceBean bean,String wifiName,String wifiPwd ){
        Intent i = new Intent(context,ChooseAddMachineActivity.class);
        Bundle b = new Bundle();
        // The bean travels in a Bundle as a Serializable, and initViews reads it back with
        // getSerializableExtra.
        b.putSerializable("bean",bean);
        i.putExtra("wifiName",wifiName);
        i.putExtra("wifiPwd",wifiPwd);
        i.putExtras(b);
        context.startActivity(i);
    }
}
