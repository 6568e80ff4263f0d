/*
 * Shows an installation guide for a device being added and, when the next view is tapped, asks for
 * the password of the Wi-Fi network the phone is on before opening EspOneStepActivity. toThisPage
 * stores the AddDeviceBean under the "bean" key, and initViews reads it back. clickEvents sends
 * taps on next to initEdDialog, which passes that bean on together with the SSID and the typed
 * password.
 */
package com.zalvafen.smarthome.ui.sdkdy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import rx.functions.Action1;

public class DyGuidActivity1 extends BaseActivity {

    private View next;
    private AddDeviceBean bean;
    /**
     * Kept as a field because the confirm listener has to read the password box from the dialog
     * built in the same call; the listener runs only after showEditableDialog has returned and dlg
     * is assigned.
     */
    private CustomDialog dlg;

    @Override
    protected void initViews() {
        mContext = this;
        initTitle("安装指导");
        next = findViewById(R.id.next);
        // Null if the page was started without the "bean" extra that toThisPage sets, in which
        // case initEdDialog passes null on.
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");

    }

    private void initTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView mTitleTextView = (TextView) findViewById(R.id.toolbar_title);
        mTitleTextView.setText(title);
    }

    @Override
    protected void clickEvents() {
        baseCliked(next, new Action1() {
            @Override
            public void call(Object o) {
                initEdDialog(bean);
            }
        });
    }

    private void initEdDialog(final AddDeviceBean bean) {
        final String wifiName = AppUtil.getConnectWifiSSid(mContext);
        // Both a known SSID and an active Wi-Fi connection are required; otherwise only a notice
        // dialog appears and nothing else happens.
        if (wifiName != null && NetWorkUtil.isWifi(mContext)) {
            dlg = DialogUtil.showEditableDialog(mContext,
                    "请输入Wi-Fi密码",
                    wifiName,
                    "",
                    "请输入Wi-Fi密码",
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String password = ((EditText) dlg.findViewById(R.id.ed_wifi)).getText().toString();
                            // Null, empty or shorter than 8 characters is rejected with a toast
                            // and the dialog stays open, so a 7-character entry never reaches the
                            // next page.
                            if (TextUtils.isEmpty(password) || password.length() < 8) {
                                ToastUtil.ShowToast_long(mContext, "密码格式有误");
                                return;
                            }
                            dlg.dismiss();
                            // The dialog is already dismissed at this point, so if checkApName
                            // returns false the user is back on this page and this code opens
                            // nothing further.
                            if (NetWorkUtil.checkApName(wifiName, mContext)) {
                                EspOneStepActivity.toThisPage(mContext,bean,wifiName,password);
                            }
                        }
                    });
        } else {
            DialogUtil.showSingleConfirmDialog("请先连接到Wi-Fi网络", mContext);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.dy_guid_page1;
    }

    /**
     * Starts this page with the bean serialized under the "bean" key that initViews reads; the
     * calling activity is not finished, so it stays underneath.
     */
    public static void toThisPage(Activity activity, AddDeviceBean bean) {
        Intent intent = new Intent(activity, DyGuidActivity1.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
