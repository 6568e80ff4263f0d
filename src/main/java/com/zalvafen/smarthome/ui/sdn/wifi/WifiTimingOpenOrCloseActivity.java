/*
 * An Android screen for viewing and setting a daily Wi-Fi on/off schedule for the device whose
 * "loid" is kept in SpUtils, with requests sent through SDNRetrofitManager. On start it sets up
 * the toolbar and views, then reads the "close_WIFI" preference: if it is "0", the two time rows
 * are shown disabled and grey; otherwise the current schedule is fetched from the server. The
 * checkbox turns the rows on or off, and unchecking it also sends a close request. Tapping a row
 * opens an hour/minute picker, which writes "HH:mm:00" into both the row text and the openTime or
 * closeTime field. The toolbar's right text submits both times; a successful submit or close
 * request records "1" or "0" in close_WIFI, which decides what the next visit shows.
 */
package com.zalvafen.smarthome.ui.sdn.wifi;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.bean.sdn.request.CloseWifiRequest;
import com.zalvafen.smarthome.bean.sdn.request.WifiTimingRequest;
import com.zalvafen.smarthome.bean.sdn.request.WifiTimingSettingRequest;
import com.zalvafen.smarthome.bean.sdn.response.WifiTimingResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.net.sdn.SDNRetrofitManager;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.NumberPickerView;

import java.util.ArrayList;
import java.util.List;

public class WifiTimingOpenOrCloseActivity extends BaseActivity implements View.OnClickListener,OkCallBack{
    CheckBox wifi_timing_open_close;
    RelativeLayout wifi_timing_open_time_layout;
    TextView wifi_timing_open_time;
    RelativeLayout wifi_timing_close_time_layout;
    TextView wifi_timing_close_time;
    /**
     * Last known opening time, set by the picker, okListener or the server reply. Unchecking the
     * box clears the row text, so checking it again restores the time from here.
     */
    private String openTime = "00:00:00";
    /**
     * Closing-time counterpart of openTime, kept and restored the same way.
     */
    private String closeTime = "00:00:00";
    /**
     * Time-type codes that okListener switches on. OPEN_TIME updates the opening row; CLOSE_TIME
     * below updates the closing row.
     */
    private static final int OPEN_TIME = 1;
    private static final int CLOSE_TIME = 2;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;
    @Override
    protected void initViews() {
        // initToolbar must run before initView, because initView attaches a click listener to
        // right_title. That field is only assigned in initToolbar, so reversing the order would
        // hit a null reference.
        initToolbar();
        initView();
        initData();
    }

    private void initView() {
        wifi_timing_open_close = (CheckBox) findViewById(R.id.wifi_timing_open_close);
        wifi_timing_open_time_layout = (RelativeLayout) findViewById(R.id.wifi_timing_open_time_layout);
        wifi_timing_open_time = (TextView) findViewById(R.id.wifi_timing_open_time);
        wifi_timing_close_time_layout = (RelativeLayout) findViewById(R.id.wifi_timing_close_time_layout);
        wifi_timing_close_time = (TextView) findViewById(R.id.wifi_timing_close_time);
        wifi_timing_open_time_layout.setOnClickListener(this);
        wifi_timing_close_time_layout.setOnClickListener(this);
        // The toolbar's right-hand text acts as the submit button and is handled in onClick under
        // R.id.right_title.
        right_title.setOnClickListener(this);
    }

    private void initToolbar() {
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("Wi-Fi定时开关");
        right_title.setText("设置");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initData() {
        // Any stored value other than "0", including the empty default on first use, triggers a
        // server query. Only a preceding successful close request stores "0".
        if(!SpUtils.getInstance(getApplicationContext()).getString("close_WIFI", "").equals("0")){//查询定时开关设置信息
            queryWifiTimingInfo();
        }else {
            wifi_timing_open_time_layout.setFocusable(false);
            wifi_timing_open_time_layout.setEnabled(false);
            wifi_timing_close_time_layout.setFocusable(false);
            wifi_timing_close_time_layout.setEnabled(false);
            wifi_timing_open_time.setText("");
            wifi_timing_close_time.setText("");
            wifi_timing_open_time_layout.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
            wifi_timing_close_time_layout.setBackgroundColor(getResources().getColor(R.color.result_minor_text));

        }
        // This runs before the listener is attached, so it does not fire onCheckedChanged or send
        // a close request. The asynchronous query reply may later set the box to checked, and at
        // that point the listener does run.
        wifi_timing_open_close.setChecked(false);
        wifi_timing_open_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    wifi_timing_open_time_layout.setFocusable(true);
                    wifi_timing_open_time_layout.setEnabled(true);
                    wifi_timing_close_time_layout.setFocusable(true);
                    wifi_timing_close_time_layout.setEnabled(true);
                    wifi_timing_open_time.setText(openTime);

                    wifi_timing_close_time.setText(closeTime);
                    wifi_timing_open_time_layout.setBackgroundColor(getResources().getColor(R.color.white));
                    wifi_timing_close_time_layout.setBackgroundColor(getResources().getColor(R.color.white));
                }else {
                    wifi_timing_open_time_layout.setFocusable(false);
                    wifi_timing_open_time_layout.setEnabled(false);
                    wifi_timing_close_time_layout.setFocusable(false);
                    wifi_timing_close_time_layout.setEnabled(false);
                    wifi_timing_open_time.setText("");
                    wifi_timing_close_time.setText("");
                    wifi_timing_open_time_layout.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
                    wifi_timing_close_time_layout.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
                    // The close call is only made on a real change to unchecked. CompoundButton
                    // fires this listener only when the state actually changes.
                    closeWifiParam();
                }
            }
        });
    }

    /**
     * Fetches the stored schedule for this loid and shows the loading dialog from launch until the
     * request finishes. A failure leaves the screen in the state initData already set.
     */
    private void queryWifiTimingInfo() {
        WifiTimingRequest request=new WifiTimingRequest();
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid",""));
        addSubscription(SDNRetrofitManager.getInstance().createService().getWifiParam(request),
                new HttpCallback<WifiTimingResponse>(this) {
                    @Override
                    public void onLaunch() { shapeLoadingDialog.show();
                    }

                    @Override
                    public void onSuccess(WifiTimingResponse wifiTimingResponse) {
                        List<WifiTimingResponse.WifiParams> wifiParams=wifiTimingResponse.getWifiParams();
                        // Entries 0 and 1 are read directly, so the reply is expected to carry at
                        // least two parameters. The schedule counts as off only when both of those
                        // values are empty.
                        if (TextUtils.isEmpty(wifiParams.get(0).getValue())&&TextUtils.isEmpty(wifiParams.get(1).getValue())){
                            wifi_timing_open_close.setChecked(false);
                            wifi_timing_open_time_layout.setFocusable(false);
                            wifi_timing_open_time_layout.setEnabled(false);
                            wifi_timing_open_time_layout.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
                            wifi_timing_close_time_layout.setFocusable(false);
                            wifi_timing_close_time_layout.setEnabled(false);
                            wifi_timing_close_time_layout.setBackgroundColor(getResources().getColor(R.color.result_minor_text));
                        }else {
                            // Because the box starts unchecked, this change fires the listener,
                            // which briefly writes openTime and closeTime (still "00:00:00" on the
                            // first load). The loop below then overwrites the rows with the server
                            // values.
                            wifi_timing_open_close.setChecked(true);
                            wifi_timing_open_time_layout.setFocusable(true);
                            wifi_timing_open_time_layout.setEnabled(true);
                            wifi_timing_close_time_layout.setFocusable(true);
                            wifi_timing_close_time_layout.setEnabled(true);
                            wifi_timing_open_time_layout.setBackgroundColor(getResources().getColor(R.color.white));
                            wifi_timing_close_time_layout.setBackgroundColor(getResources().getColor(R.color.white));
                            // Values are matched by key rather than position: "on_time" fills the
                            // opening row and "off_time" the closing row. Any other key is
                            // ignored. These are the same keys that setWifiParam sends.
                            for (int i=0;i<wifiParams.size();i++){
                                WifiTimingResponse.WifiParams wifiParam=wifiParams.get(i);
                                if(wifiParam.getKey().equals("on_time")){
                                    wifi_timing_open_time.setText(wifiParam.getValue());
                                    openTime=wifiParam.getValue();
                                }else if (wifiParam.getKey().equals("off_time")){
                                    wifi_timing_close_time.setText(wifiParam.getValue());
                                    closeTime=wifiParam.getValue();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(String str) {
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Sends the close request for this loid, with no loading dialog shown. On success it stores
     * "0" in close_WIFI, so the next visit skips the query and shows the rows disabled. A failure
     * stores nothing.
     */
    private void closeWifiParam() {
        CloseWifiRequest  request=new CloseWifiRequest();
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid",""));

        addSubscription(SDNRetrofitManager.getInstance().createService().closeWifiParam(request),
                new HttpCallback<BaseResponse>(this) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.show(WifiTimingOpenOrCloseActivity.this,"关闭成功",1000);
                        SpUtils.getInstance(getApplicationContext()).putString("close_WIFI","0");
                    }

                    @Override
                    public void onFailure(String str) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_timing_open_or_close;
    }

    @Override
    public void onClick(View v) {
        // Both texts are read before the switch. They are empty whenever the rows are disabled,
        // because both the unchecked branch and initData clear them.
        String openTimestr=wifi_timing_open_time.getText().toString().trim();
        String closeTimestr=wifi_timing_close_time.getText().toString().trim();
        switch (v.getId()){
            case R.id.wifi_timing_open_time_layout:
                initOpenTimeDialog();
                break;
            case R.id.wifi_timing_close_time_layout:
                initCloseTimeDialog();
                break;

            case R.id.btn_back:
                finish();
                break;
            case R.id.right_title:
                // A submit is refused unless both rows hold a time, so submitting while the box is
                // unchecked only shows the toast.
                if(TextUtils.isEmpty(openTimestr)||TextUtils.isEmpty(closeTimestr)){
                    ToastUtils.show(this,"开机时间和关机时间都必须设置",1000);
                    return;
                }
                setWifiParam(openTimestr,closeTimestr);
                break;
        }
    }

    /**
     * Builds a centred picker dialog whose height is seven tenths of AppUtil.gethighsize(this),
     * using integer arithmetic: for example, 1920 * 7 / 10 = 1344. Confirming writes the chosen
     * time to the opening row and openTime. Cancelling closes the dialog and leaves both
     * unchanged.
     */
    private void initOpenTimeDialog() {
        final CustomDialog customDialog=new CustomDialog(this,LinearLayout.LayoutParams.MATCH_PARENT,AppUtil.gethighsize(this)*7/10
                ,R.layout.choose_wifi_time_layout,R.style.Customdialog_theme, Gravity.CENTER);
        customDialog.showDialog(5,5);
        final NumberPickerView mPickerViewH=(NumberPickerView) customDialog.findViewById(R.id.picker_hour);
        final NumberPickerView mPickerViewM=(NumberPickerView) customDialog.findViewById(R.id.picker_minute);
        Button cancel_btn=(Button) customDialog.findViewById(R.id.btn_cancel);
        Button ok_btn=(Button) customDialog.findViewById(R.id.btn_sure);



        //显示的数字
        String[] valuesH = getResources().getStringArray(R.array.hour_display);
        String[] valuesM = getResources().getStringArray(R.array.minute_display);
        // The picker's displayed labels come from the hour_display and minute_display resource
        // arrays. The numeric value that getValue() returns is what gets formatted below.
        mPickerViewH.refreshByNewDisplayedValues(valuesH);
        mPickerViewM.refreshByNewDisplayedValues(valuesM);
        mPickerViewH.setHintText("时");
        mPickerViewM.setHintText("分");
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hour = "";
                String minutes = "";
                // Values below 10 are zero-padded to two digits and seconds are always ":00". For
                // example, hour 7 and minute 5 give "07:05:00", while hour 13 and minute 30 give
                // "13:30:00".
                if (mPickerViewH.getValue() < 10) {
                    hour = "0" + mPickerViewH.getValue();
                }else {
                    hour = mPickerViewH.getValue() + "";
                }
                if (mPickerViewM.getValue() < 10) {
                    minutes = "0" + mPickerViewM.getValue();
                }else {
                    minutes = mPickerViewM.getValue() + "";
                }
                String str=hour+":"+minutes+":00";
                wifi_timing_open_time.setText(str);
                openTime=str;
                customDialog.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }
    /**
     * Same dialog and formatting as initOpenTimeDialog, except the confirmed value goes to the
     * closing row and closeTime.
     */
    private void initCloseTimeDialog() {
        final CustomDialog customDialog=new CustomDialog(this,LinearLayout.LayoutParams.MATCH_PARENT,AppUtil.gethighsize(this)*7/10
                ,R.layout.choose_wifi_time_layout,R.style.Customdialog_theme, Gravity.CENTER);
        customDialog.showDialog(5,5);
        final NumberPickerView mPickerViewH=(NumberPickerView) customDialog.findViewById(R.id.picker_hour);
        final NumberPickerView mPickerViewM=(NumberPickerView) customDialog.findViewById(R.id.picker_minute);
        Button cancel_btn=(Button) customDialog.findViewById(R.id.btn_cancel);
        Button ok_btn=(Button) customDialog.findViewById(R.id.btn_sure);

        String[] valuesH = getResources().getStringArray(R.array.hour_display);
        String[] valuesM = getResources().getStringArray(R.array.minute_display);
        mPickerViewH.refreshByNewDisplayedValues(valuesH);
        mPickerViewM.refreshByNewDisplayedValues(valuesM);
        mPickerViewH.setHintText("时");
        mPickerViewM.setHintText("分");
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hour = "";
                String minutes = "";
                if (mPickerViewH.getValue() < 10) {
                    hour = "0" + mPickerViewH.getValue();
                }else {
                    hour = mPickerViewH.getValue() + "";
                }
                if (mPickerViewM.getValue() < 10) {
                    minutes = "0" + mPickerViewM.getValue();
                }else {
                    minutes = mPickerViewM.getValue() + "";
                }
                // For example, hour 23 and minute 0 give "23:00:00", the same format the opening
                // time uses and the server returns for "off_time".
                String str=hour+":"+minutes+":00";

                wifi_timing_close_time.setText(str);
                closeTime=str;
                customDialog.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }



    /**
     * 设置定时开关信息
     * @param openTimestr
     * @param closeTimestr
     */
    private void setWifiParam(String openTimestr, String closeTimestr) {
        // Builds a request with exactly two key/value entries, "on_time" first and then
        // "off_time", for the stored loid. The loading dialog is shown from launch until the
        // request finishes.
        WifiTimingSettingRequest request=new WifiTimingSettingRequest();
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid",""));
        List<WifiTimingSettingRequest.WifiSettingParam> params= new ArrayList<>();
        WifiTimingSettingRequest.WifiSettingParam settingParam=new WifiTimingSettingRequest.WifiSettingParam();
        settingParam.setKey("on_time");
        settingParam.setValue(openTimestr);
        params.add(settingParam);
        WifiTimingSettingRequest.WifiSettingParam settingParam1=new WifiTimingSettingRequest.WifiSettingParam();
        settingParam1.setKey("off_time");
        settingParam1.setValue(closeTimestr);
        params.add(settingParam1);
        request.setWifiParams(params);

        addSubscription(SDNRetrofitManager.getInstance().createService().setWifiParam(request),
                new HttpCallback<BaseResponse>(this) {
                    @Override
                    public void onLaunch() {
                        shapeLoadingDialog.show();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        ToastUtils.show(WifiTimingOpenOrCloseActivity.this,"设置成功",1000);
                        // Storing "1" makes the next visit query the server again. The activity
                        // then closes, so the user returns to the previous screen only after a
                        // successful save; on failure the screen stays open with the chosen times.
                        SpUtils.getInstance(getApplicationContext()).putString("close_WIFI","1");
                        finish();
                    }

                    @Override
                    public void onFailure(String str) {
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Shows a WifiTimerPopWindow for one time type with both current times, registering this
     * activity as its OkCallBack so okListener receives the confirmed value.
     */
    private void setWifiTiming(int timeType, String openTimestr, String closeTimestr) {
        WifiTimerPopWindow timerPopWindow = new WifiTimerPopWindow(WifiTimingOpenOrCloseActivity.this, timeType, openTimestr, closeTimestr);
        timerPopWindow.setCallbackListener(this);
        //设置背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to 60% opacity while the popup is open. The dismiss listener below
        // sets it back to 1.0, so the dimming lasts exactly as long as the popup.
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        //设置背景亮度复原
        timerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        timerPopWindow.show();
    }

    @Override
    public void okListener(String time, int timetype) {
        switch (timetype) {
            case OPEN_TIME:
                wifi_timing_open_time.setText(time);
                openTime =time;
                break;
            case CLOSE_TIME:
                wifi_timing_close_time.setText(time);
                closeTime = time;
                break;
        }
    }
}
