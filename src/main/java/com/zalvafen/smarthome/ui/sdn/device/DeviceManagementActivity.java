/*
 * Shows the home gateway's management dashboard, listing its online state, Wi-Fi names, connected
 * device count, carrier services, acceleration and smart-networking entries, and a pending
 * firmware-upgrade countdown. Each onResume fires four independent requests, and each request's
 * callback fills its own part of the screen. A push message arriving on the RxBus "deviceUpdate"
 * channel, plus values kept in SpUtils, drive the upgrade banner, a 30-minute CountDownTimer and
 * an optional confirm/postpone dialog. The menu button opens reboot and factory-reset actions.
 * These run only after queryDeviceInfo has stored the device status in infoBean.
 */
package com.zalvafen.smarthome.ui.sdn.device;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.bean.sdn.request.BusinessListRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceInfoRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceUpdateRequest;
import com.zalvafen.smarthome.bean.sdn.request.MountDeviceInfoRequest;
import com.zalvafen.smarthome.bean.sdn.request.RebootRequest;
import com.zalvafen.smarthome.bean.sdn.request.ResetRequest;
import com.zalvafen.smarthome.bean.sdn.request.SDNInfoRequest;
import com.zalvafen.smarthome.bean.sdn.response.BusinessListResponse;
import com.zalvafen.smarthome.bean.sdn.response.DeviceInfoResponse;
import com.zalvafen.smarthome.bean.sdn.response.MountingDeviceResponse;
import com.zalvafen.smarthome.bean.sdn.response.SDNInfoResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.net.sdn.SDNRetrofitManager;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.ui.sdn.business.ChinaNetBusinessControlActivity;
import com.zalvafen.smarthome.ui.sdn.business.ExclusiveBusinessActivity;
import com.zalvafen.smarthome.ui.sdn.business.entity.BusinessTypeEntity;
import com.zalvafen.smarthome.ui.sdn.entity.JpushUpdateMessage;
import com.zalvafen.smarthome.ui.sdn.smart.SmartNetworkingManageActivity;
import com.zalvafen.smarthome.ui.sdn.smart.entity.SmartNetworkingEntity;
import com.zalvafen.smarthome.ui.sdn.speed.SpeedUpControlNewActivity;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.BaseAdapterHelper;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.CommonAdapter;
import com.zalvafen.smarthome.ui.sdn.speed.entity.SpeedUpServiceEntity;
import com.zalvafen.smarthome.ui.sdn.widget.DevicePopWindow;
import com.zalvafen.smarthome.ui.sdn.wifi.WifiSettingsActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.LogUtils;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.utils.sdn.JsonUtil;
import com.zalvafen.smarthome.utils.sdn.RxBus;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * 设备管理
 */
public class DeviceManagementActivity extends SDNBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;
    private ImageButton imageButton;
    private LinearLayout device_management_root_layout;
    private LinearLayout device_management_time_layout;
    private TextView device_management_time;
    private ImageView device_status_image;
    private ProgressBar device_management_progress_rotate_bar;
    /**
     * Drawables captured from the inflated layout before any error styling is applied, so that a
     * later online response can restore the normal look.
     */
    private Drawable normalBackground;
    private Drawable normalStatusImage;

    private LinearLayout device_wifi_layout;
    private ImageView device_speed_image;
    private ImageView device_networking_image;

    private TextView device_wifi_2g_text;
    private TextView device_wifi_5g_text;
    private TextView device_wifi_error_text;

    private LinearLayout device_sum_layout;
    private TextView device_list_sum_text;
    private TextView device_list_sum_text_1;

    private LinearLayout device_internet_layout;
    private ImageView device_management_internet_st;
    private LinearLayout device_iptv_layout;
    private ImageView device_management_iptv_st;
    private LinearLayout device_phone_layout;
    private ImageView device_management_phone_st;
    private LinearLayout device_add_layout;
    private LinearLayout device_buss_layout;
    private LinearLayout device_networking_layout;
    private MyListView device_speed_list_view;
    private MyListView device_networking_list_view;
    private LinearLayout device_wifi_name_layout;

    private RelativeLayout device_management_image_layout;
    private LinearLayout device_update_layout;
    private TextView device_update_time;
    /**
     * Single running upgrade countdown. updateTime(...) cancels it before replacing it, and
     * onDestroy cancels it so ticks stop touching views.
     */
    private CountDownTimer countDownTimer;

    private View view_01;
    private View view_02;
    private LinearLayout device_speed_layout;
    private LinearLayout device_networking_center_layout;

    /**
     * Request code passed when the smart-networking screen is launched for a result.
     */
    private static final int REQUEST_SPEED_UP_DETAIL = 1;
    private CommonAdapter<SpeedUpServiceEntity> speedAdapter;
    private CommonAdapter<SmartNetworkingEntity> smartAdapter;
    /**
     * Subscription handle from RxBus registration. onDestroy must unregister this same object.
     */
    private Observable<String> message;
    /**
     * Latest SDN info from getSDNInfo. The smart-networking row renderer reads its Wi-Fi names,
     * and rows exist only after this field is set in the same callback.
     */
    SDNInfoResponse.SDNInfo sdnInfo;
    /**
     * Most recently built upgrade dialog. It is dismissed when a new push arrives or the countdown
     * ends.
     */
    AlertDialog alertDialog;
    /**
     * Text view inside the upgrade dialog. It is kept so the countdown's onTick can refresh the
     * minutes shown while the dialog is open.
     */
    TextView update_device_text;

    /**
     * 设备升级剩余分钟数
     */
    private Long updateTime;

    /**
     * 宽带业务实体，点击后传给运营商业务控制界面
     */
    private BusinessTypeEntity internetEntity = new BusinessTypeEntity();

    /**
     * IPTV service entity. It is replaced by the matching entry from the business list and passed
     * to the carrier service control screen when tapped.
     */
    private BusinessTypeEntity iptvEntity = new BusinessTypeEntity();

    /**
     * 语音业务实体，点击后传给运营商业务控制界面
     */
    private BusinessTypeEntity phoneEntity = new BusinessTypeEntity();

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_management;
    }

    @Override
    protected void initViews() {
        initToolbar();
        initView();

        // Runs once at setup using whatever upgrade push was stored earlier, then again each time
        // a new push is posted to the bus.
        initDeviceUpdate();
        //接收极光推送消息
        message = RxBus.get().register("deviceUpdate", String.class);
        // On each push, any open upgrade dialog is closed first so a fresh one can replace it. The
        // isDestroyed check keeps a late event from touching views of a finished activity.
        message.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                //如果之前弹出的提示框为弹出状态，就隐藏起来，重新加载数据
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                if (!isDestroyed()) {
                    initDeviceUpdate();
                }
            }
        });
    }

    /**
     * Reads the stored push JSON and its receipt time in milliseconds. The default of 1 acts as a
     * sentinel, so only a real stored timestamp passes the startTime > 1 check. Example: a push
     * stored 10 minutes ago gives time = 600000 and updateTime = (1800000 - 600000) / 1000 / 60 =
     * 20 minutes. Once 30 minutes (1800000 ms) have passed, nothing is shown.
     */
    private void initDeviceUpdate() {
        String updateMessage = SpUtils.getInstance(getApplicationContext()).getString("jpush_update_message", "");
        Long startTime = SpUtils.getInstance(getApplicationContext()).getLong("jpush_update_time", 1);

        //有更新显示更新界面
        if (!TextUtils.isEmpty(updateMessage) && startTime > 1) {
            Long time = System.currentTimeMillis() - startTime;
            updateTime = (1000 * 60 * 30 - time) / 1000 / 60;
            //如果在倒计时时间内，显示在主界面上
            if (time < 1000 * 60 * 30) {
                device_update_layout.setVisibility(View.VISIBLE);
                updateTime(time);
                // The dialog pops only when this flag is exactly "1". Both buttons' success path
                // and the confirm button clear it to "", so the banner can still show without the
                // dialog reappearing.
                String isPop = SpUtils.getInstance(getApplicationContext()).getString("jpush_update_dialog", "");
                //增加isPop状态，是否弹出对话框
                if ("1".equals(isPop)) {
                    //如果在倒计时时间内，弹出对话框让用户选择
                    showDeviceUpdate(updateMessage);
                }
            }
        }
    }

    /**
     * Builds the upgrade prompt with the minutes last computed in updateTime. The final local copy
     * lets the listeners dismiss this exact dialog even if the alertDialog field is reassigned by
     * a later push.
     */
    private void showDeviceUpdate(final String updateMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_device_update, null);

        TextView sure_button = (TextView) dialogView.findViewById(R.id.update_device_confirm_btn);
        TextView ignore_button = (TextView) dialogView.findViewById(R.id.update_device_next_btn);
        update_device_text = (TextView) dialogView.findViewById(R.id.update_device_text);
        update_device_text.setText("网关将于" + updateTime + "分钟后进行升级");

        builder.setView(dialogView);
        alertDialog = builder.create();
        final AlertDialog myDialog = alertDialog;
        //确定
        sure_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                //0 表示确认升级，1 表示明天再提醒
                SpUtils.getInstance(getApplicationContext()).putString("jpush_update_dialog", "");

                setDeviceUpdate(updateMessage, "0");
            }
        });
        ignore_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                //0 表示确认升级，1 表示明天再提醒
                setDeviceUpdate(updateMessage, "1");
            }
        });
        // Drops the window's default background so only the inflated layout's own background is
        // drawn.
        alertDialog.getWindow().setBackgroundDrawable(null);
        alertDialog.show();
    }

    /**
     * Sends the user's choice for the pushed upgrade job. The loid and jobId come from parsing the
     * stored push JSON into JpushUpdateMessage. The request status is "0" to confirm or "1" to
     * postpone, and the success dialog text is chosen from that same value.
     */
    private void setDeviceUpdate(final String updateMessage, final String status) {

        DeviceUpdateRequest deviceUpdateRequest = new DeviceUpdateRequest();
        JpushUpdateMessage message = JsonUtil.string2Obejct(updateMessage, JpushUpdateMessage.class);

        deviceUpdateRequest.setStatus(status);
        deviceUpdateRequest.setLoid(message.getLoid());
        deviceUpdateRequest.setJobId(message.getJobId());
        addSubscription(getSDNHttpService().deivceUpgradeStatus(deviceUpdateRequest), new HttpCallback<BaseResponse>(DeviceManagementActivity.this) {

            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {

                SpUtils.getInstance(getApplicationContext()).putString("jpush_update_dialog", "");

                String showMsg = "";
                if (status.equals("0")) {
                    showMsg = "网关将于" + String.valueOf(updateTime) + "分钟后进行升级";
                } else {
                    showMsg = "明天同一时间会再次提醒";
                }
                DialogUtil.showSingleConfirmDialog(showMsg, "确定", DeviceManagementActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void onFailure(String info) {
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 升级倒计时，每分钟刷新剩余分钟数
     *
     * @param startTime 收到升级消息后已经过去的时间
     */
    private void updateTime(Long startTime) {
        // The parameter is elapsed time, so this is the remaining time. For example, 600000 ms
        // elapsed leaves 1200000 ms, which at one-minute intervals gives about twenty ticks.
        long time = 1000 * 60 * 30 - startTime;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //第一个参数是总的倒计时时间，第二个参数是单位时间 ：1000 代表一秒
        countDownTimer = new CountDownTimer(time, 1000 * 60) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("-time--", "time: " + String.valueOf(startTime));
                Log.i("-time--", "time: " + String.valueOf(updateTime));
                device_update_time.setText("网关将于" + String.valueOf(updateTime) + "分钟后更新");
                if (update_device_text != null) {
                    update_device_text.setText("网关将于" + String.valueOf(updateTime) + "分钟后进行升级");
                }
                updateTime--;
            }

            @Override
            public void onFinish() {
                device_update_layout.setVisibility(View.GONE);
                //倒计时结束，关闭弹出弹框
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onResume() {
        // All four requests are started one after another without waiting for each other. This
        // refreshes the dashboard whenever the user returns from any child screen.
        super.onResume();

        queryDeviceInfo();

        getChinaNetBusiness();

        getSDNInfo();

        initDeviceSumData();
    }

    private void initView() {

        device_management_root_layout = (LinearLayout) findViewById(R.id.device_management_root_layout);
        device_update_layout = (LinearLayout) findViewById(R.id.device_update_layout);
        device_update_time = (TextView) findViewById(R.id.device_update_time);
        device_management_image_layout = (RelativeLayout) findViewById(R.id.device_management_image_layout);
        device_status_image = (ImageView) findViewById(R.id.device_status_image);
        device_management_progress_rotate_bar = (ProgressBar) findViewById(R.id.device_management_progress_rotate_bar);
        // Captured before any response can replace these drawables with error visuals.
        normalBackground = device_management_root_layout.getBackground();
        normalStatusImage = device_status_image.getDrawable();

        device_management_time_layout = (LinearLayout) findViewById(R.id.device_management_time_layout);
        device_management_time = (TextView) findViewById(R.id.device_management_time);

        device_wifi_layout = (LinearLayout) findViewById(R.id.device_wifi_layout);
        device_wifi_2g_text = (TextView) findViewById(R.id.device_wifi_2g_text);
        device_wifi_5g_text = (TextView) findViewById(R.id.device_wifi_5g_text);

        device_sum_layout = (LinearLayout) findViewById(R.id.device_sum_layout);
        device_list_sum_text = (TextView) findViewById(R.id.device_list_sum_text);

        device_internet_layout = (LinearLayout) findViewById(R.id.device_internet_layout);
        device_management_internet_st = (ImageView) findViewById(R.id.device_management_internet_st);

        device_iptv_layout = (LinearLayout) findViewById(R.id.device_iptv_layout);
        device_management_iptv_st = (ImageView) findViewById(R.id.device_management_iptv_st);

        device_phone_layout = (LinearLayout) findViewById(R.id.device_phone_layout);
        device_management_phone_st = (ImageView) findViewById(R.id.device_management_phone_st);

        device_add_layout = (LinearLayout) findViewById(R.id.device_add_layout);

        device_buss_layout = (LinearLayout) findViewById(R.id.device_buss_layout);
        device_speed_list_view = (MyListView) findViewById(R.id.device_speed_list_view);

        device_networking_layout = (LinearLayout) findViewById(R.id.device_networking_layout);
        device_networking_list_view = (MyListView) findViewById(R.id.device_networking_list_view);


        device_speed_image = (ImageView) findViewById(R.id.device_speed_image);
        device_networking_image = (ImageView) findViewById(R.id.device_networking_image);

        device_wifi_name_layout = (LinearLayout) findViewById(R.id.device_wifi_name_layout);
        device_wifi_error_text = (TextView) findViewById(R.id.device_wifi_error_text);
        device_list_sum_text_1 = (TextView) findViewById(R.id.device_list_sum_text_1);

        device_speed_layout = (LinearLayout) findViewById(R.id.device_speed_layout);
        device_networking_center_layout = (LinearLayout) findViewById(R.id.device_networking_center_layout);

        view_01 = (View) findViewById(R.id.view_01);
        view_02 = (View) findViewById(R.id.view_02);


        // Adapters are attached before data arrives, and getSDNInfo later fills them with
        // replaceAll.
        initListView();

        //先显示上次保存的设备总数
        String deviceSum = SpUtils.getInstance(getApplicationContext()).getString("device_sum", "");
        Log.e("TAG---", "deviceSum: " + deviceSum);
        device_list_sum_text.setText(deviceSum + "台");


        device_wifi_layout.setOnClickListener(this);
        device_sum_layout.setOnClickListener(this);
        device_internet_layout.setOnClickListener(this);
        device_iptv_layout.setOnClickListener(this);
        device_phone_layout.setOnClickListener(this);
        device_iptv_layout.setOnClickListener(this);
        device_add_layout.setOnClickListener(this);
        device_buss_layout.setOnClickListener(this);
        device_networking_layout.setOnClickListener(this);
    }

    private void initListView() {

        //加速设备列表
        speedAdapter = new CommonAdapter<SpeedUpServiceEntity>(this, R.layout.adapter_device_speed_item) {

            @Override
            protected void convert(BaseAdapterHelper helper, SpeedUpServiceEntity item) {
                helper.setText(R.id.device_speed_name, item.getName());
                helper.setText(R.id.device_speed_state, (item.getUseStatus().equals("0") ? "已暂停" : "已开启"));
            }
        };
        device_speed_list_view.setAdapter(speedAdapter);

        smartAdapter = new CommonAdapter<SmartNetworkingEntity>(this, R.layout.adapter_device_smart_item) {

            @Override
            protected void convert(BaseAdapterHelper helper, SmartNetworkingEntity item) {
                // Smart-networking rows show the paused/enabled state from useStatus and the
                // gateway's 2.4G and 5G Wi-Fi names taken from sdnInfo.
                helper.setText(R.id.device_smart_name, (item.getUseStatus().equals("0") ? "智能组网已暂停" : "智能组网已开启"));
                helper.setText(R.id.device_wi_fi_name, "Wi-Fi: " + sdnInfo.getWifi24Gname() + "  " + sdnInfo.getWifi5Gname());
            }
        };
        device_networking_list_view.setAdapter(smartAdapter);

        device_speed_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DeviceManagementActivity.this, SpeedUpControlNewActivity.class);
                // The cast requires SpeedUpServiceEntity to implement Parcelable, otherwise this
                // throws ClassCastException at runtime.
                intent.putExtra("speedUpInfo", (Parcelable) speedAdapter.getItem(position));
                startActivity(intent);
            }
        });

        device_networking_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DeviceManagementActivity.this, SmartNetworkingManageActivity.class);
                // The cast requires SmartNetworkingEntity to be Serializable. The screen is
                // started for a result under REQUEST_SPEED_UP_DETAIL.
                intent.putExtra("entity", (Serializable) smartAdapter.getItem(position));
                startActivityForResult(intent, REQUEST_SPEED_UP_DETAIL);
            }
        });
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A transparent toolbar shows the screen's own background. The right image button is the
        // menu entry handled by the btn_right case in onClick.
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        imageButton = (ImageButton) findViewById(R.id.btn_right);
        toolbar_title.setText("我家的网络总管");
        right_title.setVisibility(View.GONE);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setImageResource(R.mipmap.btn_more_new);
        imageButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Counts connected devices as wired list size plus wireless list size, for example 3 wired + 5
     * wireless shows "8台". The count is also saved as a string under "device_sum" for the next
     * launch. onLaunch shows no loading dialog, but onFinish still dismisses one, which may be the
     * one opened by a sibling request.
     */
    private void initDeviceSumData() {

        MountDeviceInfoRequest infoRequest = new MountDeviceInfoRequest();
        infoRequest.setLoid(SpUtils.getInstance(this).getString("loid", ""));
        addSubscription(SDNRetrofitManager.getInstance().createService().queryMountDeviceList(infoRequest), new HttpCallback<MountingDeviceResponse>(DeviceManagementActivity.this) {
            @Override
            public void onLaunch() {
            }

            @Override
            public void onSuccess(MountingDeviceResponse mountingDeviceResponse) {

                int sumDevices = mountingDeviceResponse.getMountDeviceList().getMountWiredDeviceList().size() + mountingDeviceResponse.getMountDeviceList().getMountWirelessDeviceList().size();
                //保存总设备数
                SpUtils.getInstance(getApplicationContext()).putString("device_sum", sumDevices + "");
                Log.e("TAG----", sumDevices + "---------deviceSum--------");
                device_list_sum_text.setText(sumDevices + "台");
            }

            @Override
            public void onFailure(String info) {
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches the gateway's status and stores it in infoBean, which the reboot and reset menus
     * depend on. A response without info returns early and leaves infoBean unchanged.
     */
    private void queryDeviceInfo() {
        DeviceInfoRequest deviceInfoRequest = new DeviceInfoRequest();
        deviceInfoRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        addSubscription(SDNRetrofitManager.getInstance().createService().getDeviceInfo(deviceInfoRequest), new HttpCallback<DeviceInfoResponse>(DeviceManagementActivity.this) {

            // This request's onFinish does not dismiss the loading dialog opened here. Dismissal
            // happens in the onFinish of getSDNInfo or initDeviceSumData from the same onResume
            // pass.
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(DeviceInfoResponse deviceInfoResponse) {
                LogUtils.d("queryDeviceInfo：" + deviceInfoResponse);
                if (deviceInfoResponse.getInfo() == null) {
                    return;
                }
                infoBean = deviceInfoResponse.getInfo();

                // Status "1" restores the cached normal background and icon, shows Wi-Fi names and
                // the device count, and fills the start time. Any other status switches to the
                // error background, shows a no-network label, and replaces the count with "-- 台".
                if (infoBean.getStatus().equals("1")) {
                    device_management_root_layout.setBackgroundDrawable(normalBackground);
                    device_management_progress_rotate_bar.setVisibility(View.VISIBLE);
                    device_status_image.setImageDrawable(normalStatusImage);
                    device_wifi_name_layout.setVisibility(View.VISIBLE);
                    device_wifi_error_text.setVisibility(View.GONE);
                    device_list_sum_text.setVisibility(View.VISIBLE);
                    device_list_sum_text_1.setVisibility(View.GONE);
                    device_management_time.setText(infoBean.getStartTime());
                } else {
                    device_management_root_layout.setBackgroundResource(R.drawable.device_background_management_error);
                    device_management_progress_rotate_bar.setVisibility(View.GONE);
                    device_status_image.setImageResource(R.mipmap.ic_yichang_new);
                    device_wifi_name_layout.setVisibility(View.GONE);
                    device_wifi_error_text.setText("无网络");
                    device_wifi_error_text.setVisibility(View.VISIBLE);
                    device_list_sum_text.setVisibility(View.GONE);
                    device_list_sum_text_1.setText("-- 台");
                    device_list_sum_text_1.setVisibility(View.VISIBLE);
                    device_management_time.setText("");
                }
            }

            @Override
            public void onFailure(String info) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Maps the carrier business list onto the three service icons by name substring. Broadband is
     * tested before IPTV, which is tested before voice, so a name containing several keywords goes
     * to the first match. With several broadband or IPTV entries, the last one in the list wins.
     */
    private void getChinaNetBusiness() {
        BusinessListRequest busRequest = new BusinessListRequest();
        busRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        busRequest.setUserName(SpUtils.getInstance(getApplicationContext()).getString("user_name", ""));
        addSubscription(getSDNHttpService().busList(busRequest), new HttpCallback<BusinessListResponse>(DeviceManagementActivity.this) {
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BusinessListResponse businessListResponse) {
                LogUtils.d("getChinaNetBusiness：" + businessListResponse);
                List<BusinessTypeEntity> lists = businessListResponse.busList;

                Log.i("TAG", "lists:" + lists);

                List<BusinessTypeEntity> activeVoiceList = new ArrayList<>();
                List<BusinessTypeEntity> inActiveVoiceList = new ArrayList<>();

                for (BusinessTypeEntity entity : lists) {
                    if (entity.getName().contains("宽带")) {
                        showBusinessStatus(entity, device_management_internet_st);
                        internetEntity = entity;
                    } else if (entity.getName().contains("IPTV")) {
                        showBusinessStatus(entity, device_management_iptv_st);
                        iptvEntity = entity;
                    } else if (entity.getName().contains("语音")) {
                        // status=1 是开启状态 usestatus = 1 是可用状态
                        if (entity.getStatus().equals("1") && entity.getUseStatus() == 1) {
                            activeVoiceList.add(entity);
                        } else {
                            inActiveVoiceList.add(entity);
                        }
                    }
                }
                //优先显示已开启且可用的语音业务，否则取第一个不可用的
                if (activeVoiceList.size() > 0) {
                    showBusinessStatus(activeVoiceList.get(0), device_management_phone_st);
                    phoneEntity = activeVoiceList.get(0);
                } else if (inActiveVoiceList.size() > 0) {
                    showBusinessStatus(inActiveVoiceList.get(0), device_management_phone_st);
                    phoneEntity = inActiveVoiceList.get(0);
                }
            }

            @Override
            public void onFailure(String info) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Grey means either switched off (status "0") or switched on but not usable (useStatus 0).
     * Green requires status other than "0" and useStatus other than 0.
     */
    private void showBusinessStatus(BusinessTypeEntity entity, ImageView imageView) {
        if (entity.getStatus().equals("0")) {
            imageView.setImageResource(R.mipmap.ic_grey_new_block);
        } else {
            if (entity.getUseStatus() == 0) {
                imageView.setImageResource(R.mipmap.ic_grey_new_block);
            } else {
                imageView.setImageResource(R.mipmap.ic_green_new_checked);
            }
        }
    }

    /**
     * Fills the Wi-Fi labels and the two expandable sections. A band whose status is not "1" gets
     * a closed suffix after its name.
     */
    private void getSDNInfo() {
        SDNInfoRequest sdnInfoRequest = new SDNInfoRequest();
        sdnInfoRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        addSubscription(getSDNHttpService().getSDNInfo(sdnInfoRequest), new HttpCallback<SDNInfoResponse>(DeviceManagementActivity.this) {
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(SDNInfoResponse sdnInfoResponse) {
                LogUtils.d("getSDNInfo:" + sdnInfoResponse);
                SDNInfoResponse.SDNInfo info = sdnInfoResponse.getSDNInfo();
                sdnInfo = info;
                device_wifi_2g_text.setText(info.getWifi24GStatus().equals("1") ? info.getWifi24Gname() : info.getWifi24Gname() + "(已关闭)");
                device_wifi_5g_text.setText(info.getWifi5GStatus().equals("1") ? info.getWifi5Gname() : info.getWifi5Gname() + "(已关闭)");

                TextUtils.isEmpty(info.getMountDeivceCount());
                //加速
                if (info.getAccelerations() != null && info.getAccelerations().size() > 0) {
                    List<SpeedUpServiceEntity> speedList = new ArrayList<>();
                    for (SpeedUpServiceEntity item : info.getAccelerations()) {
                        if (item.getStatus().equals("1")) {
                            speedList.add(item);
                        }
                    }

                    if (speedList.size() > 0) {
                        device_speed_layout.setVisibility(View.VISIBLE);
                        speedAdapter.replaceAll(speedList);
                        device_speed_list_view.setVisibility(View.GONE);
                        view_01.setVisibility(View.GONE);
                    }
                }
                //智能组网
                if (info.geteLink() != null && info.geteLink().size() > 0) {
                    List<SmartNetworkingEntity> eLinkList = new ArrayList<>();
                    for (SmartNetworkingEntity item : info.geteLink()) {
                        if (item.getStatus().equals("1")) {
                            eLinkList.add(item);
                        }
                    }

                    if (eLinkList.size() > 0) {
                        device_networking_center_layout.setVisibility(View.VISIBLE);
                        smartAdapter.replaceAll(eLinkList);
                        device_networking_list_view.setVisibility(View.GONE);
                        view_02.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(String info) {
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();

            }
        });
    }


    @Override
    protected void clickEvents() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_wifi_layout:
                startActivity(new Intent(this, WifiSettingsActivity.class));
                break;
            case R.id.device_sum_layout:
                startActivity(new Intent(this, DeviceSumActivity.class));
                break;
            case R.id.device_internet_layout:
                // The title is set on the shared entity just before launch, so the control screen
                // gets both the latest server data and a display title.
                Intent intent3 = new Intent(this, ChinaNetBusinessControlActivity.class);
                internetEntity.setTitle("宽带");
                intent3.putExtra("businessType", internetEntity);
                startActivity(intent3);
                break;
            case R.id.device_iptv_layout:

                Intent intent4 = new Intent(this, ChinaNetBusinessControlActivity.class);
                iptvEntity.setTitle("IPTV");
                intent4.putExtra("businessType", iptvEntity);
                startActivity(intent4);
                break;
            case R.id.device_phone_layout:

                Intent intent5 = new Intent(this, ChinaNetBusinessControlActivity.class);
                phoneEntity.setTitle("语音");
                intent5.putExtra("businessType", phoneEntity);
                startActivity(intent5);
                break;
            case R.id.device_add_layout:
                startActivity(new Intent(this, ExclusiveBusinessActivity.class));
                break;
            case R.id.device_buss_layout:
                // The header toggles the list and its divider together and flips the arrow icon.
                // The explicit GONE check means a list that is only INVISIBLE is left as is.
                if (device_speed_list_view.getVisibility() == View.VISIBLE) {
                    device_speed_list_view.setVisibility(View.GONE);
                    view_01.setVisibility(View.GONE);
                    device_speed_image.setImageResource(R.mipmap.btn_triangle_white_bottom_new);
                } else if (device_speed_list_view.getVisibility() == View.GONE) {
                    device_speed_list_view.setVisibility(View.VISIBLE);
                    view_01.setVisibility(View.VISIBLE);
                    device_speed_image.setImageResource(R.mipmap.btn_triangle_white_top_new);

                }
                break;
            case R.id.device_networking_layout:
                if (device_networking_list_view.getVisibility() == View.VISIBLE) {
                    device_networking_list_view.setVisibility(View.GONE);
                    view_02.setVisibility(View.GONE);
                    device_networking_image.setImageResource(R.mipmap.btn_triangle_white_bottom_new);
                } else if (device_networking_list_view.getVisibility() == View.GONE) {
                    device_networking_list_view.setVisibility(View.VISIBLE);
                    view_02.setVisibility(View.VISIBLE);
                    device_networking_image.setImageResource(R.mipmap.btn_triangle_white_top_new);
                }
                break;
            case R.id.btn_right:
                initMachineDialog();
                break;
        }
    }

    /**
     * Opens the top-right menu and relabels its two buttons as reboot and factory reset.
     * throttleFirst(500 ms) ignores repeat taps within half a second, so one tap opens at most one
     * follow-up dialog.
     */
    private void initMachineDialog() {
        final CustomDialog customDialog = new CustomDialog(this, R.layout.add_sdn_dialog, R.style.Customdialog_theme, Gravity.RIGHT | Gravity.TOP);
        customDialog.showDialog(6, 6);
        View close = customDialog.findViewById(R.id.close);
        Button addMachineBut = (Button) customDialog.getCustomView().findViewById(R.id.add_machine);
        Button addSceneBut = (Button) customDialog.getCustomView().findViewById(R.id.add_scene);
        addMachineBut.setText("重启设备");
        addSceneBut.setText("恢复出厂设置");
        RxView.clicks(close).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                customDialog.dismiss();
            }
        });
        RxView.clicks(addMachineBut).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                customDialog.dismiss();
                showRebootDlg();
            }
        });

        RxView.clicks(addSceneBut).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

                customDialog.dismiss();
                showRecoveryDlg();

            }
        });
    }

    /**
     * 设备基本信息，查询接口返回的
     */
    private DeviceInfoResponse.InfoBean infoBean;


    /**
     * Only status "1" (online) offers the reboot confirmation. "2" shows a device-abnormal notice
     * and "0" shows an offline notice, and any other value does nothing.
     */
    public void showRebootDlg() {
        if (infoBean == null) {
            return;
        }
        switch (infoBean.getStatus()) {
            case "1":
                new DevicePopWindow(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        reboot();
                    }

                }, "网关重启需要大约一分钟，期间您的网络访问将会中断", "重启网关").show();
                break;
            case "2":
                DialogUtil.showSingleConfirmDialog("设备异常，无法进行该操作", "确定", this, null);
                break;
            case "0":
                DialogUtil.showSingleConfirmDialog("设备离线，无法进行该操作", "确定", this, null);
                break;
        }
    }


    /**
     * Sends the reboot command for the stored loid and reports success with a restarting notice.
     */
    private void reboot() {

        RebootRequest rebootRequest = new RebootRequest();
        rebootRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        addSubscription(getSDNHttpService().deviceManageReboot(rebootRequest), new HttpCallback<BaseResponse>(DeviceManagementActivity.this) {

            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                DialogUtil.showSingleConfirmDialog("设备正在重启", "确定", DeviceManagementActivity.this, null);
            }

            @Override
            public void onFailure(String info) {
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Same status gating as showRebootDlg, but the confirmation warns that all current settings
     * will be cleared.
     */
    public void showRecoveryDlg() {
        if (infoBean == null) {
            return;
        }
        switch (infoBean.getStatus()) {
            case "1":
                new DevicePopWindow(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        recovery();
                    }

                }, "如果恢复网关出厂设置，网关将会清空当前设置，恢复到出厂设置状态", "恢复网关出厂设置").show();
                break;
            case "2":
                DialogUtil.showSingleConfirmDialog("设备异常，无法进行该操作", "确定", this, null);
                break;
            case "0":
                DialogUtil.showSingleConfirmDialog("设备离线，无法进行该操作", "确定", this, null);
                break;
        }
    }


    /**
     * Sends the factory-reset command. Success shows the same restarting notice as reboot.
     */
    private void recovery() {

        ResetRequest request = new ResetRequest();
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        addSubscription(getSDNHttpService().deviceManageReset(request), new HttpCallback<BaseResponse>(DeviceManagementActivity.this) {

            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                DialogUtil.showSingleConfirmDialog("设备正在重启", "确定", DeviceManagementActivity.this, null);
            }

            @Override
            public void onFailure(String info) {

            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks cannot update views after destruction, and removes
        // the bus subscription registered in initViews.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        RxBus.get().unregister("deviceUpdate", message);
    }
}
