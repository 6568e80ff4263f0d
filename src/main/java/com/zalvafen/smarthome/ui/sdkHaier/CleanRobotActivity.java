/*
 * Drives the control screen of a cleaning robot. On each resume it asks DeviceManager whether the
 * device is online, then fetches the status over Retrofit/RxJava and listens for pushed updates,
 * passing each status bean to updateUI. updateUI maps the state, mode, fan and battery codes onto
 * the state label, the two radio buttons, the battery icon and an overlay layer, and sets
 * hasPause, which decides the command the start button sends next. The direction arrows,
 * start/pause, the overlay's start button and the charge button all send operation codes through
 * DeviceManager.operateDevice. The mode and wind popups dim the window while open, and a one-time
 * highlight guide runs once status data has been drawn.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.google.gson.Gson;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseDevicePage;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.RadioItemBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.deviceshare.activity.ShareInfoActivity;
import com.zalvafen.smarthome.ui.main.activity.DeviceOfflineActivity;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceOnOffBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.SPUtil;
import com.zalvafen.smarthome.widget.CusLocationPopupWindow;
import com.zalvafen.smarthome.widget.CusLocationPopupWindow4;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosStepCenterCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;

/**
 * Works on one device item passed in the launching intent; mContext is this activity, used where
 * anonymous handlers and listeners need the outer instance.
 */
public class CleanRobotActivity extends BaseDevicePage implements View.OnClickListener {
    private ImageView iv_battery;
    private View imageViewLeft, imageViewRight, imageViewUp, imageViewDown;
    private View layer_start, start;
    /**
     * True when the start button should send OP000295; false when it should send OP000296.
     * updateUI sets it false for state "3" and true for every other state except "1", and the
     * command handlers flip it after a successful reply.
     */
    private boolean hasPause = false;
    private TextView t_appointment_layer, onLineStatus;
    private Toolbar toolbar;
    private DeviceNewBean.DataBean deviceItem;
    private TextView t_appointment;
    private CleanRobotActivity mContext;


    private RadioButton rb_pattern;
    private RadioButton rb_wind;
    /**
     * Pixel edge length of every top drawable on the three radio buttons, read from a 50dp
     * dimension in initRobotControl.
     */
    private int bound;
    /**
     * Slot 0 holds the mode button's icon, slot 1 the wind button's and slot 2 the charge
     * button's; refreshUI walks all three and dereferences each one, so every slot is expected to
     * hold a bean when it runs.
     */
    public RadioItemBean[] mRadioItemBeanList = new RadioItemBean[3];
    private DeviceManager mDeviceManager;
    private View show_layer;
    private ListView mListView, mListView_layer;
    /**
     * Four battery icons ordered from low to full, indexed by the thresholds in setBatteryIcon.
     */
    private int[] batteryImArr = new int[]{R.drawable.new_clean_robot_battery_batterylow2x,
            R.drawable.new_clean_robot_battery_battery22x, R.drawable.new_clean_robot_battery_battery32x,
            R.drawable.new_clean_robot_battery_batteryfull2x};
    private Observable<String> message;
    private HighLight mHightLight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_robot;
    }

    @Override
    protected void initViews() {
        mContext = this;
        Intent intent = getIntent();
        if (intent == null) return;
        // The device bean must arrive in the "deviceItem" extra; DeviceManager, the title, the
        // share button and the status request all read from it.
        deviceItem = (DeviceNewBean.DataBean) intent.getSerializableExtra("deviceItem");
        // DeviceManager is obtained for this device item and context, and it owns the online
        // check, command sending, the push subscription and the order lists used below.
        mDeviceManager = DeviceManager.getInstance(deviceItem, mContext);
        initTitle();
        // initRobotControl only needs the radio buttons, so it can run before the arrow and start
        // views are looked up; it also sets their initial icons.
        initRobotControl();
        show_layer = findViewById(R.id.show_layer);
        show_layer.setOnClickListener(this);
        imageViewLeft = findViewById(R.id.imageViewLeft);
        imageViewRight = findViewById(R.id.imageViewRight);
        imageViewUp = findViewById(R.id.imageViewUp);
        layer_start = findViewById(R.id.layer_start);
        imageViewDown = findViewById(R.id.imageViewDown);
        iv_battery = (ImageView) findViewById(R.id.iv_battery);
        onLineStatus = (TextView) findViewById(R.id.onLineStatus);
        start = findViewById(R.id.start);
        start.setPadding(10, 10, 10, 10);
        start.setPadding(0, 0, 0, 0);
        start.setPadding(20, 20, 20, 20);
        layer_start.setOnClickListener(this);
        imageViewDown.setOnClickListener(this);
        imageViewUp.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);
        imageViewLeft.setOnClickListener(this);
        start.setOnClickListener(this);
        t_appointment = (TextView) findViewById(R.id.t_appointment);
        // The main appointment label and the overlay's appointment label both get the same fixed
        // text ("scheduled cleaning").
        t_appointment.setText("预约清洁");
        t_appointment_layer = (TextView) findViewById(R.id.t_appointment_layer);
        t_appointment_layer.setText("预约清洁");
        mListView = (ListView) findViewById(R.id.mListView);
        // Both lists are filled on every resume by DeviceManager.initOrderList, one for the normal
        // view and one for the overlay.
        mListView_layer = (ListView) findViewById(R.id.mListView_layer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 页面返回时判断设备是否在线；
        mDeviceManager.isOnline(mContext, deviceItem, new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        toOffLienPage();
                        break;
                    case 1:
                        getData();
                        break;
                }
            }
        });
        // The order lists are rebuilt on every resume, whatever the online check later reports.
        mDeviceManager.initOrderList(mListView, mListView_layer);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Used both for the first fetched status and for every pushed status, in this order: mode,
     * wind, state label, battery, then overlay and hasPause. For example, state "1" shows the
     * overlay with its start button, state "3" hides it and sets hasPause false, and state "5"
     * hides it and sets hasPause true.
     */
    private void updateUI(CleanRobotStatuBean robotBean) {
        setModleStatus(robotBean.getMode());
        setWindStatus(robotBean.getFanState());
        String battery = robotBean.getBattery();
        onLineStatus.setText(getStateStr(robotBean.getState()));
        // An empty battery string keeps the previous icon; a non-numeric one makes parseInt throw.
        if (!TextUtils.isEmpty(battery)) {
            setBatteryIcon(Integer.parseInt(battery));
        }
        if (TextUtils.equals(robotBean.getState(), "1")) {
            showLayer(View.VISIBLE, true);
        } else {
            if (TextUtils.equals(robotBean.getState(), "3")) {
                hasPause = false;
            } else {
                hasPause = true;
            }
            showLayer(View.GONE, true);
        }
        // 获取到数据时，显示弹框；
        try {
            showNextTipView();
        } catch (Exception e) {

        }

    }

    /**
     * Maps the state code to the label shown in onLineStatus: 1 sleep, 2 standby, 3 working, 4
     * work done, 5 returning to charge, 6 charging, 7 charge complete, 8 low battery, 9 fault, 10
     * direct charging. Unknown codes give an empty label, and a null code throws because a String
     * switch calls hashCode on it.
     */
    private String getStateStr(String state) {
        String str = "";
        switch (state) {
            case "1":
                str = "休眠";
                break;
            case "2":
                str = "待机";
                break;
            case "3":
                str = "工作中";
                break;
            case "4":
                str = "工作完成";
                break;
            case "5":
                str = "回充中";
                break;
            case "6":
                str = "充电中";
                break;
            case "7":
                str = "充电完成";
                break;
            case "8":
                str = "低电量";
                break;
            case "9":
                str = "故障";
                break;
            case "10":
                str = "直充中";
                break;
        }
        return str;
    }

    /**
     * Codes 1 to 4 select random, edge, spiral or planned mode, each with its own icon. The button
     * text and slot 0 are replaced, and refreshUI then redraws all three buttons. Only these four
     * codes build a bean; any other code sets empty text.
     */
    private void setModleStatus(String status) {
        String str = "";
        RadioItemBean radioItemBean = null;
        switch (status) {
            case "1":
                str = "随机模式";
                radioItemBean = new RadioItemBean(R.drawable.clean_robot_auto, rb_pattern, bound);
                break;
            case "2":
                str = "沿边模式";
                radioItemBean = new RadioItemBean(R.drawable.robot_kx_side, rb_pattern, bound);
                break;
            case "3":
                str = "螺旋模式";
                radioItemBean = new RadioItemBean(R.drawable.robot_kx_round, rb_pattern, bound);
                break;
            case "4":
                str = "规划模式";
                radioItemBean = new RadioItemBean(R.drawable.robot_kx_plan, rb_pattern, bound);
                break;
        }
        rb_pattern.setText(str);
        mRadioItemBeanList[0] = radioItemBean;
        refreshUI();
    }


    /**
     * Codes 1 and 3 both give the normal-wind icon and label, and code 2 gives the strong one. The
     * result goes into slot 1 before refreshUI runs.
     */
    private void setWindStatus(String status) {
        String str = "";
        RadioItemBean radioItemBean = null;
        switch (status) {
            case "1":
                radioItemBean = new RadioItemBean(R.drawable.robot_kx_wind_low, rb_wind, bound);
                str = "正常风量";
                break;
            case "2":
                radioItemBean = new RadioItemBean(R.drawable.robot_kx_wind_strong, rb_wind, bound);
                str = "强力风量";
                break;
            case "3":
                radioItemBean = new RadioItemBean(R.drawable.robot_kx_wind_low, rb_wind, bound);
                str = "正常风量";
                break;
        }
        rb_wind.setText(str);
        mRadioItemBeanList[1] = radioItemBean;
        refreshUI();
    }

    /**
     * Each upper bound is inclusive: 20 or less picks the low icon, 21 to 60 the second, 61 to 80
     * the third, and anything above 80 the full icon. For example, 60 gives index 1 and 61 gives
     * index 2.
     */
    private void setBatteryIcon(int battery) {
        int rid = 0;
        if (battery <= 20) {
            rid = batteryImArr[0];
        } else if (battery <= 60) {
            rid = batteryImArr[1];
        } else if (battery <= 80) {
            rid = batteryImArr[2];
        } else {
            rid = batteryImArr[3];
        }
        loadFromDrawable(mContext, iv_battery, rid);
    }

    /**
     * When emptyText is true, the overlay's start button is also shown and its message cleared.
     * When it is false, both are left as they were; getData uses this to show the overlay after an
     * error reply while keeping its text.
     */
    private void showLayer(int visiability, boolean emptyText) {
        show_layer.setVisibility(visiability);
        TextView layerText = (TextView) show_layer.findViewById(R.id.layerText);
        if (emptyText) {
            layer_start.setVisibility(View.VISIBLE);
            layerText.setText("");
        }
    }

    private void initRobotControl() {
        // All three buttons use bound for both the width and the height of their top drawable.
        bound = getResources().getDimensionPixelSize(R.dimen.distance_50dp);
        rb_pattern = (RadioButton) findViewById(R.id.rb_pattern);
        rb_wind = (RadioButton) findViewById(R.id.rb_wind);
        RadioButton rb_charging = (RadioButton) findViewById(R.id.rb_charging);
        RadioItemBean radioItemBean0 = new RadioItemBean(R.drawable.clean_robot_auto, rb_pattern, bound);
        RadioItemBean radioItemBean1 = new RadioItemBean(R.drawable.clean_robot_normal_wind, rb_wind, bound);
        RadioItemBean radioItemBean2 = new RadioItemBean(R.drawable.clean_robotcharge, rb_charging, bound);
        mRadioItemBeanList[0] = radioItemBean0;
        mRadioItemBeanList[1] = radioItemBean1;
        mRadioItemBeanList[2] = radioItemBean2;
        rb_pattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = rb_pattern.getText().toString();
                // The popup is built from the button's current label and the device item.
                // Dismissing it restores full window opacity, and showing it dims the window to
                // 0.4 through setWindowBg.
                CusLocationPopupWindow4 cusLocPop = new CusLocationPopupWindow4(string, deviceItem, CleanRobotActivity.this);
                cusLocPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mContext.setWindowBg(false);
                    }
                });
                cusLocPop.showUp(rb_wind);
                setWindowBg(true);
            }
        });
        rb_wind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = rb_wind.getText().toString();
                CusLocationPopupWindow cusLocPop = new CusLocationPopupWindow(string, deviceItem, CleanRobotActivity.this);
                cusLocPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mContext.setWindowBg(false);
                    }
                });
                cusLocPop.showUp(rb_wind);
                setWindowBg(true);
            }
        });
        rb_charging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The charge command passes a null handler, so no reply is handled here.
                mDeviceManager.operateDevice("OP000297", "1", null);
            }
        });
        refreshUI();
    }

    /**
     * Rebuilds each button's top drawable from its bean on every call and sizes it to a square of
     * the bean's bound, because setCompoundDrawables uses the bounds already set on the drawable.
     */
    public void refreshUI() {
        for (RadioItemBean item : mRadioItemBeanList) {
            Drawable drawable2 = getResources().getDrawable(item.getImRid());
            drawable2.setBounds(0, 0, item.getBound(), item.getBound());
            item.getRb().setCompoundDrawables(null, drawable2, null, null);
        }
    }

    /**
     * Dims the whole window to 40% opacity while a popup is open and restores full opacity when
     * called with false.
     */
    public void setWindowBg(boolean changeBg) {
        if (changeBg) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
        } else {
            WindowManager.LayoutParams lp2 = getWindow().getAttributes();
            lp2.alpha = 1f;
            getWindow().setAttributes(lp2);
        }
    }

    @Override
    protected void clickEvents() {
        // clickEvents is a base-page hook; here it only wires the share button.
        setShareClickedLis();
    }

    /**
     * Two toolbars exist. The main one becomes the support action bar with up navigation and the
     * device name as its title, with the right title view hidden. The overlay toolbar's back icon
     * finishes the activity directly.
     */
    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tv = (TextView) findViewById(R.id.toolbar_title);
        tv.setText(deviceItem.getName());
        findViewById(R.id.right_title).setVisibility(View.GONE);
        Toolbar toolbarLayer = (Toolbar) findViewById(R.id.toolbarLayer);
        toolbarLayer.setBackgroundColor(Color.TRANSPARENT);
        toolbarLayer.setNavigationIcon(R.mipmap.back);
        toolbarLayer.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The share button is visible only when shareType is "0". The listener is attached either way
     * through the base page's baseCliked and opens the share page for this device.
     */
    private void setShareClickedLis() {
        View right0 = toolbar.findViewById(R.id.btn_right0);
        String shareType = deviceItem.getShareType();
        if (TextUtils.equals("0", shareType)) {
            right0.setVisibility(View.VISIBLE);
        } else {
            right0.setVisibility(View.GONE);
        }
        baseCliked(right0, new Action1() {
            @Override
            public void call(Object o) {
                ShareInfoActivity.toThisPage(mContext, deviceItem);
            }
        });
    }

    /**
     * Each arrow sends its own operation code with a direction value from 1 to 4 and ignores the
     * reply. Start switches between two codes based on hasPause and, only when the reply has what
     * 1, flips hasPause and redraws its icon. The overlay's start button always sends the start
     * code and also hides the overlay on success.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewUp:
                mDeviceManager.operateDevice("OP000212", "1", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                    }
                });
                break;
            case R.id.imageViewDown:
                mDeviceManager.operateDevice("OP000213", "2", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                    }
                });
                break;
            case R.id.imageViewLeft:
                mDeviceManager.operateDevice("OP000214", "3", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                    }
                });
                break;
            case R.id.imageViewRight:
                mDeviceManager.operateDevice("OP000215", "4", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                    }
                });
                break;
            case R.id.start:
                // With hasPause true, OP000295 is sent with "3". Success sets hasPause false, so
                // the next tap sends OP000296 with "4".
                if (hasPause) {
                    mDeviceManager.operateDevice("OP000295", "3", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                hasPause = false;
                                setStatUIStatus();
                            }
                        }
                    });
                } else {
                    mDeviceManager.operateDevice("OP000296", "4", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                hasPause = true;
                                setStatUIStatus();
                            }
                        }
                    });
                }
                break;
            case R.id.layer_start:
                mDeviceManager.operateDevice("OP000295", "3", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            hasPause = false;
                            setStatUIStatus();
                            showLayer(View.GONE, false);
                        }
                    }
                });
                break;
        }
    }

    /**
     * When hasPause is true the button shows the start icon, since the next tap starts; when false
     * it shows the pause icon.
     */
    private void setStatUIStatus() {
        if (hasPause) {
            start.setBackgroundResource(R.drawable.clean_robot_start);
        } else {

            start.setBackgroundResource(R.drawable.clean_robot_pause);
        }
    }

    /**
     * With no network a toast appears and nothing is requested. Otherwise the loading dialog is
     * shown and a status query is built under OP000043 from the device's type identifier, supply
     * code, mac and name and the current user id. It runs on the IO scheduler, delivers on the
     * main thread, and addSubscribe registers the subscription with the base page.
     */
    private void getData() {
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtil.ShowToast_long(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }
        shapeLoadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("typeTypeidentifier", deviceItem.getType().getTypeIdentifier());
        params.put("operCode", "OP000043");
        params.put("supplyCode", deviceItem.getSupplyCode());
        params.put("mac", deviceItem.getMac());
        params.put("userId", CommandConstant.user.getUserId());
        params.put("name", deviceItem.getName());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);
        Observable<BaseBean<CleanRobotStatuBean>> observable = RetrofitManager.getInstance().createService().deviceStatusCleanRobot(baseParams);
        addSubscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (new MHttpCallback<BaseBean<CleanRobotStatuBean>>(mContext) {

                    @Override
                    public void onSuccess(BaseBean<CleanRobotStatuBean> bean) {
                        String retCode = bean.getRetCode();
                        // Any return code other than "000000" is an error: its message is shown,
                        // the overlay is made visible with its text kept, and the push task is not
                        // started.
                        if (!TextUtils.equals("000000", retCode)) {
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg(), "确定", mContext, null);
                            showLayer(View.VISIBLE, false);
                            return;
                        }
                        CleanRobotStatuBean statuBean = bean.getData();
                        updateUI(statuBean);
                        shapeLoadingDialog.dismiss();
                        // doGetPushDataTask is called only from here, after a successful status
                        // has been drawn, and each successful fetch calls it again.
                        doGetPushDataTask();
                    }

                    @Override
                    public void onFailure(String errorLogs) {
                        shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog("获取设备状态失败～", mContext);
                    }

                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onFinish() {
                        // The dialog is dismissed again on finish, so it closes whichever callback
                        // ran before.
                        shapeLoadingDialog.dismiss();
                    }
                }));
    }

    @SuppressLint("HandlerLeak")
    private void doGetPushDataTask() {
        final Gson gson = new Gson();
        mDeviceManager.doTask(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    Object obj = msg.obj;
                    if (msg.what == 1) {
                        CleanRobotStatuBean myDeviceBean = gson.fromJson(obj.toString(), CleanRobotStatuBean.class);
                        if (TextUtils.equals(myDeviceBean.getOnline(), "0")) {
                            toOffLienPage();
                        } else {
                            updateUI(myDeviceBean);
                        }
                    } else if (msg.what == 0) {
                        DeviceOnOffBean deviceOnOffBean = gson.fromJson(obj.toString(), DeviceOnOffBean.class);
                        if (TextUtils.equals(deviceOnOffBean.getStatus().getOnline(), "0")) {
                            toOffLienPage();
                        } else {
                            showLayer(View.GONE, false);
                        }
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    private void toOffLienPage() {
        // The offline page is opened for a result, with the device item passed to it.
        DeviceOfflineActivity.toPageForRusult(mContext, deviceItem);
    }

    @Override
    protected void reload() {
        // 重新获取设备状态数据
        getData();
    }

    /**
     * Makes sure the highlight targets are added and shown only once per activity instance, even
     * if the layout callback fires more than once.
     */
    boolean guidViewAdd = false;

    /**
     * Called from every updateUI, so after the persisted flag is set it does nothing. The guide
     * anchors on the lay view, highlights the direction circle and then the schedule area, each
     * with a centered tip below it, and each tap on the guide advances to the next tip.
     */
    public void showNextTipView() {
        String classNmae = getClass().getName();
        // The flag is keyed by this activity's class name. Once it is true, the guide never shows
        // again for this page.
        boolean firstTipShow = SPUtil.getInstance().getBoolean(classNmae, false);
        if (!firstTipShow) {
            mHightLight = new HighLight(mContext)
                    .anchor(findViewById(R.id.lay))
                    .autoRemove(false)
                    .enableNext()
                    .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                        @Override
                        public void onLayouted() {
                            if (!guidViewAdd) {
                                mHightLight.addHighLight(findViewById(R.id.reCircle), R.layout.info_gravity, new OnBottomPosStepCenterCallback(5), new CircleLightShape(), "支持手动操作扫地机运行方向")
                                        .addHighLight(R.id.show_intro, R.layout.info_gravity, new OnBottomPosStepCenterCallback(5), new RectLightShape(), "设定预约定时,清洁更高效")
                                ;
                                mHightLight.show();
                                guidViewAdd = true;
                                // The flag is saved right after the guide is shown, so the guide
                                // does not appear again even if the user leaves before stepping
                                // through it.
                                SPUtil.getInstance().putBoolean(classNmae, true);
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


}
