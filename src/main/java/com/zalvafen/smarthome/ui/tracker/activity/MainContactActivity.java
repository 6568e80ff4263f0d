/*
 * Collects the main contact's name and phone number, checks them, and stores them through
 * TrackerUtil before opening DeviceDataActivity. The activity listens on EventBus while alive: it
 * registers in initViews, unregisters in onDestroy, and closes itself when an EventBusBindSuccess
 * event arrives on the main thread.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.Intent;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusBindSuccess;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.utils.Util;
import com.zalvafen.smarthome.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainContactActivity extends BaseActivity {

    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setNavLeftBackAndTitle("主联系人资料");
        Util.setEditTextInhibitInputSpace(etName);
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_main_contact;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusBindSuccess event) {
        if (event != null) {
            finish();
        }
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        String name = etName.getText().toString();
        String number = etPhone.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.ShowToast_short(this, "请输入您的称谓");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtil.ShowToast_short(this, "请输入您的主联系号码");
            return;
        }
        if (Util.hasChinese(name) && name.length() > 6) {
            ToastUtil.ShowToast_long(MainContactActivity.this, "包含中文，称谓不能超过6个字符～");
            return;
        }
        if (!Util.hasChinese(name) && name.length() > 12) {
            ToastUtil.ShowToast_long(MainContactActivity.this, "不包含中文，称谓不能超过12个字符～");
            return;
        }
        if (!TextUtils.isEmpty(name) && !name.equals("") & !TextUtils.isEmpty(number) && !number.equals("")) {
            // Only a number accepted by AppUtil.isMobileNO is saved, and the name and phone are
            // stored before the next screen starts.
            if (AppUtil.isMobileNO(number)) {
                TrackerUtil.setMainLinkName(name);
                TrackerUtil.setMainLinkPhone(number);
                startActivity(new Intent(this, DeviceDataActivity.class));
            } else {
                ToastUtil.ShowToast_short(this, "请输入正确的手机号");
            }
        }
    }
}
