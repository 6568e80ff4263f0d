/*
 * Shows the final bind result and leads back to the main screen. toThisPage packs the device,
 * success flag, message and picture id into the intent. initViews reads them back, shows the
 * device name, a success or failure title, the message only on failure and the picture, then sets
 * up the toolbar. The button calls backToMainPage, which asks the home tab to refresh only after a
 * successful bind.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import rx.functions.Action1;

public class ConectionResultPage2 extends BaseActivity {
    private Button bt_bind;
    private ImageView deviceIcon;
    private TextView tvResult;
    private TextView tvResult2;
    private TextView deviceName;
    private AddDeviceBean deviceItem;
    private ConectionResultPage2 mContext;
    private CustomDialog dlg;
    private String msg;

    @Override
    protected void initViews() {
        mContext = this;
        bt_bind = (Button) findViewById(R.id.bt_bind);
        deviceName = (TextView) findViewById(R.id.tvName);
        tvResult = (TextView) findViewById(R.id.tvTip);
        tvResult2 = (TextView) findViewById(R.id.tvTip2);
        deviceIcon = (ImageView) findViewById(R.id.im);
        Intent intent = getIntent();
        if (intent == null)
            return;
        deviceItem = (AddDeviceBean) intent.getSerializableExtra("deviceItem");
        isSuccess = intent.getBooleanExtra("isSuccess", false);

        // Is -1 when the extra is missing, and that value is passed unchanged to loadFromDrawable.
        int rid = intent.getIntExtra("rid", -1);
        msg = intent.getStringExtra("msg");
        // A null device name shows as "--" here, while initTitle sets the toolbar title from
        // getDeviceName() without that fallback.
        if (deviceItem != null)
            deviceName.setText(deviceItem.getDeviceName() == null ? "--" : deviceItem.getDeviceName());
        tvResult.setText(isSuccess ? "绑定成功！" : "绑定失败！");
        // On success the second line is emptied. On failure it shows the reply text from the "msg"
        // extra, which ConectionResultPage1 fills from the bind reply's msg.obj.
        tvResult2.setText(isSuccess ? "" : msg);
        loadFromDrawable(mContext, deviceIcon, rid);
        initTitle();
    }

    private void initTitle(){
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tvTitle= (TextView) findViewById(R.id.toolbar_title);
        TextView tvTitle2= (TextView) findViewById(R.id.right_title);
        // Reads deviceItem, which initViews sets from the intent before calling this method.
        tvTitle.setText(deviceItem.getDeviceName());
        tvTitle2.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private boolean isSuccess;

    @Override
    protected void clickEvents() {
        baseCliked(bt_bind, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                backToMainPage();
            }
        });
    }

    @Override
    public int getLayoutId() {
        //返回根布局
        return R.layout.gateway_conection_result_page2;
    }

    /**
     * 返回首页，绑定成功时通知首页刷新
     */
    private void backToMainPage() {
        // Navigation back to the main screen is requested first. The refresh notice follows only
        // when isSuccess is true, so a failed bind leaves the home tab as it was.
        ActivityCollector.BackToMain();
        if(isSuccess)
            Tab1PageUtil.notifyRefresh(false);
    }


    /**
     * ConectionResultPage1's bind handler calls this with the reply text and the picture it chose.
     * rid must be a drawable id, because initViews passes it straight to loadFromDrawable.
     */
    public static void toThisPage(Context mContext, AddDeviceBean deviceItem, boolean isSuccess, String data, int rid) {
        Intent intent = new Intent(mContext, ConectionResultPage2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceItem", deviceItem);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("msg", data);
        intent.putExtra("rid", rid);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
