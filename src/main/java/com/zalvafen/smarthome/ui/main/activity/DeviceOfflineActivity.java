/*
 * Offline notice for a device, opened by toPageForRusult with the device bean under "device" and
 * the caller's class name under "fromPageName". initViews titles the page with the device name and
 * lists troubleshooting steps. doClick asks DeviceManager whether the device is online. On 1 it
 * posts "updateAction" on RxBus and closes; on 0 it shows a toast and stays. Leaving through the
 * back key or the toolbar arrow posts "quitAction" instead, and both events carry the caller's
 * class name.
 */
package com.zalvafen.smarthome.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.utils.sdn.RxBus;

/**
 * 设备离线页面
 */
public class DeviceOfflineActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private DeviceOfflineActivity mContext;
    private TextView contentText;
    private DeviceNewBean.DataBean deviceItem;
    private String fromPageName;

    @Override
    public int getLayoutId() {

        return R.layout.activity_device_offline;
    }

    private void initTitle(){
        toolbar =  (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        // The ARGB value has zero alpha, so the toolbar is transparent over the layout background.
        toolbar.setBackgroundColor(Color.parseColor("#00000000"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        findViewById(R.id.right_title).setVisibility(View.GONE);

    }

    @Override
    protected void initViews() {
        mContext = this;
        initTitle();
        deviceItem = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("device");
        fromPageName = getIntent().getStringExtra("fromPageName");
        // Appending "" shows a null name as "null" instead of passing null to setText.
        toolbarTitle.setText(""+deviceItem.getName());
        contentText = (TextView) findViewById(R.id.contentText);
        contentText.setText("1.请检查设备电源是否正常\n"+
                "2.请检查设备所连网络是否通畅\n"+
                "3.排查以上问题后，点击下方刷新按键，如还处于离线状态，建议重新添加该设备");
    }

    @Override
    protected void clickEvents() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the arrow through onBackPressed, so the arrow and the back key both post
                // quitAction.
                onBackPressed();
            }
        });
    }

    public void doClick(View view){
        // The dialog is shown before the query and dismissed in the handler on any reply code.
        shapeLoadingDialog.show();
        DeviceManager.getInstance(deviceItem, mContext).isOnline(mContext, deviceItem, new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                shapeLoadingDialog.dismiss();
                switch (msg.what) {
                    case 1:
                        // The event is tagged with the opener's class name, which is null if the
                        // extra was missing.
                        RxBus.get().post("updateAction",fromPageName);
                        // finish() does not go through onBackPressed, so a successful refresh
                        // posts only updateAction, never quitAction.
                        finish();
                        break;
                    case 0:
                        ToastUtil.ShowToast_long(mContext,"当前设备不在线");
                        break;
                    default:

                        break;

                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RxBus.get().post("quitAction",fromPageName);
    }

    /**
     * Starts with plain startActivity; the outcome returns through the RxBus events. The extra
     * keys must match those read in initViews.
     */
    public static void toPageForRusult(Activity activity, DeviceNewBean.DataBean bean){
        Intent intent = new Intent(activity,DeviceOfflineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device",bean);
        intent.putExtra("fromPageName",activity.getClass().getName());
        intent.putExtras(bundle);
        Log.d("fromPageName",activity.getClass().getName());
        activity.startActivity(intent);
    }
}
