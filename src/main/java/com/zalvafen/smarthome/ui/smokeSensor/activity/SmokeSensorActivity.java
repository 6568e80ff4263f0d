/*
 * Shows the live state of one smoke sensor and lets the user clear its active alarm. The device
 * item from the launching intent supplies the MAC that getDeviceData sends; it fetches status on
 * open, on pull-to-refresh and every 30 seconds through a Handler task that re-posts itself. Each
 * reply goes through initData, which stores the location and picks the lowest-numbered warning.
 * deviceType then maps that warning to the display state held in type, and deviceStatus redraws
 * the panels for that state. clearWran posts the warnId and warnType chosen there, then starts a
 * refresh so the page reloads.
 */
package com.zalvafen.smarthome.ui.smokeSensor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding.view.RxView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.deviceshare.activity.ShareInfoActivity;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.NbStatusBean;
import com.zalvafen.smarthome.ui.smokeSensor.route.RouteActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.PermissonUtil;
import com.zalvafen.smarthome.utils.Util;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The field type holds the display state shared by deviceStatus and checkFireStatus: 1 normal, 2
 * offline, 3 low battery, 4 high temperature, 5 suspected fire, 6 fire.
 */
public class SmokeSensorActivity extends BaseActivity {
    private String TAG = SmokeSensorActivity.class.getSimpleName();
    private TextView tv_number, device_warm, text1, text2, text3, text4, t_address, tvTopText, latestTimeValue, tvOffline, tv_temper;
    private ImageButton right_title;
    private LinearLayout re_warm, lll1, lll2, lll3, lll4, l_offline, ll_address;
    private ImageView im_fire, imageOffline;
    private RelativeLayout re_con, re_tempera;
    private TextView toolbarTitle, batteryTiptext;
    private Button btn_no_fire;
    private Toolbar toolbar;
    View llltop;
    /**
     * Lowest warning type from the last reply, or -1 when there is none; deviceType maps -1 to
     * type 1.
     */
    private int minWran = -1;
    /**
     * Warning type sent by clearWran; it is always set together with warnId from the same warnData
     * entry.
     */
    private int warnType = -1;
    /**
     * Rebuilt from warnData in initData in the same order, so index i in both lists refers to one
     * entry, which getMin relies on.
     */
    private List<Integer> warnTypeData = new ArrayList<>();//报警type类型
    private List<NbStatusBean.WarnTypeEntity> warnData = new ArrayList<>();//报警list集合
    private CustomDialog customDialog;
    private TwinklingRefreshLayout refreshLayout;//刷新控件
    /**
     * Keeps its previous value when a reply carries no warnings.
     */
    private String warnId;//报警id
    private String mShareType;//分享type
    private DeviceNewBean.DataBean deviceItem;
    String address;
    private double mLatitude;
    private double mLongitude;
    private String mPoi;
    private int type;
    /**
     * Readings recorded with the chosen warning; deviceStatus shows these instead of the live
     * status when type is 3 or higher.
     */
    private NbStatusBean.WarnTypeEntity.WarnDataBean mWarnData;
    //轮询
    private Handler mHandler = new Handler();
    /**
     * Both the delay before the first poll and the interval between polls, in milliseconds.
     */
    private int mPollingTime = 30_000; //定时30s

    @Override
    public int getLayoutId() {
        return R.layout.activity_smoke_sensor;
    }

    @Override
    protected void initViews() {
        // Reads the share type and device item before initTop, because initTop sets the title from
        // deviceItem. getDeviceData starts here, and its reply is delivered through the
        // main-thread scheduler, after this method has bound the views.
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        mShareType = intent.getStringExtra("shareType");
        deviceItem = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
        getDeviceData();


        initTop();
    }


    private void initTop() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#00000000"));
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // deviceItem must be non-null here; its name becomes the toolbar title.
        toolbarTitle.setText(deviceItem.getName());

        right_title = (ImageButton) findViewById(R.id.btn_right);
        right_title.setVisibility(View.VISIBLE);
        right_title.setImageResource(R.drawable.getaway_icon_more);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        ll_address = (LinearLayout) findViewById(R.id.r_content);
        t_address = (TextView) findViewById(R.id.t_address);
        tv_number = (TextView) findViewById(R.id.tv_number);
        device_warm = (TextView) findViewById(R.id.device_warm);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        latestTimeValue = (TextView) findViewById(R.id.latestTimeValue);
        tvTopText = (TextView) findViewById(R.id.tvTopText);
        tv_temper=(TextView)findViewById(R.id.tv_temper);
        llltop = findViewById(R.id.llltop);
        l_offline = (LinearLayout) findViewById(R.id.l_offline);
        lll1 = (LinearLayout) findViewById(R.id.lll1);
        lll2 = (LinearLayout) findViewById(R.id.lll2);
        lll3 = (LinearLayout) findViewById(R.id.lll3);
        lll4 = (LinearLayout) findViewById(R.id.lll4);
        btn_no_fire = (Button) findViewById(R.id.btn_no_fire);
        im_fire = (ImageView) findViewById(R.id.im_fire);
        re_warm = (LinearLayout) findViewById(R.id.re_warm);
        re_con = (RelativeLayout) findViewById(R.id.re_con);
        re_tempera = (RelativeLayout) findViewById(R.id.re_tempera);
        tvOffline = (TextView) findViewById(R.id.tv_offline);
        imageOffline = (ImageView) findViewById(R.id.image_offline);
        batteryTiptext = (TextView) findViewById(R.id.batteryTiptext);
        // Load-more is disabled, so only pull-down reaches onRefresh; startRefresh called from
        // clearWran also reaches it.
        ProgressLayout header = new ProgressLayout(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                getDeviceData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more is disabled above, so this only closes the footer if it ever opens.
                refreshLayout.finishLoadmore();
            }
        });

        // The first poll runs 30 seconds after setup. The task re-posts itself after each fetch,
        // so polls continue at that interval until onDestroy removes it.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                getDeviceData();
                mHandler.postDelayed(this, mPollingTime);
            }
        }, mPollingTime);//循环调用

    }

    @Override
    protected void onDestroy() {
        // Drops the pending poll task; without this the Handler would keep calling getDeviceData
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Redraws all panels for the current type. Every case starts with resetPage, so red highlights
     * from the previous state are cleared before new ones are applied. A type outside 1 to 6
     * changes only the offline panel and top-area visibility set just before the switch.
     */
    private void deviceStatus(NbStatusBean data) {
        batteryTiptext.setVisibility(View.GONE);
        // These defaults stay empty when type is 3 or more and mWarnData is null, so the value
        // fields then show nothing.
        String temperatureTxt = "";
        String humidityTxt = "";
        String smokeTxt = "";
        String temperatureTxt_homepage = "";
        String fire = "";

        double power = data.getDeviceStatus().getPower();
        // Readings below 5 are shown as "<5". It is escaped as &lt; so Html.fromHtml renders it as
        // text instead of a tag. For example, power 4.2 becomes "<5 %".
        String powerStr = !(power < 5) ?
                String.valueOf(Util.getRounding(data.getDeviceStatus().getPower())) : "&lt;5";
        // Adds a smaller percent sign after the value; the result goes to text4 and to the
        // low-battery tip.
        String dentry = "<font>" + powerStr + "<small> %</small></font>";

        // Types 1 and 2 show the live status readings. Types 3 to 6 show the readings stored with
        // the chosen warning, so the page reflects the values at the moment of the alarm.
        if (type < 3) { //正常或离线时使用Status状态值
            temperatureTxt = ("<font>" + Util.getRounding(data.getDeviceStatus().getTemperature())) + "<small> ℃</small></font>";
            humidityTxt = "<font>" + Util.getRounding(data.getDeviceStatus().getHumidity()) + "<small> %</small></font>"; //湿度
            smokeTxt = "<font>" + Util.getRounding(data.getDeviceStatus().getSmokescope()) + "<small> %</small></font>";  //浓度
            temperatureTxt_homepage = String.valueOf(Util.getRounding(data.getDeviceStatus().getTemperature()));
            fire = data.getDeviceStatus().getFire();

        } else {// 如果处于告警状态, 改为显示告警值

            if (null != mWarnData) {
                temperatureTxt = ("<font>" + Util.getRounding(mWarnData.temp)) + "<small> ℃</small></font>";
                humidityTxt = "<font>" + Util.getRounding(mWarnData.damp) + "<small> %</small></font>"; //湿度
                smokeTxt = "<font>" + Util.getRounding(mWarnData.smoke) + "<small> %</small></font>";  //浓度
                temperatureTxt_homepage = String.valueOf(Util.getRounding(mWarnData.temp));
                fire = String.valueOf(Util.getRounding(mWarnData.fire));
            }

        }


        // The top area is shown by default; only the offline case hides it and reveals l_offline.
        l_offline.setVisibility(View.GONE);
        llltop.setVisibility(View.VISIBLE);

        switch (type) {
            case 1: //正常
                resetPage();
                btn_no_fire.setVisibility(View.GONE);
                re_tempera.setVisibility(View.GONE);
                im_fire.setVisibility(View.GONE);
                tvTopText.setVisibility(View.GONE);
                re_con.setVisibility(View.GONE);
                re_warm.setVisibility(View.GONE);
                llltop.setBackgroundResource(R.mipmap.normal);

                text1.setText(Html.fromHtml(smokeTxt));
                text2.setText(Html.fromHtml(temperatureTxt));
                text3.setText(Html.fromHtml(humidityTxt));
                text4.setText(Html.fromHtml(dentry));
                break;
            case 2: //离线
                resetPage();
                btn_no_fire.setVisibility(View.GONE);
                re_tempera.setVisibility(View.GONE);
                im_fire.setVisibility(View.GONE);
                tvTopText.setVisibility(View.GONE);
                re_con.setVisibility(View.GONE);
                llltop.setVisibility(View.GONE);
                l_offline.setVisibility(View.VISIBLE);
                device_warm.setText("您的设备因电量不足或故障原因已离线，请及时检查电池电量");
                re_warm.setVisibility(View.VISIBLE);
                device_warm.setSelected(true);

                // An isActive of "0" shows the not-yet-activated message and hides the warning
                // strip; any other value shows the lost-connection message.
                if (TextUtils.equals("0", data.getIsActive())) {
                    tvOffline.setText("设备暂未激活，请耐心等待！");
                    imageOffline.setImageResource(R.mipmap.ic_no_active_big);
                    re_warm.setVisibility(View.GONE);
                } else {
                    tvOffline.setText("哎呀，与设备失去连接！");
                    imageOffline.setImageResource(R.mipmap.unlinked_icon);
                }

                break;
            case 3: //低电量
                resetPage();
                btn_no_fire.setVisibility(View.GONE);
                re_tempera.setVisibility(View.GONE);
                im_fire.setVisibility(View.GONE);
                tvTopText.setVisibility(View.GONE);
                re_con.setVisibility(View.GONE);
                llltop.setBackgroundResource(R.mipmap.low_battery);
                device_warm.setText(Html.fromHtml("设备电量已不足，请尽快更换设备电池"));
                re_warm.setVisibility(View.VISIBLE);
                device_warm.setSelected(true);

                text1.setText(Html.fromHtml(smokeTxt));
                text2.setText(Html.fromHtml(temperatureTxt));
                text3.setText(Html.fromHtml(humidityTxt));
                text4.setText(Html.fromHtml(dentry));
                // Highlights the battery circle in red.
                deviceValueStatus(lll4, text4);

                batteryTiptext.setVisibility(View.VISIBLE);
                batteryTiptext.setText(Html.fromHtml(dentry));
                break;
            case 4: //高温
                resetPage();
                btn_no_fire.setVisibility(View.VISIBLE);
                re_tempera.setVisibility(View.VISIBLE);
                im_fire.setVisibility(View.GONE);
                tvTopText.setVisibility(View.GONE);
                re_con.setVisibility(View.GONE);
                llltop.setBackgroundResource(R.mipmap.high_temperature);
                tv_temper.setText(temperatureTxt_homepage+" ℃");
                String warmContent = "设备检测到当前环境温度超过" + String.valueOf(data.getDeviceStatus().getTemperatureThreshold()) + "℃，已超过设定阈值，请尽快确认！";
                device_warm.setText(warmContent);
                re_warm.setVisibility(View.VISIBLE);
                device_warm.setSelected(true);

                text1.setText(Html.fromHtml(smokeTxt));
                text2.setText(Html.fromHtml(temperatureTxt));
                text3.setText(Html.fromHtml(humidityTxt));
                text4.setText(Html.fromHtml(dentry));
                // Only the temperature circle is highlighted for high temperature.
                deviceValueStatus(lll2, text2);
                break;
            case 5: //疑似火灾
                resetPage();
                btn_no_fire.setVisibility(View.VISIBLE);
                re_tempera.setVisibility(View.GONE);
                // fire is filled only when mWarnData was present; otherwise it is empty and the
                // number field is cleared.
                tv_number.setText(Html.fromHtml(fire));
                // The threshold is wrapped in a red font tag, so this string has to go through
                // Html.fromHtml.
                String unfireWarn = "检测到当前综合预警指数已超过设置阈值(<font color = '#FF0000'>" + String.valueOf(data.getDeviceStatus().getFireThreshold()) + "</font>)请至现场";
                llltop.setBackgroundResource(R.drawable.aircircle2);
                device_warm.setText(Html.fromHtml(unfireWarn));
                im_fire.setVisibility(View.VISIBLE);
                tvTopText.setVisibility(View.VISIBLE);
                re_con.setVisibility(View.VISIBLE);
                re_warm.setVisibility(View.VISIBLE);
                device_warm.setSelected(true);

                text1.setText(Html.fromHtml(smokeTxt));
                text2.setText(Html.fromHtml(temperatureTxt));
                text3.setText(Html.fromHtml(humidityTxt));
                text4.setText(Html.fromHtml(dentry));

                deviceValueStatus(lll1, text1);
                deviceValueStatus(lll2, text2);
                // Humidity is highlighted only when the warned value is below the humidity
                // threshold.
                checkHumidityThreshold(data);

                break;
            case 6: //火灾
                resetPage();
                im_fire.setVisibility(View.GONE);
                re_tempera.setVisibility(View.GONE);
                tvTopText.setVisibility(View.GONE);
                re_con.setVisibility(View.GONE);
                btn_no_fire.setVisibility(View.VISIBLE);
                llltop.setBackgroundResource(R.mipmap.fire_warning);
                String fireWarn = "检测到当前烟雾值超过设置阈值(" + String.valueOf(data.getDeviceStatus().getSmokescopeThreshold()) + ")，请至现场确认是否有火灾";
                device_warm.setText(fireWarn);
                re_warm.setVisibility(View.VISIBLE);
                device_warm.setSelected(true);
                text1.setText(Html.fromHtml(smokeTxt));
                text2.setText(Html.fromHtml(temperatureTxt));
                text3.setText(Html.fromHtml(humidityTxt));
                text4.setText(Html.fromHtml(dentry));

                deviceValueStatus(lll1, text1);
                deviceValueStatus(lll2, text2);
                checkHumidityThreshold(data);
                break;
        }

        //分享来的设备不显示解除告警按钮
        if (!TextUtils.isEmpty(mShareType) && !mShareType.equals("0")) {
            // Runs after the switch so it overrides the VISIBLE set in cases 4 to 6; a null, empty
            // or "0" share type keeps the button.
            btn_no_fire.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when mWarnData is null. It is only called from the fire and suspected-fire cases.
     * Humidity is highlighted when the warned humidity is below the threshold. A non-numeric damp
     * value throws NumberFormatException.
     */
    public void checkHumidityThreshold(NbStatusBean data) {
        if (mWarnData != null && !TextUtils.isEmpty(mWarnData.damp)) {
            if (Double.parseDouble(mWarnData.damp) < data.getDeviceStatus().getHumidityThreshold()) {
                deviceValueStatus(lll3, text3);
            }
        }
    }

    /**
     * Marks one reading as out of range with a white circle background and red text;
     * resetValueStatus undoes it.
     */
    private void deviceValueStatus(LinearLayout lll, TextView tv) {
        lll.setBackgroundResource(R.drawable.shape_white_circle);
        tv.setTextColor(Color.parseColor("#FF0000"));
    }

    /**
     * Called at the start of every deviceStatus case; each case then sets its own llltop
     * background.
     */
    private void resetPage() {
        llltop.setBackgroundResource(R.drawable.aircircle2);
        resetValueStatus(lll1, text1);
        resetValueStatus(lll2, text2);
        resetValueStatus(lll3, text3);
        resetValueStatus(lll4, text4);
    }

    private void resetValueStatus(LinearLayout lll, TextView tv) {
        lll.setBackgroundResource(R.drawable.aircircle2);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Same reset as resetPage, but uses the normal background image on llltop.
     */
    private void resetStats() {
        llltop.setBackgroundResource(R.mipmap.normal);
        resetValueStatus(lll1, text1);
        resetValueStatus(lll2, text2);
        resetValueStatus(lll3, text3);
        resetValueStatus(lll4, text4);
    }

    /**
     * Returns early when no device item was passed. The share button is shown only when the
     * device's share type is "0"; a click opens ShareInfoActivity for this device.
     */
    private void setShareClickedLis() {
        if (null == deviceItem) {
            return;
        }
        View btnShare = toolbar.findViewById(R.id.btn_right0);
        if (TextUtils.equals("0", deviceItem.getShareType())) {
            btnShare.setVisibility(View.VISIBLE);
        } else {
            btnShare.setVisibility(View.GONE);
        }
        baseCliked(btnShare, new Action1() {
            @Override
            public void call(Object o) {
                ShareInfoActivity.toThisPage(mContext, deviceItem);
            }
        });

    }

    @Override
    protected void clickEvents() {
        setShareClickedLis();
        // throttleFirst keeps the first tap in each 500 ms window and drops the rest, so rapid
        // taps open one dialog.
        RxView.clicks(right_title).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                initMachineSetting();
            }
        });

        // Clearing an alarm always goes through the confirmation dialog in checkFireStatus first.
        baseCliked(btn_no_fire, new Action1() {
            @Override
            public void call(Object o) {
                checkFireStatus();
            }
        });

        baseCliked(ll_address, new Action1() {
            @Override
            public void call(Object o) {
                // Coordinates stay 0 until initData parses them, so this branch also covers a
                // reply with no location; both must be positive to open the route page.
                if (mLatitude <= 0 || mLongitude <= 0) {
                    Toast.makeText(SmokeSensorActivity.this, "设备位置暂未获取到，请稍候再试", Toast.LENGTH_SHORT).show();
                } else {
                    // The route page opens only after the location permission callback reports
                    // success; onFail does nothing.
                    PermissonUtil.doLocationPermission(new PermissonUtil.CallBack() {
                        @Override
                        public void onSuccess(boolean refused) {
                            Intent intent = new Intent(SmokeSensorActivity.this, RouteActivity.class);
                            intent.putExtra("latitude", mLatitude);
                            intent.putExtra("longitude", mLongitude);
                            intent.putExtra("poi", mPoi);
                            startActivity(intent);
                        }

                        @Override
                        public void onFail() {

                        }
                    }, SmokeSensorActivity.this);

                }
            }
        });

    }

    /**
     * Builds the "more" menu. The scan button and its divider are hidden, so only the contact
     * settings and alarm record buttons can be used. Each button dismisses the dialog before
     * starting its page.
     */
    private void initMachineSetting() {
        final CustomDialog initMachineDialog = new CustomDialog(this, R.layout.add_machine_dialog);
        initMachineDialog.showDialog(6, 6);
        View close = initMachineDialog.findViewById(R.id.close);
        Button scan = (Button) initMachineDialog.getCustomView().findViewById(R.id.scan);
        Button add_machine = (Button) initMachineDialog.getCustomView().findViewById(R.id.add_machine);
        Button building = (Button) initMachineDialog.getCustomView().findViewById(R.id.add_scene);
        View scanLine = initMachineDialog.getCustomView().findViewById(R.id.line1);
        scan.setVisibility(View.GONE);
        scanLine.setVisibility(View.GONE);
        scan.setText("推送设置");
        add_machine.setText("联系人设置");
        building.setText("告警记录");
        RxView.clicks(close).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                initMachineDialog.dismiss();
            }
        });

        RxView.clicks(scan).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                initMachineDialog.dismiss();

                Intent intent = new Intent(SmokeSensorActivity.this, MessagePushSetActivity.class);

                startActivity(intent);
            }
        });

        RxView.clicks(add_machine).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                initMachineDialog.dismiss();

                Intent intent = new Intent(SmokeSensorActivity.this, ContactSettingActivity.class);
                // The device MAC is passed as sn, along with the address and coordinates stored by
                // the last initData.
                intent.putExtra("sn", deviceItem.getMac());
                intent.putExtra("address", address);
                intent.putExtra("latitude", mLatitude);
                intent.putExtra("longitude", mLongitude);
                intent.putExtra("poi", mPoi);
                intent.putExtra("shareType", mShareType);
                startActivity(intent);
            }
        });

        RxView.clicks(building).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                initMachineDialog.dismiss();

                Intent intent = new Intent(SmokeSensorActivity.this, DeviceMessageActivity.class);
                intent.putExtra("sn", deviceItem.getMac());
                intent.putExtra("name", deviceItem.getName());
                startActivity(intent);

            }
        });

    }


    /**
     * Picks the prompt text from type. The button is visible only for types 4, 5 and 6; any other
     * type leaves the text empty.
     */
    private void checkFireStatus() {
        String title = "注意！";
        String cancel = "确定";
        String sure = "取消";
        String warnTip = "";
        switch (type) {
            case 6: //火灾状态
                warnTip = "您是否已确认无疑似火警情况？如设备仍监测到烟雾浓度超出阈值，将会再次提醒。直至设备监测数据低于阈值。";
                break;
            case 4: //高温状态
                warnTip = "您是否已确认无高温预警情况？如设备仍监测到温度值超出阈值，将会再次提醒。直至设备监测数据低于阈值。";
                break;
            case 5: //疑似火灾状态
                warnTip = "您是否已确认无疑似火警情况？如设备仍监测到烟雾浓度值超出阈值，将会再次提醒。直至设备监测数据低于阈值。";
                break;
        }

        // The dialog is kept in a field so the confirm listener can dismiss it. Confirming calls
        // clearWran first.
        customDialog = DialogUtil.showDoubleConfirmDialog(
                title, warnTip, cancel, sure, this, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearWran();
                        customDialog.dismiss();
                    }
                });
    }

    /**
     * 获取设备数据
     */
    private void getDeviceData() {

        // With no network, shows an error dialog and returns before any request is made or the
        // loading dialog is shown.
        if (false == NetWorkUtil.isNetworkConnected()) {
            /***网络连接错误***/
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), this);
            return;
        }
        shapeLoadingDialog.show();

        // The request carries the logged-in user id and this device's MAC.
        Map<String, String> param = new HashMap<>();
        param.put("userId", CommandConstant.user.getUserId() + "");
        param.put("mac", deviceItem.getMac());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(param);
        addSubscribe(RetrofitManager.getInstance()
                .createService()
                .getNbStatusData(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<NbStatusBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<NbStatusBean> result) {
                        // The loading dialog and refresh spinner are closed first, so they end on
                        // success replies and on error-code replies alike.
                        shapeLoadingDialog.dismiss();
                        refreshLayout.finishRefreshing();

                        // Both lists are cleared before the reply is read, so each poll starts
                        // only from the server's current warnings.
                        warnTypeData.clear();
                        warnData.clear();

                        // Only retCode "000000" is processed; any other code shows retMsg and
                        // leaves the page as it was.
                        if (result.getRetCode().equals("000000")) {
                            List<NbStatusBean.WarnTypeEntity> warnTypeList = result.getData().getWarnType();
                            // A reply with no warnings resets minWran to -1, which deviceType maps
                            // to the normal state.
                            if (warnTypeList == null || warnTypeList.size() <= 0) {
                                warnData.clear();
                                minWran = -1;

                            } else {
                                warnData.addAll(warnTypeList);

                            }
                            initData(result);
                            // Runs after initData has already drawn the page; the type it sets is
                            // the one checkFireStatus and the next reply start from.
                            deviceType(minWran);
                        } else {
                            DialogUtil.showSingleConfirmDialog("" + result.getRetMsg(), "确定", SmokeSensorActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        shapeLoadingDialog.dismiss();
                        refreshLayout.finishRefreshing();
                        // Confirming the failure dialog closes the activity.
                        DialogUtil.showSingleConfirmDialog(reason, "确认", SmokeSensorActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {
                    }
                }));

    }

    /**
     * Order matters. type is first set from the live status, then replaced by the lowest warning
     * if there is one, and only then does deviceStatus draw. A status other than -1 or 2 keeps the
     * type from the previous reply.
     */
    private void initData(BaseBean<NbStatusBean> result) {
        String latitude = result.getData().getDeviceInfo().getLatitude();
        String longitude = result.getData().getDeviceInfo().getLongitude();

        // Coordinates change only when both strings are non-empty; otherwise the previous values
        // remain. parseDouble throws on non-numeric text.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            mLatitude = Double.parseDouble(latitude);
            mLongitude = Double.parseDouble(longitude);
        }

        address = result.getData().getDeviceInfo().getAddress();
        mPoi = address;
        t_address.setText(address);
        t_address.setSelected(true);

        String lastTime = result.getData().getDeviceStatus().getDetectTime();
        // An empty value and the literal text "null" both show as "--".
        String time = (TextUtils.equals("null", lastTime) || TextUtils.isEmpty(lastTime)) ? "--" : lastTime;
        latestTimeValue.setText("最后一次上传数据时间：" + time);

        int status = result.getData().getDeviceStatus().getStatus();
        if (status == -1) { //离线
            type = 2;
        } else if (status == 2) {
            type = 1;
        }

        warnTypeData.clear();
        if (warnData != null && warnData.size() > 0) {
            for (int i = 0; i < warnData.size(); i++) {
                warnTypeData.add(warnData.get(i).getWarnType());
            }
        }
        // Example: warnings of types 6 and 3 give minWran 3, which deviceType turns into type 4,
        // high temperature. Lower warning numbers win, so a smoke warning (1) outranks all others.
        if (warnTypeData != null && warnTypeData.size() > 0) {
            // A single entry sets warnId and warnType directly; with several entries getMin sets
            // them.
            if (warnTypeData.size() == 1) {
                minWran = warnTypeData.get(0);
                warnId = warnData.get(0).getWarnId();
                warnType = warnData.get(0).getWarnType();
                deviceType(minWran);

            } else {
                minWran = getMin(warnTypeData);
                deviceType(minWran);
            }
            // Loads the readings for the chosen warning type so deviceStatus can show them.
            getWarnData(minWran);

        }
        deviceStatus(result.getData());
    }


    /**
     * Takes the last entry whose type matches; if none match, mWarnData keeps its earlier value.
     */
    public void getWarnData(int warnType) {
        for (NbStatusBean.WarnTypeEntity entity : warnData) {
            if (entity.getWarnType() == warnType) {
                mWarnData = entity.getWarnData();
            }
        }
    }


    /**
     * Maps the server's warning type to the display type. Any value not listed leaves type
     * unchanged.
     */
    private void deviceType(int minWran) {

        switch (minWran) {
            case 2: //综合指数预警（疑似火灾）
                type = 5;
                break;
            case 1: //烟雾浓度预警(火灾)
                type = 6;
                break;
            case 6: //电池低电量预警
                type = 3;
                break;
            case 3: //温度预警(高温)
                type = 4;
                break;
            case 7: //设备离线提醒
                type = 2;
                break;
            case -1:
                type = 1;
                break;

        }
    }

    /**
     * Needs a non-empty list that matches warnData index by index. Strict less-than keeps the
     * first of equal minimums: for [3, 1, 1] it returns 1 and takes warnId and warnType from index
     * 1.
     */
    private int getMin(List<Integer> list) {
        int minResult;
        minResult = list.get(0);
        warnId = warnData.get(0).getWarnId();
        warnType = warnData.get(0).getWarnType();
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i) < minResult) {
                minResult = list.get(i);
                warnId = warnData.get(i).getWarnId();
                warnType = warnData.get(i).getWarnType();
            }
        }
        return minResult;
    }


    /**
     * Sends the warnId and warnType picked in initData. On success, startRefresh fires onRefresh,
     * which calls getDeviceData to reload the page; an error code shows retMsg instead.
     */
    private void clearWran() {
        shapeLoadingDialog.show();
        // Values are Object because warnType is an int while the other entries are strings.
        Map<String, Object> param = new HashMap<>();
        param.put("userId", CommandConstant.user.getUserId() + "");
        param.put("mac", deviceItem.getMac());
        param.put("warnId", warnId);
        param.put("warnType", warnType);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(param);
        addSubscribe(RetrofitManager.getInstance()
                .createService()
                .clearWarn(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {

                    @Override
                    public void onSuccess(BaseBean result) {
                        shapeLoadingDialog.dismiss();
                        if (result.getRetCode().equals("000000")) {
                            refreshLayout.startRefresh();
                        } else {
                            DialogUtil.showSingleConfirmDialog("" + result.getRetMsg(), "确定", SmokeSensorActivity.this, null);
                        }


                    }

                    @Override
                    public void onFailure(String reason) {
                        shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(reason, "确认", SmokeSensorActivity.this, null);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading dialog once the call ends, in addition to the dismiss
                        // calls in onSuccess and onFailure.
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {
                    }
                }));
    }

}
