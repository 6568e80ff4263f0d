/*
 * Guide screen shown before binding a camera. It receives an AddDeviceBean under the "bean" extra,
 * sets the toolbar title and hides the right button. Its next view passes the same bean on to
 * QGSetWifiActivity.toPage; the bean is only carried through and is never read here.
 */
package com.zalvafen.smarthome.ui.sdkqlive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;

import rx.functions.Action1;

/**
 * QCAMERA---- 设备绑定指引界面
 * */
public class GuidActivity extends BaseActivity {

    private GuidActivity mContext;
    private View next;
    private TextView btn_right;
    private AddDeviceBean bean;


    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbar_title =  (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("安装指导");
        btn_right.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViews() {
        mContext=this;
        // The extra key must match the one toPage writes. If the activity is started without it,
        // bean is null and is passed on as null.
        bean= (AddDeviceBean) getIntent().getSerializableExtra("bean");
        initTitle();
        next= findViewById(R.id.next);

    }

    @Override
    protected void clickEvents() {
        // The click is wired through baseCliked from the base activity, and the stored mContext is
        // the activity that starts the next screen.
        baseCliked(next, new Action1() {
            @Override
            public void call(Object o) {
                QGSetWifiActivity.toPage(mContext,bean);
            }
        });
    }


    /**
     * Puts the bean under "bean", the key initViews reads back.
     */
    public static void toPage(Activity from, AddDeviceBean deviceBean) {
        Intent intent=new Intent(from,GuidActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("bean",deviceBean);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guid;
    }
}
