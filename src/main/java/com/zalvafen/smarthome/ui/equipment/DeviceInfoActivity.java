/*
 * Shows one device handed over in an intent extra and steps the user through binding it. initViews
 * reads the AddDeviceBean, fills in the name and MAC, picks the tip text, button label and icon
 * from the supply code, and sets up the toolbar. The button's label acts as the screen's state:
 * btStr1 starts binding, and btStr2 returns to the main page. bind hands DeviceManager a Handler
 * whose message codes 0, 1 and 2 show dialogs and switch the label to btStr2, and a text watcher
 * on the button keeps textTips visible only while that label shows. All dialogs share the dlg
 * field, so a dialog that is still showing blocks new ones.
 */
package com.zalvafen.smarthome.ui.equipment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceInfoActivity extends BaseActivity {

    private TextView deviceName;
    private TextView deviceMac;
    private TextView tipeText;
    private Button bt_bind;
    /**
     * Holds this activity so the anonymous listeners and callbacks can pass it as the Context
     * without qualifying the outer class.
     */
    private DeviceInfoActivity mContext;

    /**
     * Set in initViews from the "deviceItem" extra. Every later method reads its supply code,
     * name, MAC or type from it.
     */
    private AddDeviceBean deviceItem;

    private ImageView deviceIcon;

    /**
     * Hidden at start. It becomes visible only while the button reads btStr2, either set directly
     * for SDN devices or through the text watcher.
     */
    private View textTips;

    /**
     * One slot for whichever dialog is open. The handler and showEditDlg check isShowing before
     * replacing it, and the edit dialogs' confirm listeners read their input field through it.
     */
    private CustomDialog dlg;

    /*
    button
     */
    final String btStr1 = "启动配置";
    /**
     * These final fields have constant initializers, so they can serve as case labels in the click
     * switch. The click action depends on which label the button shows, so the two labels must
     * stay distinct.
     */
    final String btStr2 = "前往首页";
    /*
    tips
     */
    final String tipStr1 = "发现设备！";
    /**
     * Shown together with btStr2 once a device counts as configured.
     */
    final String tipStr2 = "配置成功！";

    /**
     * Reads deviceItem's name, so it must run after the extra is read. The default action-bar
     * title is hidden so that only the custom toolbar_title shows the device name.
     */
    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);

        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView right_title = findViewById(R.id.right_title);
        toolbar_title.setText(deviceItem.getDeviceName());
        right_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_info;
    }

    @Override
    protected void initViews() {
        mContext = this;
        textTips = findViewById(R.id.textTips);
        textTips.setVisibility(View.GONE);
        bt_bind = findViewById(R.id.bt_bind);
        deviceName = findViewById(R.id.tvName);
        deviceMac = findViewById(R.id.tvMac);
        tipeText = findViewById(R.id.tvTip);
        deviceIcon = findViewById(R.id.im);
        Intent intent = getIntent();
        // Without an intent the method stops before deviceItem is set, so the title setup and icon
        // loading are skipped.
        if (intent == null) {
            return;
        }
        deviceItem = (AddDeviceBean) intent.getSerializableExtra("deviceItem");
        if (deviceItem != null) {
            deviceMac.setText(String.valueOf(deviceItem.getMac()));
            deviceName.setText(String.valueOf(deviceItem.getDeviceName()));
        }


        //name和按钮的问题
        if (!deviceItem.getSupplyCode().equals("SDN")) {
            // Any supply code other than SDN starts in the discovered state and offers btStr1 to
            // begin binding.
            tipeText.setText(tipStr1);
            bt_bind.setText(btStr1);
        } else {
            // SDN devices start in the configured state, so the button goes straight to the main
            // page and the tips are shown at once.
            tipeText.setText(tipStr2);
            bt_bind.setText(btStr2);
            textTips.setVisibility(View.VISIBLE);
        }
        //图像的问题
        loadIcon(deviceItem);

        // Runs last because the toolbar title reads the device name.
        initTitle();

    }

    @Override
    protected void clickEvents() {
        /**
         * 文本变化时更新提示的显示
         */
        bt_bind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The watcher fires on every setText of the button, so the tips follow the label.
                // For example, when bind's case 1 sets btStr2, the tips become visible.
                if (!TextUtils.equals(btStr2, s.toString())) {
                    textTips.setVisibility(View.GONE);
                } else {
                    textTips.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        baseCliked(bt_bind, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The current label picks the action. Any label other than the two constants falls
                // through and the click does nothing.
                switch (bt_bind.getText().toString()) {
                    case btStr1://启动配置
                        doBindToYJ();
                        break;
                    case btStr2:
                        backToMainPage();
                        break;
                }
            }
        });
    }

    /**
     * 绑定亚金设备~
     */
    private void doBindToYJ() {
        /**
         * 晴果的设备直接绑定
         */
        if (TextUtils.equals(deviceItem.getSupplyCode(), "QINGGUO")) {
            // QINGGUO and TIANYI devices skip the name prompt and bind under their existing name.
            // The "" + concatenation turns a null name into the string "null".
            bind("" + deviceItem.getDeviceName());
            return;
        }

        //如果是天翼的话直接绑定 用户可以自己修改名字，然后绘制更新界面
        if (TextUtils.equals(deviceItem.getSupplyCode(), "TIANYI")) {
            bind("" + deviceItem.getDeviceName());
            return;
        }

        // Every other supply code first asks for a name, prefilled with the device's current name.
        // The confirm listener reads the ed_wifi field from dlg.
        dlg = DialogUtil.showEditableDialog(mContext, "温馨提示",
                "请输入设备名称",deviceItem.getDeviceName(),"请输入设备名称",
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText editText = dlg.findViewById(R.id.ed_wifi);
                        String devName = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(devName)) {
                            ToastUtil.ShowToast_long(mContext, "输入不能为空！");
                        }
                        // The dialog closes and binding starts with the trimmed name only when
                        // DeviceManager.checkNameText accepts it. Otherwise the dialog stays open
                        // for another try.
                        if (!DeviceManager.checkNameText(devName, DeviceInfoActivity.this.mContext)) {
                            return;
                        }
                        dlg.dismiss();
                        bind(devName);

                    }
                });
    }

    /**
     * 返回首页的操作
     */
    @SuppressLint("CheckResult")
    private void backToMainPage() {

        /**
         * 页面判断，环境宝绑定成功之前，提示需要断开蓝牙，断开蓝牙之后直接点击之类的按钮进入首页
         */
        if (TextUtils.equals(deviceItem.getSupplyCode(), "HEALTH")) {
            // HEALTH devices get a confirm dialog that cannot be cancelled, so the only way out is
            // its button, which returns to the main page.
            dlg = DialogUtil.showSingleConfirmDialog("为确保环境宝设备能正常上线，请务必先断开蓝牙～", "确认", mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCollector.BackToMain();
                    dlg.dismiss();
                }
            });
            dlg.setCancelable(false);
        } else {
            ActivityCollector.BackToMain();
        }
        // This runs right away in both branches, before a HEALTH user has confirmed the dialog.
        Tab1PageUtil.notifyRefresh(false);
    }



    //绑定智能设备的方法放在本类内
    @SuppressLint("HandlerLeak")
    private void bind(String et) {
        // The no-argument Handler binds to the calling thread's looper. bind is reached from click
        // listeners, so messages arrive on the UI thread and may touch views. Case 0 only shows
        // msg.obj. Case 1 is the success path: it offers the TIANYI rename dialog, switches to the
        // configured state and shows a toast. Case 2 shows msg.obj and also switches state.
        DeviceManager.getInstance(mContext).bindDevice(deviceItem, et, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // If a dialog is already showing, the message is dropped.
                        if (dlg != null && dlg.isShowing()) return;
                        dlg = DialogUtil.showSingleConfirmDialog(msg.obj.toString(), mContext);
                        break;
                    case 1:
                        // Called before the label changes. For anything other than TIANYI it
                        // returns at once.
                        showEditDlg();
                        tipeText.setText(tipStr2);
                        bt_bind.setText(btStr2);
                        ToastUtil.ShowToast_long(mContext, msg.obj.toString());
                        break;
                    case 2:
                        // As in case 0, a dialog that is already showing makes the method return
                        // here, so the label and tip are not switched to the configured state.
                        if (dlg != null && dlg.isShowing()) return;
                        dlg = DialogUtil.showSingleConfirmDialog(msg.obj.toString(), mContext);
                        tipeText.setText(tipStr2);
                        bt_bind.setText(btStr2);
                        break;
                }
            }
        });
    }

    /**
     * 天翼网关绑定之后会给一个对话框，直接输入名称～
     */
    private void showEditDlg() {
        if (!TextUtils.equals("TIANYI", deviceItem.getSupplyCode())) return;
        if (dlg != null && dlg.isShowing()) return;
        // Offers a name for the freshly bound gateway, prefilled with a default. Confirming with a
        // non-empty name that passes checkNameText sends the rename request and closes the dialog.
        dlg = DialogUtil.showEditableDialog(mContext,
                "",
                "天翼网关",
                "天翼网关",
                "请输入设备名称", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText editText = dlg.findViewById(R.id.ed_wifi);
                        String devName = editText.getText().toString();
                        if (TextUtils.isEmpty(devName)) {
                            ToastUtil.ShowToast_long(mContext, "请输入正确的设备名称");
                            return;
                        }
                        if (!DeviceManager.checkNameText(devName, DeviceInfoActivity.this.mContext)) {
                            return;
                        }
                        updateDeviceName(deviceItem, devName, dlg);
                        dlg.dismiss();
                    }
                });
    }

    /**
     * 访问接口更新名称
     */
    private void updateDeviceName(AddDeviceBean deviceItem, String et, CustomDialog dialog) {
        // The checks run in order: connectivity first, then the name rule again, and only then is
        // the loading dialog shown.
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        if (!DeviceManager.checkNameText(et, mContext)) {
            return;
        }

        shapeLoadingDialog.show();
        if (deviceItem == null) {
            return;
        }
        // The request carries the supply code, the device type, the new name, the MAC, a fixed
        // operCode and the logged-in user's id, wrapped in BaseParams.
        Map<String, Object> map = new HashMap<>();
        map.put("supplyCode", deviceItem.getSupplyCode());
        //设备的类型
        map.put("typeTypeidentifier", deviceItem.getDeviceType());
        map.put("name", et);
        map.put("mac", deviceItem.getMac());
        map.put("operCode", "OP000045");
        map.put("userId", CommandConstant.user.getUserId());
        BaseParams params = new BaseParams();
        params.setParam(map);
        // The rename call runs on the io scheduler and delivers its result on the main thread, so
        // the dialog and toast calls in the callback touch views safely. The loading dialog is
        // dismissed in onSuccess, onFailure and onFinish alike.
        addSubscribe(RetrofitManager.getInstance().createService()
                .deviceRename(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {


                    @Override
                    public void onSuccess(BaseBean s) {
                        shapeLoadingDialog.dismiss();
                        // On success the server's retMsg is shown as a toast.
                        ToastUtil.ShowToast_long(mContext, s.getRetMsg());
                    }

                    @Override
                    public void onFailure(String e) {
                        shapeLoadingDialog.dismiss();

                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();

                    }

                    @Override
                    public void onLaunch() {

                    }
                }));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Works in two steps: the supply code maps to an index, then the index maps to a drawable. An
     * unknown code leaves the index at -1, and JD's index 5 sets no drawable. Both cases fall
     * through to the remote picture.
     */
    private void loadIcon(AddDeviceBean deviceItem) {
        int resIcon = -1;
        int typeSupc = -1;

        //根据数据判断
        switch (deviceItem.getSupplyCode()) {
            case "SDN":
                typeSupc = 4;
                break;
            case "HEALTH":
                typeSupc = 0;
                break;
            case "TIANYI":
                typeSupc = 1;
                break;
            case "QINGGUO":
                typeSupc = 2;
                break;
            case "YAJIN":
                typeSupc = 3;
                break;
            case "JD":
                typeSupc = 5;
                break;
            case "TCP":
                typeSupc = 6;
                break;
            case "DIYUAN":
                typeSupc = 7;
                break;
            case "HAIER":
                typeSupc = 8;
                break;
        }

        switch (typeSupc) {
            case 7://帝源
                resIcon = R.drawable.icon_diyuan;
                break;
            case 0://健康
                resIcon = R.drawable.result_iroot_720;
                break;
            case 1://天翼设备
                resIcon = R.drawable.getaway_shebei;
                break;
            case 2://晴果
                resIcon = R.drawable.qg_icon;
                break;
            case 3://亚金
                resIcon = R.drawable.result_iroot_yajin;
                break;
            case 4:
                resIcon = R.drawable.result_iroot_wangguan;
                break;
            case 5://京东
                break;
            case 6:
                resIcon = R.mipmap.ic_tracker;
                break;
            case 8:
                int code = -1;
                // For HAIER a null device type becomes "-1" before the string switch. For example,
                // "06" gives code 2 and the water heater icon, and "20" gives the robot icon. Any
                // unlisted type leaves resIcon at -1.
                String deviceType = deviceItem.getDeviceType() == null ? "-1" : deviceItem.getDeviceType();
                switch (deviceType) {
                    case "02":
                        code = 0;
                        break;
                    case "2":
                        code = 1;
                        break;
                    case "20":
                        code = 4;
                        break;
                    case "06":
                        code = 2;
                        break;
                    case "6":
                        code = 3;
                        break;
                }
                switch (code) {
                    case 0:
                    case 1:
                        resIcon = R.drawable.result_iroot_aircondition;
                        break;
                    case 3:
                    case 2:
                        resIcon = R.drawable.result_iroot_waterheater;
                        break;

                    case 4:
                        resIcon = R.drawable.result_iroot_robot;
                        break;
                }
                break;
        }
        // A local drawable wins. Otherwise the non-empty secondPicture is loaded from its address,
        // and if neither exists the icon is left as the layout set it.
        if (resIcon != -1) {
            loadFromDrawable(mContext, deviceIcon, resIcon);
        } else if (deviceItem.getSecondPicture() != null && !TextUtils.isEmpty(deviceItem.getSecondPicture())) {
            loadImageALLView(mContext, deviceIcon, deviceItem.getSecondPicture());
        }
    }

    /**
     * Entry point for opening this screen. It stores the bean under "deviceItem", the same key
     * initViews reads, so the two keys must match.
     */
    public static void toThisPage(Context mContext, AddDeviceBean deviceItem) {
        Intent intent = new Intent(mContext, DeviceInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceItem", deviceItem);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
