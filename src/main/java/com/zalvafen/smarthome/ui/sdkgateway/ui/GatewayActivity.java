/*
 * Shows one gateway device, read as DeviceNewBean.DataBean from the "deviceItem" extra. initViews
 * gets a GatewayDeviceManager for that item and context from GatewayDeviceManager.get, then builds
 * a transparent toolbar titled with the device name. The toolbar has a visible "more" image button
 * whose click asks the manager to open its machine dialog.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkgateway.GatewayDeviceManager;

import rx.functions.Action1;

public class GatewayActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageButton right_title;
    private DeviceNewBean.DataBean deviceItem;
    private GatewayDeviceManager mGatewayDeviceManager;
    private GatewayActivity mContext;

    @Override
    protected void initViews() {
        mContext = this;
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        deviceItem = (DeviceNewBean.DataBean) intent.getSerializableExtra("deviceItem");
        // The manager is obtained before initTitle. The "more" button's handler calls into it.
        mGatewayDeviceManager = GatewayDeviceManager.get(deviceItem, mContext);

        initTitle();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void clickEvents() {
        // right_title is assigned only in initTitle, so this binding depends on initViews having
        // got that far.
        baseCliked(right_title, new Action1() {
            @Override
            public void call(Object o) {
                mGatewayDeviceManager.initMachineDialog();
            }
        });
    }

    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // "#00000000" has alpha 0, so the toolbar is fully transparent over the layout behind it.
        toolbar.setBackgroundColor(Color.parseColor("#00000000"));
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(deviceItem.getName());
        right_title = (ImageButton) findViewById(R.id.btn_right);
        right_title.setVisibility(View.VISIBLE);
        right_title.setImageResource(R.drawable.getaway_icon_more);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_getway;
    }
}
