/*
 * Runs the water-heater control screen. It reads the device record passed in the launching intent
 * and asks the device manager whether the device is online. If it is, it fetches the device status
 * over HTTP and then keeps the screen in step through status messages pushed by the device
 * manager. A circular seek bar sets the target temperature as 35 plus its progress, and changes
 * are sent as a command after a one-second pause. The power buttons send on and off commands and
 * show or hide a covering layer that blocks the controls while the device is off or offline. A
 * guide that highlights the temperature handle and the appointment area is shown once.
 */
package com.zalvafen.smarthome.ui.equipment;

import android.content.Intent;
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
import com.zalvafen.smarthome.bean.RadioItemBean;
import com.zalvafen.smarthome.bean.params.DeviceStatusBeanWater;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.deviceshare.activity.ShareInfoActivity;
import com.zalvafen.smarthome.ui.main.activity.DeviceOfflineActivity;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceOnOffBean;
import com.zalvafen.smarthome.utils.DensityUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.DownTimer;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

public class WaterHeaterActivity extends BaseDevicePage {
    private RadioButton rb_power, rb_auto, rb_switch;
    private TextView text_temperature, temperature_current, t_appointment, t_appointment_layer;
    private DeviceManager mDeviceManager;
    private View show_layer;
    private ListView mListView, mListView_layer;
    private DownTimer timer;
    private Observable<String> message;
    private Gson gson;
    private WaterHeaterActivity mContext;
    private Runnable mOpRun;
    /**
     * Last target temperature chosen on the seek bar, kept as text; mOpRun reads it when it fires,
     * so the command carries the latest value, not the one from when it was scheduled.
     */
    private String temprature = "";
    /**
     * Set by updateUI just before it moves the seek bar, so the next onProgress call is treated as
     * a status refresh and is not sent back to the device as a command.
     */
    private boolean ifFreshData = false;
    /**
     * Created without a looper argument, so it binds to the thread that constructs the activity;
     * mOpRun is posted here for the delayed temperature command.
     */
    private Handler mHandler = new Handler();
    private CircleSeekBar circle_seek_bar;
    private View tempIv;
    private Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_water_heater;
    }

    private DeviceNewBean.DataBean deviceItem;

    private HighLight mHightLight;

    /**
     * Reads deviceItem for the title, so it must run after initViews has loaded the device record.
     * The layer toolbar is not the support action bar, so it gets its own back listener that
     * closes the screen.
     */
    private void initTitle() {
        mContext = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleTv = (TextView) findViewById(R.id.toolbar_title);
        titleTv.setText(deviceItem.getName());
        findViewById(R.id.right_title).setVisibility(View.GONE);

        //悬浮窗的toolbar
        Toolbar toolbarLayer = (Toolbar) findViewById(R.id.toolbarLayer);
        toolbarLayer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        toolbarLayer.setNavigationIcon(R.mipmap.back);

        toolbarLayer.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        gson = new Gson();
        mContext = this;
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The device record is passed as a serializable extra under the key "deviceItem"; the
        // device manager and every later request are built from it.
        deviceItem = (DeviceNewBean.DataBean) intent.getSerializableExtra("deviceItem");
        mDeviceManager = DeviceManager.getInstance(deviceItem, mContext);

        initTitle();

        // Icon size in pixels for the three radio buttons, taken from a 60dp dimension resource.
        int bound = getResources().getDimensionPixelSize(R.dimen.distance_60dp);
        text_temperature = (TextView) findViewById(R.id.text_temperature);
        temperature_current = (TextView) findViewById(R.id.temperature_current);
        // Drawable alpha runs from 0 to 255, so 100 leaves the current-temperature background at
        // roughly 39% opacity.
        temperature_current.getBackground().setAlpha(100);
        show_layer = findViewById(R.id.show_layer);

        circle_seek_bar = (CircleSeekBar) findViewById(R.id.circle_seek_bar);
        circle_seek_bar.setOnProgressChangeListener(new CircleSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgress(int progress) {
                // Progress is an offset from 35 degrees: progress 20 shows and sends "55", and
                // progress 0 gives "35".
                temprature = (35 + progress) + "";
                text_temperature.setText(temprature);

                // A refresh-driven progress change clears the flag and stops here, so only user
                // drags reach the command path below.
                if (ifFreshData) {
                    ifFreshData = false;

                } else {
                    // Removing the pending runnable before reposting it means that during a drag
                    // only the last value, one second after movement stops, is sent as OP000103.
                    mHandler.removeCallbacks(mOpRun);
                    mHandler.postDelayed(mOpRun, 1000);
                    // Keeps the floating handle icon on the seek-bar thumb after every user
                    // change.
                    setTempIv();
                }
            }
        });
        initNewView(bound);
        circle_seek_bar.setCurrentProgress(0);

        mOpRun = new Runnable() {
            @Override
            public void run() {
                // Sends the target temperature with no result handler, so a failed command leaves
                // no mark on the screen.
                mDeviceManager.operateDevice("OP000103", temprature, null);
            }
        };
    }

    private List<RadioItemBean> mRadioItemBeanList = new ArrayList<>();

    //初始化新的页面
    private void initNewView(int bound) {
        tempIv = findViewById(R.id.tempIv);

        //控制上方文字
        t_appointment = (TextView) findViewById(R.id.t_appointment);
        String strTip = "预约洗浴";
        t_appointment.setText(strTip);//预约洗浴
        t_appointment_layer = (TextView) findViewById(R.id.t_appointment_layer);
        t_appointment_layer.setText(strTip);

        //按钮
        rb_auto = (RadioButton) findViewById(R.id.rb_auto);
        rb_power = (RadioButton) findViewById(R.id.rb_power);
        rb_switch = (RadioButton) findViewById(R.id.rb_switch);

        // Cleared first so that a repeat call does not add a second set of button entries.
        mRadioItemBeanList.clear();
        RadioItemBean item = new RadioItemBean(R.drawable.keep_warm_status, rb_auto, bound);
        RadioItemBean item2 = new RadioItemBean(R.drawable.power_button, rb_switch, bound);
        RadioItemBean item3 = new RadioItemBean(R.drawable.power_button, rb_power, bound);

        mRadioItemBeanList.add(item);
        mRadioItemBeanList.add(item2);
        mRadioItemBeanList.add(item3);


        //初始化按钮大小
        for (int i = 0; i < mRadioItemBeanList.size(); i++) {
            RadioItemBean itemBean = mRadioItemBeanList.get(i);
            Drawable imRid = getResources().getDrawable(itemBean.getImRid());
            imRid.setBounds(0, 0, itemBean.getBound(), itemBean.getBound());
            itemBean.getRb().setCompoundDrawables(null, imRid, null, null);
        }

        mListView = (ListView) findViewById(R.id.mListView);
        mListView_layer = (ListView) findViewById(R.id.mListView_layer);

        // Message 0 means offline and shows the layer with the offline text; message 1 means
        // online and starts the status fetch. Any other code leaves the screen as it is.
        mDeviceManager.isOnline(mContext, deviceItem, new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0://离线
                        showLayer(View.VISIBLE, false);//打开蒙层
                        break;
                    case 1:
                        getData();
                        break;

                    default:
                        break;
                }
            }
        });

        mDeviceManager.initOrderList(mListView, mListView_layer);
    }

    /**
     * 显示蒙层
     */
    private void showLayer(int visibility, boolean onLine) {
        show_layer.setVisibility(visibility);
        TextView layerText = (TextView) show_layer.findViewById(R.id.layerText);
        rb_power.setVisibility(visibility);

        if (!onLine) {
            t_appointment_layer.setVisibility(View.GONE);
            mListView_layer.setVisibility(View.GONE);
            layerText.setText("设备已离线");

            rb_power.setVisibility(View.GONE);
            toOffLienPage();
        } else {
            layerText.setText("设备已关闭");
        }

        if (visibility == View.VISIBLE) {
            rb_switch.setText("");
        } else {
            rb_switch.setText("关闭");
        }
        shapeLoadingDialog.dismiss();
    }

    private void setShareClickedLis() {
        View view = toolbar.findViewById(R.id.btn_right0);
//        share_user_type	int	用户身份， 0-绑定用户 ； 1-被分享用户
//        share_status	int	状态， 0-成功（需要有状态参数么）
        boolean isShow = TextUtils.equals("0", deviceItem.getShareType());
        if (isShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        baseCliked(view, new Action1() {
            @Override
            public void call(Object o) {
                ShareInfoActivity.toThisPage(mContext, deviceItem);
            }
        });
    }

    @Override
    protected void clickEvents() {
        setShareClickedLis();
        rb_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rb_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭
                mDeviceManager.operateDevice("OP000101", "off", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        showLayer(View.VISIBLE, true);
                    }
                });
            }
        });
        rb_power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始
                mDeviceManager.operateDevice("OP000102", "on", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        showLayer(View.GONE, true);
                    }
                });
            }
        });
        //展示屏被点击
        show_layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Applies one status record. Only the exact string "False" counts as off and raises the layer;
     * any other value, null included, hides it.
     */
    private void updateUI(DeviceStatusBeanWater deviceStatusBeanWater) {
        String currentTemperature = deviceStatusBeanWater.getCurrentTemperature();
        temperature_current.setText(currentTemperature);

        String onOffStatus = deviceStatusBeanWater.getOnOffStatus();
        if (TextUtils.equals(onOffStatus, "False")) {
            showLayer(View.VISIBLE, true);
        } else {
            showLayer(View.GONE, true);
        }
        // Set before the seek bar is moved below, so that a progress callback caused by this
        // refresh does not send a command.
        ifFreshData = true;

        // A missing target falls back to 35, which maps to progress 0; a value of 60 maps to
        // progress 25.
        String temp = deviceStatusBeanWater.getTargetTemperature() == null ? "35" :
                deviceStatusBeanWater.getTargetTemperature();
        int targetTemperature = Integer.parseInt(temp);
        try {
            circle_seek_bar.setCurrentProgress(targetTemperature - 35);
            text_temperature.setText(targetTemperature + "");

        } catch (Exception e) {
        }
    }


    private void getData() {
        // With no network this returns early and dismisses any loading dialog a caller has
        // already shown.
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtil.ShowToast_long(mContext, mContext.getResources().getString(R.string.empty_net_error));
            shapeLoadingDialog.dismiss();
            return;
        }
        // Shown only after the network check, so that the offline path never leaves a spinner on
        // screen.
        shapeLoadingDialog.show();

        Map<String, Object> map = new HashMap<String, Object>();
        // Status request for operation OP000043; the device id is sent as "mac".
        map.put("typeTypeidentifier", deviceItem.getType().getTypeIdentifier());
        map.put("operCode", "OP000043");
        map.put("supplyCode", deviceItem.getSupplyCode());
        map.put("mac", deviceItem.getId());// 设备id

        map.put("userId", CommandConstant.user.getUserId());
        map.put("name", deviceItem.getName());
        BaseParams params = new BaseParams();
        params.setParam(map);

        addSubscribe(RetrofitManager.getInstance().createService().deviceStatusWater(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<DeviceStatusBeanWater>>(mContext) {
                    @Override
                    public void onSuccess(BaseBean<DeviceStatusBeanWater> t) {
                        shapeLoadingDialog.dismiss();
                        // 数据解析
                        if (TextUtils.equals("000000", t.getRetCode())) {
                            DeviceStatusBeanWater deviceStatusBeanWater = t.getData();
                            updateUI(deviceStatusBeanWater);
                            // Pushed updates are subscribed to only after a successful status
                            // read. The handle icon is then placed on the refreshed thumb
                            // position, which also triggers the one-time guide.
                            doGetPushDataTask();
                            setTempIv();
                        } else {
                            DialogUtil.showSingleConfirmDialog("" + t.getRetMsg(), mContext);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                        // A failed request is treated like an offline device: the layer is shown
                        // and the offline page is opened.
                        showLayer(View.VISIBLE, false);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onLaunch() {
                    }
                }));
    }

    private void doGetPushDataTask() {
        // Handles two pushed message kinds. Code 1 carries a full status JSON and code 0 carries
        // an online/offline JSON. In both, an online value of "0" opens the offline page.
        mDeviceManager.doTask(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final Object obj = msg.obj;

                if (msg.what == 1) {
                    //状态
                    DeviceStatusBeanWater deviceStatusBean = gson.fromJson(obj.toString(), DeviceStatusBeanWater.class);
                    String isOnLine = deviceStatusBean.getOnline();
                    if (TextUtils.equals(isOnLine, "0")) {//在线状态
                        //跳转到设备离线页面
                        toOffLienPage();
                    } else {//更新UI
                        updateUI(deviceStatusBean);
                    }
                } else if (msg.what == 0) {
                    //在线离线
                    DeviceOnOffBean deviceOnOffBean = gson.fromJson(obj.toString(), DeviceOnOffBean.class);
                    DeviceOnOffBean.StatusBean status1 = deviceOnOffBean.getStatus();
                    String online = status1.getOnline();
                    if (TextUtils.equals(online, "0")) {//在线状态 1：在线，0：离线
                        //跳转到设备离线页面
                        toOffLienPage();
                    } else {//更新UI
                        // An online device only hides the layer here, since this message carries
                        // no temperature or power data to redraw.
                        showLayer(View.GONE, true);
                    }
                }
            }
        });
    }

    /**
     * 跳转到设备离线页面
     */
    private void toOffLienPage() {
        DeviceOfflineActivity.toPageForRusult(mContext, deviceItem);
    }

    @Override
    protected void reload() {
        // dialog is shown again inside getData when the network is up; with no network, getData
        // dismisses it straight away.
        shapeLoadingDialog.show();
        getData();
    }


    /**
     * The icon is 38dp square, so half its pixel size is subtracted to centre it on the thumb. At
     * density 2, 38dp is 76px: a thumb at (200, 300) puts the icon at (162, 262).
     */
    private void setTempIv() {
        float[] thumbPos = circle_seek_bar.getThumbPos();
        int pxIv = DensityUtil.dip2px(mContext, 38);
        tempIv.setX(thumbPos[0] - pxIv / 2);
        tempIv.setY(thumbPos[1] - pxIv / 2);

        showNextTipView();
    }

    /**
     * Guards the layout callback, which can fire more than once, so the highlights are added and
     * shown only once per screen.
     */
    boolean guidViewAdd = false;


    public void showNextTipView() {
        // The flag is keyed by the class name, so the guide appears once per install for this
        // screen and is then skipped on every later call.
        boolean isOnce = SPUtil.getInstance().getBoolean(this.getClass().getName(), false);
        if (isOnce) {
            return;
        }

        mHightLight = new HighLight(mContext)
                .anchor(findViewById(R.id.lay))
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        if (!guidViewAdd) {
                            mHightLight.addHighLight(tempIv, R.layout.info_gravity, new OnBottomPosStepCenterCallback(5), new CircleLightShape(), "拖动可快速调节水温");
                            mHightLight.addHighLight(R.id.show_intro, R.layout.info_gravity, new OnBottomPosStepCenterCallback(5), new RectLightShape(), "设定预约定时洗浴更便捷");
                            mHightLight.show();
                            guidViewAdd = true;

                            // Stored only after the highlights are shown, so a screen closed
                            // before layout completes will show the guide again next time.
                            SPUtil.getInstance().putBoolean(WaterHeaterActivity.this.getClass().getName(), true);
                        }
                    }
                }).setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        // Each tap advances to the next highlight, because autoRemove is off and
                        // enableNext steps through the two added entries.
                        mHightLight.next();
                    }
                });

    }

}
