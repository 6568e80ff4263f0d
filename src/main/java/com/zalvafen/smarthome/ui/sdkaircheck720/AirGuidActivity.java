/*
 * Setup-guide screen that reads an AddDeviceBean from the "bean" extra. When the next button is
 * pressed and camera permission is granted, it opens ScanToAddActivity720 with that bean. Unlike
 * AirGuid2Activity, it has no checkbox and no API-level check, so the permission helper runs on
 * every press.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.utils.PermissonUtil;

import rx.functions.Action1;

public class AirGuidActivity extends BaseActivity {


    private AirGuidActivity mContext;
    private AddDeviceBean bean;
    private View next;

    @Override
    protected void initViews() {
        mContext = this;
        initTitle("安装指导");
        next = findViewById(R.id.next);
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void clickEvents() {
        baseCliked(next, new Action1() {
            @Override
            public void call(Object o) {
                // Scanning starts only from the success callback. A refused permission leaves the
                // user here, because onFail is empty.
                PermissonUtil.doCameraPermission(new PermissonUtil.CallBack() {
                    @Override
                    public void onSuccess(boolean flag) {
                        ScanToAddActivity720.toScanPage(mContext,bean);
                    }

                    @Override
                    public void onFail() {

                    }
                }, mContext);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_airguid;
    }

    private void initTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
    }
    /**
     * Stores bean under the same "bean" key that initViews reads back.
     */
    public static void toThisPage(Activity mContext, AddDeviceBean bean) {
        Intent intent = new Intent(mContext, AirGuidActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
