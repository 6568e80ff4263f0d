/*
 * Collects the Wi-Fi password for device setup and shows the SSID of the current network. The next
 * button stays greyed out until the checkbox is ticked. On tap it validates the connection and
 * password, then opens FindDeviceActivity with the SSID, password and AddDeviceBean. The flag
 * field mirrors the checkbox and is checked again inside the click handler, so both the button's
 * look and the launch depend on it.
 */
package com.zalvafen.smarthome.ui.sdkyj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import rx.functions.Action1;

public class SetWIFIActivity extends BaseActivity {
    private SetWIFIActivity mContext;
    private TextView next;
    private TextView btn_right;
    private AddDeviceBean bean;
    private CheckBox checkBox;
    /**
     * Mirrors the checkbox; false until the user ticks it.
     */
    private boolean flag;
    private EditText etPwd;
    private TextView tvSSID;
    private String wifiName;

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        title.setText("入网设置");
        btn_right.setText(getString(R.string.edit));
        btn_right.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    protected void initViews() {
        mContext = this;
        initTitle();
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        checkBox = findViewById(R.id.checkBox);
        checkBox.setChecked(false);
        next = (TextView) findViewById(R.id.next);
        // Starts disabled to match the unticked checkbox set just above.
        buttonClickable(false);
        etPwd = findViewById(R.id.etPwd);
        tvSSID = findViewById(R.id.tvSSID);
        // This SSID is read only once, for display. The click handler reads it again, so the value
        // passed on is the network that is current at tap time.
        wifiName = AppUtil.getConnectWifiSSid(mContext);
        if (wifiName != null && NetWorkUtil.isWifi(mContext)) {
            tvSSID.setText(wifiName);
        } else {
            DialogUtil.showSingleConfirmDialog("请先连接到Wi-Fi网络", mContext);
        }
    }

    @Override
    protected void clickEvents() {
        baseCliked(next, new Action1() {
            @Override
            public void call(Object o) {
                String connect5GSSid = AppUtil.getConnectWifiSSid(mContext);
                // Checks run in order: Wi-Fi connected, not on 5 GHz, password non-empty, at least
                // 8 characters, then the checkbox. The first one that fails shows its message and
                // nothing is launched. If only the checkbox is unticked, the tap does nothing at
                // all.
                if (connect5GSSid == null || !NetWorkUtil.isWifi(mContext)) {

                    DialogUtil.showSingleConfirmDialog("请先连接到Wi-Fi网络", mContext);
                } else if (NetWorkUtil.is5GHz(mContext)) {
                    DialogUtil.showSingleConfirmDialog(getResources().getString(R.string.wifi5g_tip), mContext);
                } else {
                    if (TextUtils.isEmpty(etPwd.getText().toString())) {
                        DialogUtil.showSingleConfirmDialog("请输入Wi-Fi密码", mContext);
                        return;
                    }
                    // For example, a 7-character password such as "abc1234" passes the empty check
                    // above but only produces a toast below.
                    String pwd = etPwd.getText().toString();
                    // Surrounding spaces are part of the password and count toward the 8.
                    if (TextUtils.isEmpty(pwd) || pwd.length() < 8) {
                        ToastUtil.ShowToast_long(mContext, "密码格式有误");
                        return;
                    }
                    if (flag) {
                        if (TextUtils.isEmpty(etPwd.getText().toString())) {
                            DialogUtil.showSingleConfirmDialog("请输入Wi-Fi密码", mContext);
                            return;
                        }
                        String pwdTxet = etPwd.getText().toString();
                        // The SSID read at tap time, not the text shown in tvSSID, becomes the
                        // wifiName extra.
                        FindDeviceActivity.toPage(mContext, bean, connect5GSSid, pwdTxet);
                    }
                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps flag, the button's clickability and its colours in step with the checkbox.
                flag = isChecked;
                buttonClickable(flag);
            }
        });
    }

    /**
     * When ticked, the button uses the root_discover_buttona background with white text. When
     * unticked, it uses root_discover_buttonb with black80 text.
     */
    private void buttonClickable(boolean flag) {
        next.setClickable(flag);
        if (flag) {
            next.setBackgroundResource(R.drawable.root_discover_buttona);
            next.setTextColor(getResources().getColor(R.color.white));
        } else {
            next.setBackgroundResource(R.drawable.root_discover_buttonb);
            next.setTextColor(getResources().getColor(R.color.black80));
        }
    }

    public static void toPage(Context context, AddDeviceBean bean) {
        Intent intent = new Intent(context, SetWIFIActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yj_input_ssid;
    }
}
