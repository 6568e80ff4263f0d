/*
 * Shows and edits a device's Wi-Fi settings: network name, password, encryption, hidden network, a
 * one-tap radio switch and a timed on/off schedule. Every request carries the "loid" string read
 * from SpUtils, with "" as the default. queryWifiInfo runs on each resume and fills the form from
 * the 2.4G parameters only. Saving sends the same form to both the 2.4G and 5G bands, and the
 * one-tap button sends the inverse of the last queried enable flag. The timing part loads the
 * on/off times into openTime and closeTime, and each picked time is sent together with the stored
 * other one.
 */
package com.zalvafen.smarthome.ui.sdn.wifi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.bean.sdn.request.CloseWifiRequest;
import com.zalvafen.smarthome.bean.sdn.request.GetWifiSettingsRequest;
import com.zalvafen.smarthome.bean.sdn.request.WifiSettingsRequest;
import com.zalvafen.smarthome.bean.sdn.request.WifiTimingRequest;
import com.zalvafen.smarthome.bean.sdn.request.WifiTimingSettingRequest;
import com.zalvafen.smarthome.bean.sdn.request.WlanOnAndOffRequest;
import com.zalvafen.smarthome.bean.sdn.response.WifiSettingResponse;
import com.zalvafen.smarthome.bean.sdn.response.WifiTimingResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.ui.sdn.adapter.SingleChoiceAdapter;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.NotNull;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.MyListView;
import com.zalvafen.smarthome.widget.NumberPickerView;
import com.zalvafen.smarthome.widget.sdn.DrawableEditText;

import java.util.ArrayList;
import java.util.List;

public class WifiSettingsActivity extends SDNBaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;
    /**
     * Checked means the network is hidden. It maps to broadcast "0" both when loaded and when
     * saved, and unchecked maps to "1".
     */
    CheckBox cbHideWifi;
    RelativeLayout rlHideWifi;
    MyListView lvEncryptType;
    MyListView lvWifiHz;
    EditText etWifiName;
    DrawableEditText etPwd;
    LinearLayout llPwd;
    LinearLayout wifiSettingHighLayout;
    TextView wifiBandHint;
    /**
     * Timing switch. Its listener shows the time rows when it turns on, and hides them and sends
     * the close-timing request when it turns off.
     */
    CheckBox wifi_timing_open_close;
    RelativeLayout wifi_timing_open_time_layout;
    TextView wifi_timing_open_time;
    RelativeLayout wifi_timing_close_time_layout;
    TextView wifi_timing_close_time;
    /**
     * One-tap on/off button. queryWifiInfo sets its text and colours from the 2.4G enable flag,
     * and a tap runs setWlanOnAndOff.
     */
    TextView wifi_one_confirm;
    LinearLayout wifi_timing_select_layout;

    /**
     * 加密方式
     */
    private SingleChoiceAdapter encrpytChoiceAdapter;
    private SingleChoiceAdapter wifiHzAdapter;

    /**
     * Last 2.4G parameters returned by queryWifiInfo, or null until a query with a 2.4G block
     * succeeds. setWlanOnAndOff reads its enable flag to choose the status to send.
     */
    WifiSettingResponse.Wifi2GParams wifi2GParams;

    /**
     * 信道号
     */
    private String channelNum = "1";
    /**
     * True while the password is masked, so the first tap on the eye icon reveals it and sets this
     * to false.
     */
    private boolean isDisplayPwd = true;

    /**
     * 开启时间点
     */
    private String openTime = "";
    /**
     * Like openTime, it holds the last loaded or saved off time and is resent as off_time whenever
     * only the on time changes. It stays "" if no time was ever loaded or saved.
     */
    private String closeTime = "";
    /**
     * Tells setWifiWifiTiming which of the two keys gets the newly picked time.
     */
    private static final int OPEN_TIME = 1;
    private static final int CLOSE_TIME = 2;

    @Override
    protected void initViews() {
        // Views must be bound before isDisplayPassword and initData attach listeners to them.
        // queryWifiInfo's success handler reads encrpytChoiceAdapter and these views, so they have
        // to exist before that reply arrives.
        initToolbar();
        initView();
        isDisplayPassword();
        initData();
        // The timing state is loaded once here, while the main Wi-Fi form is reloaded on every
        // onResume.
        queryWifiTimingInfo();
    }

    private void initView() {
        cbHideWifi = (CheckBox) findViewById(R.id.cb_hide_wifi);
        rlHideWifi = (RelativeLayout) findViewById(R.id.rl_hide_wifi);
        lvEncryptType = (MyListView) findViewById(R.id.lv_encrypt_type);
        lvWifiHz = (MyListView) findViewById(R.id.lv_wifi_hz);
        etWifiName = (EditText) findViewById(R.id.et_wifi_name);
        etPwd = (DrawableEditText) findViewById(R.id.et_pwd);
        llPwd = (LinearLayout) findViewById(R.id.ll_pwd);
        wifiSettingHighLayout = (LinearLayout) findViewById(R.id.wifi_setting_high_layout);
        wifiBandHint = (TextView) findViewById(R.id.wifi_band_hint);
        wifi_timing_open_close = (CheckBox) findViewById(R.id.wifi_timing_open_close);
        wifi_timing_open_time_layout = (RelativeLayout) findViewById(R.id.wifi_timing_open_time_layout);
        wifi_timing_open_time = (TextView) findViewById(R.id.wifi_timing_open_time);
        wifi_timing_close_time_layout = (RelativeLayout) findViewById(R.id.wifi_timing_close_time_layout);
        wifi_timing_close_time = (TextView) findViewById(R.id.wifi_timing_close_time);
        wifi_one_confirm = (TextView) findViewById(R.id.wifi_one_confirm);
        wifi_timing_select_layout = (LinearLayout) findViewById(R.id.wifi_timing_select_layout);

        /**
         * 默认关闭Wi-Fi定时功能，隐藏定时布局
         */
        wifi_timing_open_close.setChecked(false);
        wifi_timing_select_layout.setVisibility(View.GONE);
        // The listener is attached after the default setChecked(false), so that default sends no
        // close request. Any later setChecked call that changes the state, such as the ones in
        // queryWifiTimingInfo's success handler, does run it.
        wifi_timing_open_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch on only reveals the time rows. Nothing is sent to the server
                // until a time is picked and confirmed.
                if (b) {
                    wifi_timing_select_layout.setVisibility(View.VISIBLE);
                } else {
                    wifi_timing_select_layout.setVisibility(View.GONE);
                    // Turning the switch off clears the schedule on the server at once, with no
                    // confirmation step.
                    closeWifiWifiTiming();
                }
            }
        });

        /**
         * 设置点击事件
         */
        wifiSettingHighLayout.setOnClickListener(this);//高级设置
        wifi_timing_open_time_layout.setOnClickListener(this);//开启时间
        wifi_timing_close_time_layout.setOnClickListener(this);//关闭时间
        wifi_one_confirm.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("Wi-Fi设置");
        right_title.setVisibility(View.VISIBLE);
        right_title.setText("保存");
        // The right-hand title acts as the save button and is routed to the right_title case in
        // onClick.
        right_title.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initData() {
        List<SingleChoiceAdapter.ChoiceItem> items = new ArrayList<>();
        // The second argument is the value sent as encrytType. "2" is the mixed WPA/WPA2 entry and
        // "1" is the open entry. Choosing "1" hides the password row and makes a save send an
        // empty password.
        items.add(new SingleChoiceAdapter.ChoiceItem("混合加密(WPA/WPA2)", "2"));
        items.add(new SingleChoiceAdapter.ChoiceItem("无加密(允许所有人连接)", "1"));
        encrpytChoiceAdapter = new SingleChoiceAdapter(this, items);
        lvEncryptType.setAdapter(encrpytChoiceAdapter);
        lvEncryptType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is stored first so that updatePwdRow sees the new selection.
                encrpytChoiceAdapter.setChoice(position);
                updatePwdRow(encrpytChoiceAdapter.getSelectedItem());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from WifiHighSettingsActivity or the app background
        // reloads the form from the server.
        queryWifiInfo();
    }

    /**
     * 获取wifi设置信息
     */
    private void queryWifiInfo() {
        final GetWifiSettingsRequest request = new GetWifiSettingsRequest();
        request.setLoid(SpUtils.getInstance(this).getString("loid", ""));
        addSubscription(getSDNHttpService().getDeviceWlanList(request), new HttpCallback<WifiSettingResponse>(this) {
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(WifiSettingResponse obj) {
                // Only the 2.4G block fills the form. If wlans or the 2.4G block is null, the
                // fields keep whatever they held before.
                final WifiSettingResponse.WlansBean wlansBean = obj.getWlans();
                if (NotNull.isNotNull(wlansBean)) {
                    wifi2GParams = wlansBean.getWifi2GParam();
                    WifiSettingResponse.Wifi5GParams wifi5GParams = wlansBean.getWifi5GParam();

                    if (NotNull.isNotNull(wifi2GParams)) {
                        NotNull.isNotNull(wifi5GParams);
                    }
                    if (NotNull.isNotNull(wifi2GParams)) {
                        etWifiName.setText(wifi2GParams.getName());
                        etPwd.setText(wifi2GParams.getPassword());
                        // Broadcast "0" checks the hide box. Any other value, including null,
                        // leaves it unchecked.
                        cbHideWifi.setChecked("0".equals(wifi2GParams.getBroadcast()));
                        // Picks the list entry whose value equals the server's encryption type. If
                        // no entry matches, the adapter keeps its current choice, and the password
                        // row follows that choice.
                        for (int i = 0; i < encrpytChoiceAdapter.getCount(); i++) {
                            if (encrpytChoiceAdapter.getItem(i).value.equals(wifi2GParams.getEncrytType())) {
                                encrpytChoiceAdapter.setChoice(i);
                                break;
                            }
                        }
                        updatePwdRow(encrpytChoiceAdapter.getSelectedItem());
                        // Enable "1" means the radio is on, so the button offers to turn it off in
                        // blue text on white. Any other value shows the turn-on label in white
                        // text on blue.
                        if (wifi2GParams.getEnable().equals("1")) {
                            wifi_one_confirm.setText("一键关闭Wi-Fi");
                            wifi_one_confirm.setTextColor(getResources().getColor(R.color.all_blue));
                            wifi_one_confirm.setBackgroundColor(getResources().getColor(R.color.white));
                        } else {
                            wifi_one_confirm.setText("一键开启Wi-Fi");
                            wifi_one_confirm.setTextColor(getResources().getColor(R.color.white));
                            wifi_one_confirm.setBackgroundColor(getResources().getColor(R.color.all_blue));
                        }
                    }

                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    private void updatePwdRow(SingleChoiceAdapter.ChoiceItem selectedItem) {
        // Only the open option "1" hides the password row. Any other value, such as "2", shows it.
        llPwd.setVisibility("1".equals(selectedItem.value) ? View.GONE : View.VISIBLE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_settings;
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_timing_open_time_layout:
                initOpenTimeDialog();
                break;
            case R.id.wifi_timing_close_time_layout:
                initCloseTimeDialog();
                break;
            case R.id.wifi_setting_high_layout:
                // The page is not finished, so onResume reloads the basic settings when the user
                // comes back.
                startActivity(new Intent(WifiSettingsActivity.this, WifiHighSettingsActivity.class));
                break;
            case R.id.wifi_one_confirm:
                setWlanOnAndOff();
                break;
            case R.id.right_title://保存设置
                // The name must have at least one non-space character. "   " is rejected.
                if (TextUtils.isEmpty(etWifiName.getText().toString().trim())) {
                    ToastUtils.show(getApplicationContext(), "请输入Wi-Fi名字", 1000);
                    return;
                }
                // The password is checked only when the choice is not the open option "1".
                if (!encrpytChoiceAdapter.getSelectedItem().value.equals("1")) {
                    // Emptiness is tested on the trimmed text, but the length bounds use the
                    // untrimmed text. Eight spaces are rejected as empty, "abc" (3) is too short,
                    // 51 characters are too long, and 8 to 50 characters pass.
                    if (TextUtils.isEmpty(etPwd.getText().toString().toString().trim())
                            || etPwd.getText().toString().toString().length() > 50
                            || etPwd.getText().toString().toString().length() < 8) {
                        ToastUtils.show(this, "Wi-Fi密码长度不正确", 1000);
                        return;
                    }
                }
                submitWifiSettings();
                break;
        }
    }

    /**
     * 开启、关闭Wi-Fi
     */
    private void setWlanOnAndOff() {
        WlanOnAndOffRequest mWlanOnAndOffRequest = new WlanOnAndOffRequest();
        mWlanOnAndOffRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        // Nothing is sent before the query has given the 2.4G state. The status sent is the inverse
        // of the last queried enable flag: "1" sends "0" and anything else sends "1". Two taps
        // before a refresh send the same status twice.
        if (!NotNull.isNotNull(wifi2GParams)) {
            return;
        }
        // Sending happens only after a 2.4G state has been queried. An enable value of "1" sends
        // status "0", and "0" or any other value sends "1".
        if (wifi2GParams.getEnable().equals("1")) {
            mWlanOnAndOffRequest.setStatus("0");
        } else {
            mWlanOnAndOffRequest.setStatus("1");
        }
        addSubscription(getSDNHttpService().setWlanOnAndOff(mWlanOnAndOffRequest), new HttpCallback<BaseResponse>(this) {
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse obj) {
                // wifi2GParams still holds the value from before the request, so this branch
                // matches the action that was sent. The old state stays in wifi2GParams until the
                // dialog's button runs queryWifiInfo again.
                if (wifi2GParams.getEnable().equals("1")) {
                    DialogUtil.showSingleConfirmDialog("恭喜你, Wi-Fi一键关闭成功", "确定", WifiSettingsActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming the dialog re-queries the device, which refreshes
                            // wifi2GParams and the button's label and colours.
                            queryWifiInfo();
                        }
                    });
                } else {
                    DialogUtil.showSingleConfirmDialog("恭喜你,  Wi-Fi一键开启成功", "确定", WifiSettingsActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            queryWifiInfo();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * 提交Wi-Fi设置信息
     */
    private void submitWifiSettings() {
        final WifiSettingsRequest request = new WifiSettingsRequest();
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        WifiSettingsRequest.Wifi2GParams params2G = new WifiSettingsRequest.Wifi2GParams();
        params2G.setName(etWifiName.getText().toString());
        // With the open option "1" the password is sent empty, whatever the hidden row still
        // holds.
        if (encrpytChoiceAdapter.getSelectedItem().value.equals("1")) {
            params2G.setPassword("");
        } else {
            params2G.setPassword(etPwd.getText().toString());
        }
        // Band, bandwidth, channel and mode are fixed values and are not read from the form. The
        // 2.4G block uses band "1" and mode "1".
        params2G.setBand("1");//2.4G
        params2G.setEncrytType(encrpytChoiceAdapter.getSelectedItem().value);
        params2G.setBandwidth("0");
        params2G.setChannel("0");
        // The inverse of the hide box: checked sends "0" and unchecked sends "1".
        params2G.setBroadcast(cbHideWifi.isChecked() ? "0" : "1");
        // Enable is always "1", so saving also turns on both bands.
        params2G.setEnable("1");
        params2G.setMode("1");
        request.setWifi2GParams(params2G);

        WifiSettingsRequest.Wifi5GParams params5G = new WifiSettingsRequest.Wifi5GParams();
        // The 5G name is the 2.4G name plus a suffix, so "Home" is sent as "Home" on 2.4G and
        // "Home(5G)" on 5G.
        params5G.setName(etWifiName.getText().toString() + "(5G)");
        if (encrpytChoiceAdapter.getSelectedItem().value.equals("1")) {
            params5G.setPassword("");
        } else {
            params5G.setPassword(etPwd.getText().toString());
        }
        // The 5G block repeats the 2.4G encryption, password and broadcast, but uses band "2" and
        // mode "2".
        params5G.setBand("2");//5G
        params5G.setEncrytType(encrpytChoiceAdapter.getSelectedItem().value);
        params5G.setBandwidth("0");
        params5G.setChannel("0");
        params5G.setBroadcast(cbHideWifi.isChecked() ? "0" : "1");
        params5G.setEnable("1");
        params5G.setMode("2");
        request.setWifi5GParams(params5G);
        addSubscription(getSDNHttpService().updateWlan(request), new HttpCallback<WifiSettingResponse>(this) {
            @Override
            public void onLaunch() {
                shapeLoadingDialog.show();
            }

            @Override
            public void onSuccess(WifiSettingResponse obj) {
                // On both success and failure, confirming the dialog closes the page. A failed
                // save therefore also leaves the screen, and whatever was typed is lost.
                DialogUtil.showSingleConfirmDialog("您的Wi-Fi设置成功", "确定", WifiSettingsActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
            }

            @Override
            public void onFailure(String error) {
                DialogUtil.showSingleConfirmDialog("您的Wi-Fi设置失败", "确定", WifiSettingsActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
            }

            @Override
            public void onFinish() {
                shapeLoadingDialog.dismiss();
            }
        });
    }

    /**
     * 初始化选择打开Wi-Fi时间dialog
     */
    private void initOpenTimeDialog() {
        // The dialog is full width and 7/10 of the value from AppUtil.gethighsize tall. The open
        // and close dialogs share one layout.
        final CustomDialog customDialog = new CustomDialog(this, ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtil.gethighsize(WifiSettingsActivity.this) * 7 / 10, R.layout.choose_wifi_time_layout,
                R.style.Customdialog_theme, Gravity.CENTER);
        customDialog.showDialog(5, 5);

        final NumberPickerView mPickerViewH = (NumberPickerView) customDialog.findViewById(R.id.picker_hour);
        final NumberPickerView mPickerViewM = (NumberPickerView) customDialog.findViewById(R.id.picker_minute);

        Button cancel = (Button) customDialog.findViewById(R.id.btn_cancel);
        Button sure = (Button) customDialog.findViewById(R.id.btn_sure);
        String[] hourDisPlayStrings = getResources().getStringArray(R.array.hour_display);
        String[] minuteDisPlayStrings = getResources().getStringArray(R.array.minute_display);

        // The hour and minute pickers take their displayed labels from the hour_display and
        // minute_display string arrays.
        mPickerViewH.refreshByNewDisplayedValues(hourDisPlayStrings);
        mPickerViewM.refreshByNewDisplayedValues(minuteDisPlayStrings);
        mPickerViewH.setHintText("时");
        mPickerViewM.setHintText("分");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values below 10 get a leading zero. Picker values 7 and 5 give "07:05:00", and
                // 13 and 30 give "13:30:00".
                String h = mPickerViewH.getValue() < 10 ?
                        ("0" + mPickerViewH.getValue()) : (mPickerViewH.getValue() + "");
                String m = mPickerViewM.getValue() < 10 ?
                        ("0" + mPickerViewM.getValue()) : (mPickerViewM.getValue() + "");
                String timeString = h + ":" + m + ":00";

                // The request is sent before the dialog closes, and the dialog closes whatever the
                // result. The shown time changes only when the request succeeds.
                setWifiWifiTiming(timeString, OPEN_TIME);

                customDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * 初始化选择时间dialog
     */
    private void initCloseTimeDialog() {
        final CustomDialog customDialog = new CustomDialog(this, ViewGroup.LayoutParams.MATCH_PARENT,
                AppUtil.gethighsize(WifiSettingsActivity.this) * 7 / 10, R.layout.choose_wifi_time_layout,
                R.style.Customdialog_theme, Gravity.CENTER);
        customDialog.showDialog(5, 5);

        final NumberPickerView mPickerViewH = (NumberPickerView) customDialog.findViewById(R.id.picker_hour);
        final NumberPickerView mPickerViewM = (NumberPickerView) customDialog.findViewById(R.id.picker_minute);

        Button cancel = (Button) customDialog.findViewById(R.id.btn_cancel);
        Button sure = (Button) customDialog.findViewById(R.id.btn_sure);
        String[] hourDisPlayStrings = getResources().getStringArray(R.array.hour_display);
        String[] minuteDisPlayStrings = getResources().getStringArray(R.array.minute_display);

        mPickerViewH.refreshByNewDisplayedValues(hourDisPlayStrings);
        mPickerViewM.refreshByNewDisplayedValues(minuteDisPlayStrings);
        mPickerViewH.setHintText("时");
        mPickerViewM.setHintText("分");

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same zero padding as the open-time dialog. Hours 9 and minutes 0 give
                // "09:00:00".
                String h = mPickerViewH.getValue() < 10 ?
                        ("0" + mPickerViewH.getValue()) : (mPickerViewH.getValue() + "");
                String m = mPickerViewM.getValue() < 10 ?
                        ("0" + mPickerViewM.getValue()) : (mPickerViewM.getValue() + "");
                String timeString = h + ":" + m + ":00";

                // Sent with CLOSE_TIME, so the picked time becomes off_time and the stored
                // openTime is sent as on_time.
                setWifiWifiTiming(timeString, CLOSE_TIME);
                customDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * 查询定时wifi信息
     */
    private void queryWifiTimingInfo() {
        final WifiTimingRequest mWifiTimingRequest = new WifiTimingRequest();
        SpUtils.getInstance(getApplicationContext());
        mWifiTimingRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        // The timing reply decides the switch state. That in turn decides whether the time rows
        // are shown.
        addSubscription(getSDNHttpService().getWifiParam(mWifiTimingRequest), new HttpCallback<WifiTimingResponse>(this) {

            @Override
            public void onLaunch() {
                shapeLoadingDialog.show();
            }

            @Override
            public void onSuccess(WifiTimingResponse obj) {

                List<WifiTimingResponse.WifiParams> mWifiParams = obj.getWifiParams();
                // The list must hold at least two entries, and the first two decide the switch by
                // position. Two empty values turn timing off. If either is non-empty timing is on,
                // so on_time "07:00:00" with an empty off_time shows the rows with an empty close
                // time.
                if (TextUtils.isEmpty(mWifiParams.get(0).getValue()) && TextUtils.isEmpty(mWifiParams.get(1).getValue())) {
                    // If the switch was checked, this change runs its listener, which sends the
                    // close-timing request.
                    wifi_timing_open_close.setChecked(false);
                    wifi_timing_select_layout.setVisibility(View.GONE);
                } else {
                    wifi_timing_open_close.setChecked(true);
                    wifi_timing_select_layout.setVisibility(View.VISIBLE);
                    // The values are matched by key, not by position. Keys other than "on_time"
                    // and "off_time" are ignored.
                    for (int i = 0; i < mWifiParams.size(); i++) {
                        WifiTimingResponse.WifiParams mParams = mWifiParams.get(i);
                        if (mParams.getKey().equals("on_time")) {
                            wifi_timing_open_time.setText(mParams.getValue());
                            openTime = mParams.getValue();
                        } else if (mParams.getKey().equals("off_time")) {
                            wifi_timing_close_time.setText(mParams.getValue());
                            closeTime = mParams.getValue();
                        }
                    }

                }

            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {
                shapeLoadingDialog.dismiss();
            }
        });

    }

    /**
     * 设置定时wifi信息
     *
     * @param time     时间，格式为 HH:mm:ss
     * @param timeType OPEN_TIME 或 CLOSE_TIME
     */
    private void setWifiWifiTiming(final String time, final int timeType) {
        WifiTimingSettingRequest mWifiTimingRequest = new WifiTimingSettingRequest();
        SpUtils.getInstance(getApplicationContext());
        mWifiTimingRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        List<WifiTimingSettingRequest.WifiSettingParam> mWifiParams = new ArrayList<>();

        WifiTimingSettingRequest.WifiSettingParam params1 = new WifiTimingSettingRequest.WifiSettingParam();
        params1.setKey("on_time");
        // The key matching timeType carries the picked time, and the other key the time the page
        // shows for it. Saving an open time of "07:30:00" with "23:00:00" shown as the close time
        // therefore sends on_time="07:30:00" and off_time="23:00:00".
        params1.setValue(timeType == OPEN_TIME ? time : openTime);
        mWifiParams.add(params1);


        WifiTimingSettingRequest.WifiSettingParam params2 = new WifiTimingSettingRequest.WifiSettingParam();
        params2.setKey("off_time");
        // When timing was never loaded, closeTime and openTime are "". Setting only a close time
        // of "23:00:00" then sends on_time="" and off_time="23:00:00".
        params2.setValue(timeType == CLOSE_TIME ? time : closeTime);
        mWifiParams.add(params2);
        mWifiTimingRequest.setWifiParams(mWifiParams);
        addSubscription(getSDNHttpService().setWifiParam(mWifiTimingRequest), new HttpCallback<BaseResponse>(this) {

            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse obj) {

                // Only the TextView and field for timeType are updated; the other ones keep the
                // value that the request sent again.
                ToastUtils.show(getApplicationContext(), "设置成功", 1000);
                // Any other timeType updates neither field. The class only passes OPEN_TIME or
                // CLOSE_TIME.
                switch (timeType) {
                    case OPEN_TIME:
                        wifi_timing_open_time.setText(time);
                        openTime = time;
                        break;
                    case CLOSE_TIME:
                        wifi_timing_close_time.setText(time);
                        closeTime = time;
                        break;
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * 关闭wifi定时
     */
    private void closeWifiWifiTiming() {
        CloseWifiRequest mCloseWifiRequest = new CloseWifiRequest();
        SpUtils.getInstance(getApplicationContext());
        mCloseWifiRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        addSubscription(getSDNHttpService().closeWifiParam(mCloseWifiRequest), new HttpCallback<BaseResponse>(this) {

            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse obj) {
                // On success, "close_WIFI" is stored as "0" in SpUtils. The openTime and closeTime
                // fields and their TextViews keep their old values, so a later save of one time
                // resends the old other time.
                SpUtils.getInstance(getApplicationContext()).putString("close_WIFI", "0");
                // The dialog is given no click handler.
                DialogUtil.showSingleConfirmDialog("关闭成功", "确定", WifiSettingsActivity.this, null);
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });

    }


    /**
     * 保存/取消密码的显示和隐藏
     */
    private void isDisplayPassword() {
        // Each tap on the right-hand icon of the password field flips between visible and masked
        // text and swaps the eye icon to match.
        etPwd.setDrawableRightListener(new DrawableEditText.DrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                //显示密码
                if (isDisplayPwd) {
                    isDisplayPwd = false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_register_openeye);
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                    // minimum size first. Without them the icon would not be drawn at a usable
                    // size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    etPwd.setCompoundDrawables(null, null, drawable, null);
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = etPwd.getText();
                    // The cursor is put back at the end of the text after the input type changes,
                    // so typing continues after the last character.
                    Selection.setSelection(etable, etable.length());
                }
                //隐藏密码
                else {
                    isDisplayPwd = true;
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_register_closeeye);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    etPwd.setCompoundDrawables(null, null, drawable, null);
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    //设置光标位置
                    Editable etable = etPwd.getText();
                    // Same cursor placement after switching back to masked input.
                    Selection.setSelection(etable, etable.length());
                }
            }
        });
    }

}
