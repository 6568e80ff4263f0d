/*
 * Shows and edits a camera's settings. initViews reads the device from the "deviceItem" extra,
 * binds the views and calls initData, which loads the config from the server into savaDataBean and
 * renders it through paseData. Picker rows open two- or three-choice bottom dialogs, and each
 * choice goes through saveData into savaDataBean before a redraw; the four switches write "1" or
 * "0" into it directly. The save button sends the whole bean through setConfig, and on success
 * returns to the player via replay, as the back arrow and back key also do. saveData and setConfig
 * do nothing while savaDataBean is still null.
 */
package com.zalvafen.smarthome.ui.sdkqlive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkqlive.bean.SettingBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.sdn.RxBus;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.SwitchViewGray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * QCAMERA ----摄像机设置
 */
public class QCameraSettingActivity extends BaseActivity {

    private View clickView1;
    private TextView openStatus;
    private View clickView3;
    private TextView alarmSwitch;
    private View clickView4;
    private TextView alertSensitivity;
    private View clickView5;
    private TextView textValue5;
    private View clickView7;
    private TextView nightVisionSwitch;
    private View clickView8;
    private TextView clarity;
    private View clickView9;
    private TextView exposure;
    private View clickView10;
    private TextView volume;
    private QCameraSettingActivity mContext;
    private TextView btn_right;
    private SwitchViewGray uploadSwitch;
    private SwitchViewGray rotateSwitch;
    private SwitchViewGray audioSwitch;
    private SwitchViewGray lightSwitch;
    private CustomDialog dlg;
    /**
     * Config received from getDeviceConfig and edited in place by the pickers and switches.
     * setConfig sends its current values, so it holds the unsaved edits until then.
     */
    private SettingBean.DataBean savaDataBean;
    /**
     * Device passed in through the "deviceItem" extra. Its mac is used as deviceId in both
     * requests, and the device is handed back to the player by replay.
     */
    private DeviceNewBean.DataBean deviceItem;
    /**
     * Request code that toThisPage passes to startActivityForResult.
     */
    public static final int hasChanged = 110;

    /**
     * Each ItemBean array pairs a display label (key) with the code the server uses (value).
     * getKeyValue maps codes to labels, and the dialogs pick by array index, so the order here
     * decides which dialog button shows which choice, independent of the code values.
     */
    private ItemBean[] arrExposure = {new ItemBean("亮区优先", "2"), new ItemBean("自动", "0"),
            new ItemBean("暗区优先", "1")};
    private ItemBean[] arrAlertSensitivity = {new ItemBean("高", "2"), new ItemBean("中", "0"),
            new ItemBean("低", "1")};

    private ItemBean[] arrVolume = {new ItemBean("高", "0"), new ItemBean("中", "1"),
            new ItemBean("低", "2")};
    private ItemBean[] arrClarity = {new ItemBean("流畅", "0"), new ItemBean("标清", "1"),
            new ItemBean("高清", "2")};

    private ItemBean[] arrNightStatas = {new ItemBean("开", "1"), new ItemBean("关", "0"), new ItemBean
            ("自动", "2")};
    /**
     * Two-entry list for on/off rows; showPicDialogDouble reads only indices 0 and 1.
     */
    private ItemBean[] arr = {new ItemBean("关", "0"), new ItemBean("开", "1")};

    /**
     * 清晰度列表
     */
    String[] mCItems = {"流畅", "标清", "高清"};

    /**
     * Label-code pair: key is the text shown in the row and on the dialog button, value is the
     * string stored in savaDataBean and sent to the server.
     */
    class ItemBean {
        String key;
        String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public ItemBean(String key, String v) {
            this.key = key;
            this.value = v;
        }
    }

    /**
     * Sets up the toolbar with a visible save button on the right, which clickEvents wires to
     * setConfig.
     */
    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbar_title =  (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("摄像机设置");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The back arrow does not use default up navigation; it restarts the player explicitly
        // with the same device and then closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replay();
                finish();
            }
        });
    }

    /**
     * Relaunches QLiveVideoPlayerActivity with the same deviceItem. With FLAG_ACTIVITY_CLEAR_TOP,
     * if the player is already in the task, the activities above it are cleared instead of a
     * second player being stacked.
     */
    private void replay() {
        Intent intent=new Intent(mContext,QLiveVideoPlayerActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("deviceItem",deviceItem);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }


    /**
     * mContext must be set before initTitle and initData, because the listeners, dialogs and
     * requests use it. deviceItem must be present, since its mac is read at the end.
     */
    @Override
    protected void initViews() {
        mContext = this;
        deviceItem= (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
        initTitle();
        openStatus = (TextView) findViewById(R.id.textValue1);
        uploadSwitch = (SwitchViewGray) findViewById(R.id.SwitchView1);
        alarmSwitch = (TextView) findViewById(R.id.textValue3);

        alertSensitivity = (TextView) findViewById(R.id.textValue4);
        textValue5 = (TextView) findViewById(R.id.textValue5);
        rotateSwitch = (SwitchViewGray) findViewById(R.id.SwitchView2);
        nightVisionSwitch = (TextView) findViewById(R.id.textValue7);
        clarity = (TextView) findViewById(R.id.textValue8);
        exposure = (TextView) findViewById(R.id.textValue9);
        audioSwitch = (SwitchViewGray) findViewById(R.id.SwitchView3);
        volume = (TextView) findViewById(R.id.textValue11);
        lightSwitch = (SwitchViewGray) findViewById(R.id.SwitchView4);


        clickView1 = findViewById(R.id.clickView1);
        clickView3 = findViewById(R.id.clickView3);
        clickView4 = findViewById(R.id.clickView4);
        clickView5 = findViewById(R.id.clickView5);
        clickView7 = findViewById(R.id.clickView7);
        clickView8 = findViewById(R.id.clickView8);
        clickView9 = findViewById(R.id.clickView9);
        clickView10 = findViewById(R.id.clickView10);

        // The load starts only after every view is bound, because the success path writes straight
        // into them through paseData.
        initData(deviceItem.getMac());
    }

    /**
     * 获取设置列表
     */
    private void initData(String deviceId) {

        // Without a network, one confirm dialog is shown and the request is skipped. If the
        // earlier dialog is still showing, nothing new is created, so repeated calls do not stack
        // dialogs.
        if (!NetWorkUtil.isNetworkConnected()) {
            if (dlg != null && dlg.isShowing()) {
                return;
            }
            dlg = DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        //获取列表
        String userId = "" + CommandConstant.user.getUserId();
        BaseParams baseParams = new BaseParams();
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("deviceId", deviceId);
        baseParams.setParam(param);
        // This loading dialog is dismissed in onFailure and onFinish. The save button checks
        // whether it is showing and refuses to save while a request runs.
        mContext.shapeLoadingDialog.show();

        Subscription subscription = RetrofitManager.getInstance().createService().getDeviceConfig(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<SettingBean>(this.mContext) {
                    @Override
                    public void onSuccess(SettingBean m) {
                        // Only retCode "000000" counts as success; any other code toasts retMsg
                        // and leaves the rows empty. After that, the data's own code must be "0"
                        // for the values to be rendered. Any other value toasts and closes the
                        // screen, leaving savaDataBean set but never shown.
                        if (TextUtils.equals(m.getRetCode(), "000000")) {
                            if (TextUtils.equals("000000", m.getRetCode())) {
                                savaDataBean = m.getData();
                                if(TextUtils.equals(savaDataBean.getCode(),"0")) {
                                    paseData();
                                }else{
                                    ToastUtil.ShowToast_long(mContext,"当前设备不在线～");
                                    finish();
                                }
                            }

                        } else {
                            ToastUtil.ShowToast_long(mContext, "" + m.getRetMsg());
                        }

                    }


                    @Override
                    public void onFailure(String msg) {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });

        // The subscription is handed to the base activity's addSubscribe.
        mContext.addSubscribe(subscription);
    }

    /**
     * Redraws every row from savaDataBean. Text rows go through getKeyValue with their array.
     * Switches are open only when the field is exactly "1", so a null or any other value shows as
     * closed. Runs after the load and after each dialog pick, so the displayed text follows the
     * bean.
     */
    private void paseData() {
        openStatus.setText(getKeyValue(arr, savaDataBean.getDeviceSwitch()));
        alarmSwitch.setText(getKeyValue(arr, savaDataBean.getAlarmSwitch()));
        alertSensitivity.setText(getKeyValue(arrAlertSensitivity, savaDataBean.getAlertSensitivity()));
        textValue5.setText(getKeyValue(arrAlertSensitivity, savaDataBean.getAlarmSwitch()));
        nightVisionSwitch.setText(getKeyValue(arrNightStatas, savaDataBean.getNightVisionSwitch()));
        clarity.setText(getKeyValue(arrClarity, savaDataBean.getClarity()));
        exposure.setText(getKeyValue(arrExposure, savaDataBean.getExposure()));
        volume.setText(getKeyValue(arrVolume, savaDataBean.getVolume()));

        uploadSwitch.setOpened(TextUtils.equals("1",savaDataBean.getUploadSwitch()));
        rotateSwitch.setOpened(TextUtils.equals("1",savaDataBean.getRotateSwitch()));
        audioSwitch.setOpened(TextUtils.equals("1",savaDataBean.getAudioSwitch()));
        lightSwitch.setOpened(TextUtils.equals("1",savaDataBean.getLightSwitch()));
    }

    /**
     * 获取key value
     */
    private String getKeyValue(ItemBean[] items, String code) {
        // Scans all items and returns the key of the last one whose value equals code. No match,
        // or a null code, yields "". Example: arrVolume with "1" gives the middle label, and with
        // "5" gives "".
        String s = "";
        for (ItemBean bean : items) {
            if (TextUtils.equals(bean.value, code)) {
                s = bean.getKey();
            }
        }
        return s;
    }

    /**
     * Each row click opens a dialog sized to its array: on/off rows use showPicDialogDouble,
     * three-choice rows use showPicDialog3. The TextView passed in is used only for its id, which
     * saveData maps to the bean field to change.
     */
    @Override
    protected void clickEvents() {

        baseCliked(clickView1, new Action1() {
            @Override
            public void call(Object o) {
                showPicDialogDouble(arr,openStatus);

            }
        });

        baseCliked(clickView3, new Action1() {
            @Override
            public void call(Object o) {
                showPicDialogDouble(arr, alarmSwitch);
            }
        });

        baseCliked(clickView4, new Action1() {
            @Override
            public void call(Object o) {
                showPicDialog3(arrAlertSensitivity, alertSensitivity);
            }
        });


        baseCliked(clickView5, new Action1() {
            @Override
            public void call(Object o) {
                // Only the first two entries of arrAlertSensitivity are offered here. textValue5's
                // id has no case in saveData, so a pick here only triggers the redraw.
                showPicDialogDouble(arrAlertSensitivity, textValue5);
            }
        });

        baseCliked(clickView7, new Action1() {
            @Override
            public void call(Object o) {
                showPicDialog3(arrNightStatas, nightVisionSwitch);
            }
        });

        baseCliked(clickView8, new Action1() {
            @Override
            public void call(Object o) {
                showPicDialog3(arrClarity, clarity);
            }
        });

        baseCliked(clickView9, new Action1() {
            @Override
            public void call(Object o) {
                showPicDialog3(arrExposure, exposure);
            }
        });

        baseCliked(btn_right, new Action1() {
            @Override
            public void call(Object o) {
                // While the loading dialog is up, whether for the initial load or a save still in
                // flight, the tap is ignored, so no second save goes out.
                if(shapeLoadingDialog.isShowing()) return;
                setConfig();
            }
        });


        // The switch listeners write "1" or "0" straight into savaDataBean and set the visual
        // state themselves, without going through saveData or paseData.
        uploadSwitch.setOnStateChangedListener(new SwitchViewGray.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchViewGray view) {
                savaDataBean.setUploadSwitch("1");
                uploadSwitch.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchViewGray view) {
                savaDataBean.setUploadSwitch("0");
                uploadSwitch.setOpened(false);
            }
        });
        rotateSwitch.setOnStateChangedListener(new SwitchViewGray.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchViewGray view) {
                savaDataBean.setRotateSwitch("1");
                rotateSwitch.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchViewGray view) {
                savaDataBean.setRotateSwitch("0");
                rotateSwitch.setOpened(false);
            }
        });
        audioSwitch.setOnStateChangedListener(new SwitchViewGray.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchViewGray view) {
                savaDataBean.setAudioSwitch("1");
                audioSwitch.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchViewGray view) {
                savaDataBean.setAudioSwitch("0");
                audioSwitch.setOpened(false);
            }
        });
        lightSwitch.setOnStateChangedListener(new SwitchViewGray.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchViewGray view) {
                savaDataBean.setLightSwitch("1");
                lightSwitch.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchViewGray view) {
                savaDataBean.setLightSwitch("0");
                lightSwitch.setOpened(false);
            }
        });
    }



    /**
     * 设置列表设置
     */
    private void setConfig() {

        // The network check mirrors initData and reuses a dialog that is still showing.
        if (!NetWorkUtil.isNetworkConnected()) {
            if (dlg != null && dlg.isShowing()) {
                return;
            }
            dlg = DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        // Nothing is sent until a config has been loaded.
        if (savaDataBean == null) {
            return;
        }
        String userId = "" + CommandConstant.user.getUserId();
        BaseParams baseParams = new BaseParams();
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("deviceId", deviceItem.getMac());


        // The request carries result as a list holding one map of eleven fields, each read from
        // savaDataBean as edited. Fields the user did not touch are resent with their loaded
        // values.
        List<Map<String, Object>> result = new ArrayList<>();

        Map<String, Object> resultItem = new HashMap<>();
        resultItem.put("alarmSwitch",savaDataBean.getAlarmSwitch());
        resultItem.put("alertSensitivity",savaDataBean.getAlertSensitivity());

        resultItem.put("audioSwitch",savaDataBean.getAudioSwitch());

        resultItem.put("clarity",savaDataBean.getClarity());

        resultItem.put("deviceSwitch",savaDataBean.getDeviceSwitch());

        resultItem.put("exposure",savaDataBean.getExposure());

        resultItem.put("lightSwitch",savaDataBean.getLightSwitch());

        resultItem.put("nightVisionSwitch",savaDataBean.getNightVisionSwitch());

        resultItem.put("rotateSwitch",savaDataBean.getRotateSwitch());

        resultItem.put("volume",savaDataBean.getVolume());

        resultItem.put("uploadSwitch",savaDataBean.getUploadSwitch());

        result.add(resultItem);
        param.put("result", result);
        baseParams.setParam(param);
        mContext.shapeLoadingDialog.show();

        Subscription subscription = RetrofitManager.getInstance().createService().setDeviceConfig(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this.mContext) {
                    @Override
                    public void onSuccess(BaseBean m) {
                        // On success, the player is told through RxBus (tag "updateAction",
                        // payload the player's class name) to update; replay then returns to it
                        // and this screen closes. The retMsg toast below runs on success and
                        // failure alike.
                        if (TextUtils.equals("000000", m.getRetCode())) {
                            //通知播放界面  回退到播放界面
                            RxBus.get().post("updateAction",QLiveVideoPlayerActivity.class.getName());
                            replay();
                            finish();
                        }
                        ToastUtil.ShowToast_long(mContext, "" + m.getRetMsg());
                    }


                    @Override
                    public void onFailure(String msg) {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });

        mContext.addSubscribe(subscription);


    }

    /**
     * 2个选择的框 列表
     */
    private void showPicDialogDouble(final ItemBean[] arr, final TextView valuetext) {

        // Bottom dialog with two choice buttons, labelled with arr[0] and arr[1], plus cancel. A
        // choice calls saveData with the row's TextView id and the picked ItemBean, then
        // dismisses. arr needs at least two entries.
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.opration_device_dialog,
                R.style.Customdialog_theme, Gravity.BOTTOM);
        Button btn_modify = (Button) customDialog.findViewById(R.id.btn_modify);
        Button btn_disconnect = (Button) customDialog.findViewById(R.id.btn_disconnect);
        btn_modify.setText(arr[0].getKey());
        btn_disconnect.setText(arr[1].getKey());
        Button cancel = (Button) customDialog.findViewById(R.id.cancel);
        customDialog.showDialog(5,5);
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData(valuetext.getId(), arr[0]);
                customDialog.dismiss();
            }
        });

        btn_disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData(valuetext.getId(), arr[1]);
                customDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * 3个选择的框 列表
     */
    private void showPicDialog3(final ItemBean[] arr, final TextView valuetext) {

        // Same layout, with the extra button and its divider made visible. btnExtra, btn_modify
        // and btn_disconnect show arr[0], arr[1] and arr[2] in that order. Example: for
        // arrExposure the extra button stores "2", the middle one "0" and the last "1". arr needs
        // at least three entries.
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.opration_device_dialog,
                R.style.Customdialog_theme, Gravity.BOTTOM,true);
        customDialog.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        Button btn_home = (Button) customDialog.findViewById(R.id.btnExtra);
        Button btn_modify = (Button) customDialog.findViewById(R.id.btn_modify);
        Button btn_disconnect = (Button) customDialog.findViewById(R.id.btn_disconnect);
        btn_home.setVisibility(View.VISIBLE);
        btn_home.setText(arr[0].getKey());
        btn_modify.setText(arr[1].getKey());
        btn_disconnect.setText(arr[2].getKey());
        Button cancel = (Button) customDialog.findViewById(R.id.cancel);
        customDialog.showDialog(5,5);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData(valuetext.getId(), arr[0]);
                customDialog.dismiss();
            }
        });
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData(valuetext.getId(), arr[1]);
                customDialog.dismiss();
            }
        });

        btn_disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData(valuetext.getId(), arr[2]);
                customDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * 做数据的保存
     * @param id
     * @param itemBean
     */
    private void saveData(int id, ItemBean itemBean) {
        // Does nothing before the config has loaded, so early picks are dropped.
        if (savaDataBean == null) {
            return;
        }
        String value = itemBean.getValue();
        // The row's TextView id selects the bean setter that stores the picked code. Ids without a
        // case, such as textValue5, fall to default and change nothing.
        switch (id) {
            case R.id.textValue1:
                savaDataBean.setDeviceSwitch(value);
                break;
            case R.id.textValue3:
                savaDataBean.setAlarmSwitch(value);
                break;
            case R.id.textValue4:
                savaDataBean.setAlertSensitivity(value);
                break;
            case R.id.textValue7:
                savaDataBean.setNightVisionSwitch(value);
                break;
            case R.id.textValue8:
                savaDataBean.setClarity(value);
                break;
            case R.id.textValue9:
                savaDataBean.setExposure(value);
                break;
            case R.id.textValue11:
                savaDataBean.setVolume(value);
                break;
            default:
                break;
        }
        // The redraw turns the stored code back into its label, so the row shows the new choice.
        paseData();
    }

    /**
     * 跳转到 摄像机设置页面
     */
    public static void toThisPage(Activity from, DeviceNewBean.DataBean dataBean ) {

        // Puts the device under "deviceItem", the key initViews reads, and starts the screen with
        // request code hasChanged.
        Intent intent=new Intent(from,QCameraSettingActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("deviceItem", dataBean);
        intent.putExtras(bundle);
        from.startActivityForResult (intent,hasChanged);

    }

    /**
     * super finishes this screen first, then replay brings the player to the front with the same
     * device.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        replay();
    }

    /**
     * Layout inflated by the base activity; it must contain every id bound in initViews.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_qcamera_setting;
    }
}
