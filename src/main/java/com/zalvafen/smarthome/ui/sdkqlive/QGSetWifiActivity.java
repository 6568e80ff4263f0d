/*
 * Collects the Wi-Fi password and a camera name for a device being added, checks them, then opens
 * QGScanToAddActivity with the connected network's SSID, the password and the name. Callers start
 * it through toPage, which stores an AddDeviceBean under "bean"; initViews reads that bean and
 * shows the current SSID. Tapping next asks for camera permission on API levels above 22, then
 * runs nextStep. nextStep checks its conditions in a fixed order, shows the first failure as a
 * dialog or toast, and returns without moving on.
 */
package com.zalvafen.smarthome.ui.sdkqlive;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import com.zalvafen.smarthome.utils.PermissonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class QGSetWifiActivity extends BaseActivity {

    private TextView tvSSID;
    private String wifiName;
    private EditText etName, etPwd;
    private View next;
    private QGSetWifiActivity mContext;
    private AddDeviceBean bean;
    private String mid;


    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);

        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        TextView right_title = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("配置信息");
        right_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    @Override
    protected void initViews() {
        initTitle();

        mContext = this;
        // nextStep writes the device name into this bean, so the "bean" extra that toPage supplies
        // must be present.
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        mid = getIntent().getStringExtra("mid");

        etName = (EditText) findViewById(R.id.etName);
        etPwd = (EditText) findViewById(R.id.etPwd);
        tvSSID = (TextView) findViewById(R.id.tvSSID);
        next = findViewById(R.id.next);
        wifiName = AppUtil.getConnectWifiSSid(mContext);
        // When the phone is not on Wi-Fi, the dialog appears and the SSID label stays empty;
        // nextStep repeats this check on every tap, so the user can connect later and continue.
        if (wifiName == null || !NetWorkUtil.isWifi(mContext)) {
            DialogUtil.showSingleConfirmDialog("请先连接到Wi-Fi网络", mContext);
            return;
        } else {
            tvSSID.setText(wifiName);
        }


    }

    @Override
    protected void clickEvents() {
        baseCliked(next, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Runtime permissions start at API 23, so only those versions ask for the camera
                // first. A refusal lands in the empty onFail and the screen does not advance.
                if (Build.VERSION.SDK_INT > 22) {
                    PermissonUtil.doCameraPermission(new PermissonUtil.CallBack() {
                        @Override
                        public void onSuccess(boolean granted) {
                            nextStep(mContext);
                        }

                        @Override
                        public void onFail() {
                        }
                    }, mContext);
                } else {
                    nextStep(mContext);
                }
            }
        });
    }

    private void nextStep(QGSetWifiActivity context) {
        // Reading the SSID again at tap time, rather than reusing wifiName, means the network sent
        // onward is the one connected right now.
        String ssId = AppUtil.getConnectWifiSSid(mContext);
        if (ssId == null || !NetWorkUtil.isWifi(context)) {
            DialogUtil.showSingleConfirmDialog("请先连接到Wi-Fi网络", context);

            return;
        }

        // Networks on 5 GHz are refused with the wifi5g_tip text before any input is checked.
        if (NetWorkUtil.is5GHz(context)) {
            DialogUtil.showSingleConfirmDialog(getResources().getString(
                    R.string.wifi5g_tip), context);
            return;
        }

        if (TextUtils.isEmpty(etPwd.getText().toString())) {
            DialogUtil.showSingleConfirmDialog("请输入Wi-Fi密码", context);
            return;
        }
        String pwd=etPwd.getText().toString();
        // Passwords shorter than 8 characters are refused; for example, "abc1234" (7 characters)
        // shows the format toast.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 8) {
            ToastUtil.ShowToast_long(context, "密码格式有误");
            return;
        }

        String deviceName = etName.getText().toString();
        if (TextUtils.isEmpty(deviceName)) {
            DialogUtil.showSingleConfirmDialog("请输入摄像机名称", context);
            return;
        }

        if (TextUtils.isEmpty(deviceName)) {
            ToastUtil.ShowToast_long(context, "昵称不能为空！");
            return;
        }
        // The name limit depends on the characters it holds: 8 when any character falls in the
        // range hasChinese checks, otherwise 16. For example, "LivingRoomCamera01" (18 characters)
        // is refused.
        if (hasChinese(deviceName) && deviceName.length() > 8) {
            ToastUtil.ShowToast_long(context, "包含中文，昵称不能超过8个字符～");
            return;
        }
        if (!hasChinese(deviceName) && deviceName.length() > 16) {
            ToastUtil.ShowToast_long(context, "不包含中文，昵称不能超过16个字符～");
            return;
        }

        String wiPwd = etPwd.getText().toString();
        bean.setDeviceName(etName.getText().toString());
        // The name travels both inside the bean and as its own argument, next to the SSID read
        // above and the password.
        QGScanToAddActivity.toPage(context, bean, ssId, wiPwd, etName.getText().toString());

    }

    //判断是否包含中文的方法
    public static boolean hasChinese(String data) {
        // Matches one character in U+4E00–U+9FA5, the main CJK Unified Ideographs block; find()
        // returns true at the first such character anywhere in the string.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(data);
        return m.find();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qgset_wifi;
    }


    /**
     * Puts the bean in a Bundle under "bean", the key that initViews reads back.
     */
    public static void toPage(Context context, AddDeviceBean bean) {
        Intent intent = new Intent(context, QGSetWifiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
