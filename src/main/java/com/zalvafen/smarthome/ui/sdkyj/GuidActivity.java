/*
 * Shows the installation guide for a device being added. When its next button is tapped, it opens
 * SetWIFIActivity with the same AddDeviceBean, but only while the phone is on Wi-Fi with a
 * readable SSID. Otherwise a single-button dialog asks the user to connect first.
 */
package com.zalvafen.smarthome.ui.sdkyj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import rx.functions.Action1;

public class GuidActivity extends BaseActivity {
    private GuidActivity mContext;
    private TextView next;
    private TextView btn_right;
    private AddDeviceBean bean;

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        title.setText("安装指导");
        btn_right.setText(getString(R.string.edit));
        btn_right.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    protected void initViews() {
        initTitle();
        mContext = this;
        // The bean arrives under the "bean" key set by toPage and is passed on unchanged.
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        next = (TextView) findViewById(R.id.next);
    }

    @Override
    protected void clickEvents() {
        baseCliked(next, new Action1() {
            @Override
            public void call(Object o) {
                // Both must hold: a non-null SSID from AppUtil and NetWorkUtil.isWifi being true.
                // If either fails, the user stays on this page.
                if (AppUtil.getConnectWifiSSid(mContext) != null && NetWorkUtil.isWifi(mContext)) {
                    SetWIFIActivity.toPage(mContext, bean);
                } else {
                    DialogUtil.showSingleConfirmDialog("请先连接到Wi-Fi网络", mContext);
                }
            }
        });
    }

    /**
     * Takes an Activity rather than a plain Context, so startActivity can run from an activity
     * task without a new-task flag.
     */
    public static void toPage(Activity context, AddDeviceBean bean) {
        Intent intent = new Intent(context, GuidActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yj_guide;
    }
}
