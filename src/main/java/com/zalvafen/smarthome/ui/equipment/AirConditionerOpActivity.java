/*
 * Air-conditioner control screen: it reads the device item from the launching intent, builds a
 * temperature dial and mode buttons, and sends operation codes through DeviceManager. On resume it
 * checks whether the device is online, fetches its status over HTTP, and only after a successful
 * fetch starts DeviceManager's push task, while further status also arrives as RxBus
 * "deviceStatus" strings. Every status source funnels into updateUI, which maps a status bean onto
 * the dial, the power layer and the mode buttons. showLayer toggles the overlay that covers the
 * controls when the device is off or offline. The ifFreshData flag lets a dial move made by
 * updateUI skip sending a temperature command back to the device.
 */
package com.zalvafen.smarthome.ui.equipment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.cqz.mylibrary.CircleSeekBar;
import com.google.gson.Gson;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseDevicePage;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.DeviceStatusBean;
import com.zalvafen.smarthome.bean.RadioItemBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.deviceshare.activity.ShareInfoActivity;
import com.zalvafen.smarthome.ui.main.activity.DeviceOfflineActivity;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.AIrconditionMsgBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceOnOffBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.OnOffMsgBean;
import com.zalvafen.smarthome.utils.DensityUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.SPUtil;
import com.zalvafen.smarthome.utils.sdn.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosStepCenterCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;

/**
 * 类名：  AirConditionerOpActivity
 * 描述：  空调的操作界面
 */
public class AirConditionerOpActivity extends BaseDevicePage {

    private Toolbar toolbar;
    private TextView toolbarTitle, deviceMac;
    private View show_layer;
    /**
     * Debounce handler for temperature commands; mOpRun is posted on it one second after the last
     * dial change.
     */
    private Handler mHandler = new Handler();
    private Runnable mOpRun;
    /**
     * Last dial value as a string of degrees, 16 + progress; mOpRun sends this value.
     */
    private String temprature = "";
    /**
     * Set by updateUI just before it moves the dial; the next onProgress callback clears it and
     * returns before scheduling a command, so a status update is not echoed back to the device.
     */
    private boolean ifFreshData = false;
    private RadioButton rb_auto, rb_switch, rb_power, rb_cool, rb_warm, rb_dehumidifier, rb_exhaustion;
    private CircleSeekBar circle_seek_bar;
    private View tempIv;
    private TextView text;
    private DeviceNewBean.DataBean deviceItem;
    private ListView mListView, mListView_layer;
    /**
     * Auto, switch and power buttons, each paired with its icon and icon size.
     */
    private List<RadioItemBean> mRadioItemBeanList = new ArrayList<>();
    /**
     * The four mode buttons: cool, warm, dehumidify and wind.
     */
    private List<RadioItemBean> mRadioBean = new ArrayList<>();
    private TextView t_appointment, t_appointment_layer;
    private HighLight mHightLight;
    /**
     * Keeps the guide highlights from being added again when the layout callback fires more than
     * once.
     */
    boolean guidViewAdd = false;
    private AirConditionerOpActivity mContext;
    private DeviceManager mDeviceManager;
    /**
     * RxBus stream registered in onResume and unregistered in onPause, so a subscription exists
     * only while the screen is in front.
     */
    private Observable<String> message;

    @Override
    protected void initViews() {
        mContext = AirConditionerOpActivity.this;
        Intent intent = getIntent();
        // Without an intent nothing is set up, and deviceItem and mDeviceManager stay null.
        if (intent == null) return;
        deviceItem = (DeviceNewBean.DataBean) intent.getSerializableExtra("deviceItem");
        mDeviceManager = DeviceManager.getInstance(deviceItem, mContext);

        initTitle();
        text = (TextView) findViewById(R.id.text);
        circle_seek_bar = (CircleSeekBar) findViewById(R.id.circle_seek_bar);
        circle_seek_bar.setOnProgressChangeListener(new CircleSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgress(int progress) {
                // Progress 0 means 16 degrees; progress 10 gives "26".
                temprature = "" + (16 + progress);
                text.setText(temprature + "");
                // A move made by updateUI updates the label only and schedules no command.
                if (ifFreshData) {
                    ifFreshData = false;
                    return;
                }
                // Each change cancels the pending send and reposts it, so while dragging only the
                // final value is sent, one second after the last move.
                mHandler.removeCallbacks(mOpRun);
                mHandler.postDelayed(mOpRun, 1000);
                setTempIv();
            }
        });
        // initNewView runs before the dial is positioned, so tempIv and the buttons exist if the
        // listener fires here.
        initNewView();
        // Starts the dial at progress 0, which is 16 degrees, until the device's status arrives.
        circle_seek_bar.setCurrentProgress(0);
        deviceMac = (TextView) findViewById(R.id.deviceMac);

        // Sends operation OP000003 with the current temperature string and no reply handler.
        mOpRun = new Runnable() {
            @Override
            public void run() {
                mDeviceManager.operateDevice("OP000003", temprature, null);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler runs on the main looper. A reply of 0 shows the offline layer, which also
        // opens the offline page; a reply of 1 loads the status; any other value is ignored.
        mDeviceManager.isOnline(mContext, deviceItem, new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0://不在线
                        showLayer(View.VISIBLE, false);
                        break;
                    case 1://在线
                        getData();
                        break;
                }
            }
        });
        mDeviceManager.initOrderList(mListView, mListView_layer);
        // Registered on each resume and unregistered in onPause, so a single listener is active at
        // a time.
        registerDeiceStatuChangeListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxBus.get().unregister("deviceStatus", message);
    }

    /**
     * Sets up two toolbars. The main one becomes the support action bar and shows the device name.
     * The layer toolbar is not the action bar, so its back button calls finish itself.
     */
    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#00000000"));
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(deviceItem.getName());
        findViewById(R.id.right_title).setVisibility(View.GONE);

        Toolbar toolbarLayer = (Toolbar) findViewById(R.id.toolbarLayer);
        toolbarLayer.setBackgroundColor(Color.TRANSPARENT);
        toolbarLayer.setNavigationIcon(R.mipmap.back);
        toolbarLayer.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initNewView() {

        // Icon sizes: smallDis is applied to the auto, switch and power buttons, bigDis to the
        // mode buttons.
        int smallDis = getResources().getDimensionPixelSize(R.dimen.distance_45dp);
        int bigDis = getResources().getDimensionPixelSize(R.dimen.distance_40dp);

        tempIv = findViewById(R.id.tempIv);
        t_appointment = (TextView) findViewById(R.id.t_appointment);
        t_appointment.setText("预约");
        t_appointment_layer = (TextView) findViewById(R.id.t_appointment_layer);
        t_appointment_layer.setText("预约");
        show_layer = findViewById(R.id.show_layer);
        rb_auto = (RadioButton) findViewById(R.id.rb_auto);
        rb_switch = (RadioButton) findViewById(R.id.rb_switch);
        rb_power = (RadioButton) findViewById(R.id.rb_power);
        rb_cool = (RadioButton) findViewById(R.id.rb_cool);
        rb_warm = (RadioButton) findViewById(R.id.rb_warm);
        rb_dehumidifier = (RadioButton) findViewById(R.id.rb_dehumidifier);
        rb_exhaustion = (RadioButton) findViewById(R.id.rb_exhaustion);
        // The lists are cleared first so a repeated call does not add duplicate entries.
        mRadioItemBeanList.clear();
        RadioItemBean baseRadioItem1 = new RadioItemBean(R.drawable.clean_robot_auto, rb_auto, smallDis);
        RadioItemBean baseRadioItem2 = new RadioItemBean(R.drawable.power_button, rb_switch, smallDis);
        RadioItemBean baseRadioItem3 = new RadioItemBean(R.drawable.power_button, rb_power, smallDis);
        mRadioItemBeanList.add(baseRadioItem1);
        mRadioItemBeanList.add(baseRadioItem2);
        mRadioItemBeanList.add(baseRadioItem3);

        // setCompoundDrawables uses the bounds exactly as given, so each icon is sized to its
        // square bound before it is placed above the button text.
        for (int i = 0; i < mRadioItemBeanList.size(); i++) {
            RadioItemBean baseRadioItem = mRadioItemBeanList.get(i);
            Drawable drawable = getResources().getDrawable(baseRadioItem.getImRid());
            drawable.setBounds(0, 0, baseRadioItem.getBound(), baseRadioItem.getBound());
            baseRadioItem.getRb().setCompoundDrawables(null, drawable, null, null);
        }

        mRadioBean.clear();
        RadioItemBean tem = new RadioItemBean(R.drawable.selector_check_cool, rb_cool, bigDis);
        RadioItemBean hum = new RadioItemBean(R.drawable.selector_check_warm, rb_warm, bigDis);
        RadioItemBean wet = new RadioItemBean(R.drawable.selector_check_wet, rb_dehumidifier, bigDis);
        RadioItemBean wino = new RadioItemBean(R.drawable.selector_check_wind, rb_exhaustion, bigDis);
        mRadioBean.add(tem);
        mRadioBean.add(hum);
        mRadioBean.add(wet);
        mRadioBean.add(wino);
        for (RadioItemBean radioItemBean : mRadioBean) {
            Drawable drawable = getResources().getDrawable(radioItemBean.getImRid());
            drawable.setBounds(0, 0, radioItemBean.getBound(), radioItemBean.getBound());
            radioItemBean.getRb().setCompoundDrawables(null, drawable, null, null);
        }

        mListView = (ListView) findViewById(R.id.mListView);
        mListView_layer = (ListView) findViewById(R.id.mListView_layer);
    }

    private void registerDeiceStatuChangeListener() {
        message = RxBus.get().register("deviceStatus", String.class);
        // Each message is a JSON string. "type" is read with opt and String.valueOf, so a missing
        // type becomes "null" and matches no case.
        message.subscribe(new Action1<String>() {
            @Override
            public void call(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String type = String.valueOf(jsonObject.opt("type"));
                    Gson gson = new Gson();
                    switch (type) {
                        // Type 1 carries online state and is not filtered by device id; online "0"
                        // shows the offline layer and opens the offline page.
                        case "1":
                            OnOffMsgBean onOffBean = gson.fromJson(result, OnOffMsgBean.class);
                            String online = onOffBean.getOnline();
                            if (TextUtils.equals(online, "0")) {
                                showLayer(View.VISIBLE, false);
                            }
                            break;
                        // Type 3 carries a full status and is applied only when its deviceId
                        // equals this device's MAC.
                        case "3":
                            AIrconditionMsgBean aIrconditionMsgBean = gson.fromJson(result, AIrconditionMsgBean.class);
                            if (TextUtils.equals(aIrconditionMsgBean.getDeviceId(), deviceItem.getMac())) {
                                updateUI(aIrconditionMsgBean.getStatus());
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared sink for status from the HTTP fetch, the push task and RxBus. It refreshes the title
     * and MAC, then the dial, the power layer and the mode buttons, in that order.
     */
    private void updateUI(DeviceStatusBean bean) {
        toolbarTitle.setText(deviceItem.getName());
        deviceMac.setText(deviceItem.getMac());

        // Raised before the dial moves so the resulting onProgress callback does not send the
        // temperature back.
        ifFreshData = true;
        String temp = bean.getTemperature();
        text.setText("" + temp);
        try {
            // Temperature "26" gives progress 10. A null or non-numeric value throws, is caught,
            // and leaves the dial where it was.
            circle_seek_bar.setCurrentProgress(Integer.parseInt(temp) - 16);
        } catch (Exception e) {
        }
        text.setText(temp);
        // Power "ON" hides the layer; any other value, null included, shows it with the "device
        // off" text.
        if (TextUtils.equals(bean.getPower(), "ON")) {
            showLayer(View.GONE, true);
        } else {
            showLayer(View.VISIBLE, true);
        }
        String mode = bean.getMode();
        int current = -1;
        // A null mode is treated as unrecognised. An unrecognised mode leaves current at -1 and
        // keeps the previous selection.
        switch (String.valueOf(mode)) {
            case "auto":
                current = 0;
                break;
            case "cool"://制冷
                current = 1;
                break;
            case "dehumidify"://抽湿
                current = 2;
                break;
            case "heat":
                current = 3;
                break;
            case "wind"://送风
                current = 4;
                break;
        }
        // The auto mode is marked by dimming; the other modes are marked by checking their button.
        switch (current) {
            case 0:
                setSelectedStatus(rb_auto);
                break;
            case 1:
                setSelectedStatus(rb_cool);
                break;
            case 2:
                setSelectedStatus(rb_dehumidifier);
                break;
            case 3:
                setSelectedStatus(rb_warm);
                break;
            case 4:
                setSelectedStatus(rb_exhaustion);
                break;
            default:
                break;
        }
    }

    /**
     * Covers or uncovers the controls and dismisses any loading dialog. The power button shares
     * the layer's visibility, so it is visible only while the controls are covered. When isOnline
     * is false the offline page is opened as well. The switch button's label is cleared while the
     * layer is visible and reads "关闭" otherwise.
     */
    private void showLayer(int visibility, boolean isOnline) {
        shapeLoadingDialog.dismiss();
        show_layer.setVisibility(visibility);
        TextView layerText = (TextView) show_layer.findViewById(R.id.layerText);
        rb_power.setVisibility(visibility);
        if (isOnline) {
            layerText.setText("设备已关闭");
        } else {
            toOffLienPage();
        }
        if (visibility == View.VISIBLE) {
            rb_switch.setText("");
        } else {
            rb_switch.setText("关闭");
        }
    }


    /**
     * Each mode button sends its operation code and Chinese label, and marks itself only when the
     * reply has what == 1; any other reply leaves the marked mode unchanged.
     */
    @Override
    protected void clickEvents() {
        setShareClickedLis();
        rb_cool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler is created in onClick on the main thread, so replies are delivered
                // there.
                mDeviceManager.operateDevice("OP000022", "制冷", new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        if (msg.what == 1) {
                            setSelectedStatus(rb_cool);
                        }
                    }
                });
            }
        });
        rb_dehumidifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceManager.operateDevice("OP000023", "抽湿", new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        if (msg.what == 1) {
                            setSelectedStatus(rb_dehumidifier);
                        }
                    }
                });
            }
        });
        rb_exhaustion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceManager.operateDevice("OP000025", "送风", new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        if (msg.what == 1) {
                            setSelectedStatus(rb_exhaustion);
                        }
                    }
                });
            }
        });
        rb_warm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceManager.operateDevice("OP000024", "制暖", new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        if (msg.what == 1) {
                            setSelectedStatus(rb_warm);
                        }
                    }
                });
            }
        });
        rb_auto.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("HandlerLeak")
            @Override
            public void onClick(View v) {
                mDeviceManager.operateDevice("OP000021", "自动", new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        if (msg.what == 1) {
                            setSelectedStatus(rb_auto);
                        }
                    }
                });
            }
        });
        // OP000002 "off": on success the layer covers the controls as online but switched off.
        rb_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceManager.operateDevice("OP000002", "off", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            showLayer(View.VISIBLE, true);
                        }
                    }
                });
            }
        });
        // OP000001 "on": on success the layer is hidden.
        rb_power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeviceManager.operateDevice("OP000001", "on", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            showLayer(View.GONE, true);
                        }
                    }
                });
            }
        });
        // swallow clicks so controls under the layer stay inactive
        show_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The share button appears only when shareType is "0"; clicking it opens the share page for
     * this device.
     */
    private void setShareClickedLis() {
        View rightImg = toolbar.findViewById(R.id.btn_right0);
        if (TextUtils.equals("0", deviceItem.getShareType())) {
            rightImg.setVisibility(View.VISIBLE);
        } else {
            rightImg.setVisibility(View.GONE);
        }
        baseCliked(rightImg, new Action1() {
            @Override
            public void call(Object o) {
                ShareInfoActivity.toThisPage(mContext, deviceItem);
            }
        });
    }

    /**
     * Clears all four mode checks and restores auto's alpha, then marks rb alone. For example,
     * setSelectedStatus(rb_warm) leaves only warm checked with auto at full alpha, while
     * setSelectedStatus(rb_auto) dims auto to 0.2 and checks nothing.
     */
    private void setSelectedStatus(RadioButton rb) {
        rb_cool.setChecked(false);
        rb_exhaustion.setChecked(false);
        rb_warm.setChecked(false);
        rb_dehumidifier.setChecked(false);
        rb_auto.setAlpha(1f);
        if (rb.getId() == rb_auto.getId()) {
            rb_auto.setAlpha(0.2f);
        } else rb.setChecked(true);
    }


    /**
     * Without a network connection this shows a toast, dismisses any loading dialog a caller
     * (reload) has shown, and returns.
     */
    private void getData() {
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtil.ShowToast_long(mContext, mContext.getResources().getString(R.string.empty_net_error));
            shapeLoadingDialog.dismiss();
            return;
        }
        // Requests the device status with operation OP000043, identified by type, supply code, MAC
        // and the current user's id.
        shapeLoadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("typeTypeidentifier", deviceItem.getType().getTypeIdentifier());
        params.put("operCode", "OP000043");
        params.put("supplyCode", deviceItem.getSupplyCode());
        params.put("mac", deviceItem.getMac());
        params.put("userId", CommandConstant.user.getUserId());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);

        Subscription subscribe = RetrofitManager.getInstance().createService()
                .deviceStatus(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<DeviceStatusBean>>(mContext) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean<DeviceStatusBean> baseBean) {
                        // Any return code other than "000000" dismisses the dialog and stops,
                        // leaving the UI as it was and starting no push task.
                        if (!TextUtils.equals("000000", baseBean.getRetCode())) {
                            shapeLoadingDialog.dismiss();
                            return;
                        }

                        DeviceStatusBean bean = baseBean.getData();
                        // updateUI moves the dial first so setTempIv places the marker at the new
                        // thumb position; the push task starts only after a successful fetch.
                        updateUI(bean);
                        setTempIv();
                        shapeLoadingDialog.dismiss();
                        doGetPushDataTask();
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        // A failed request shows the offline layer, which also opens the offline
                        // page.
                        showLayer(View.VISIBLE, false);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
        // The subscription is handed to the base page's addSubscribe.
        addSubscribe(subscribe);
    }

    @SuppressLint("HandlerLeak")
    private void doGetPushDataTask() {
        final Gson gson = new Gson();
        mDeviceManager.doTask(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Object replyData = msg.obj;
                if (msg.what == 1) {
                    // msg.obj is turned back into JSON text with toString and then parsed by Gson.
                    DeviceStatusBean deviceStatusBean = gson.fromJson(replyData.toString(), DeviceStatusBean.class);
                    String online = deviceStatusBean.getOnline();
                    if (TextUtils.equals(online, "0")) {
                        toOffLienPage();
                    } else {
                        updateUI(deviceStatusBean);
                    }
                } else if (msg.what == 0) {
                    String online = gson.fromJson(replyData.toString(), DeviceOnOffBean.class).getStatus().getOnline();
                    if (TextUtils.equals(online, "0")) {
                        toOffLienPage();
                    } else {
                        showLayer(View.GONE, true);
                    }
                }
            }
        });
    }

    /**
     * Opens the offline page through toPageForRusult.
     */
    private void toOffLienPage() {
        DeviceOfflineActivity.toPageForRusult(mContext, deviceItem);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_air_op;
    }

    @Override
    protected void reload() {
        shapeLoadingDialog.show();
        getData();
    }

    /**
     * Centres the dial marker on the thumb. At a density of 2, dis is 76 px, so a thumb at (300,
     * 120) puts the marker at (262, 82). It then tries the first-run guide and ignores any
     * exception it throws.
     */
    private void setTempIv() {
        float[] thumbPos = circle_seek_bar.getThumbPos();
        int dis = DensityUtil.dip2px(mContext, 38);
        tempIv.setX(thumbPos[0] - dis / 2);
        tempIv.setY(thumbPos[1] - dis / 2);
        try {
            showNextTipView();
        } catch (Exception e) {

        }
    }


    public void showNextTipView() {
        // The guide is shown once. The flag is keyed by this activity's class name and is stored
        // when the guide is first displayed.
        if (SPUtil.getInstance().getBoolean(AirConditionerOpActivity.this.getClass().getName(), false)) {
            return;
        }
        // The guide anchors on the lay view and is not removed automatically; each click moves it
        // to the next highlight.
        mHightLight = new HighLight(mContext)
                .anchor(findViewById(R.id.lay))
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        // Highlights are added only after layout, when the dial marker, the mode
                        // group and the appointment area have positions. The guide is marked as
                        // shown in SPUtil at that moment.
                        if (!guidViewAdd) {
                            mHightLight.addHighLight(tempIv, R.layout.info_gravity, new OnBottomPosStepCenterCallback(5), new CircleLightShape(), "拖动可快速调节水温")
                                    .addHighLight(findViewById(R.id.rg_air_control), R.layout.info_gravity, new OnBottomPosStepCenterCallback(5), new RectLightShape(), "支持调节各种运转模式")
                                    .addHighLight(R.id.show_intro, R.layout.info_gravity, new OnBottomPosStepCenterCallback(5), new RectLightShape(), "设定预约定时使居家环境更智能");
                            mHightLight.show();
                            guidViewAdd = true;
                            SPUtil.getInstance().putBoolean(AirConditionerOpActivity.this.getClass().getName(), true);
                        }
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHightLight.next();
                    }
                });
    }
}
