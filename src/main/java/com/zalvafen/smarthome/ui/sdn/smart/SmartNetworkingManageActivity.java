/*
 * Android screen for viewing and changing one smart networking subscription, driven by a
 * SmartNetworkingEntity passed in the intent. Its status field picks the layout: "0" shows the
 * subscribe layout, and anything else shows the active-service layout. Its use status decides
 * whether the pause checkbox is ticked and whether device details are fetched. Each network call
 * reads the loid from SpUtils and on success updates the entity, rebuilds the view through
 * setDisableServiceView and posts "updateNetWorking" on RxBus. Device details come from either an
 * HTTP response or a JSON string on the RxBus "message" channel, and both paths go through
 * showElinkView.
 */
package com.zalvafen.smarthome.ui.sdn.smart;

import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.bean.sdn.request.LoadNetworkingLRequest;
import com.zalvafen.smarthome.bean.sdn.request.SmartNetworkingCloseRequest;
import com.zalvafen.smarthome.bean.sdn.request.SmartNetworkingOpenRequest;
import com.zalvafen.smarthome.bean.sdn.response.ElinkPlatInfoResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.ui.sdn.smart.entity.SmartNetworkingEntity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.utils.sdn.DialogSelect;
import com.zalvafen.smarthome.utils.sdn.JsonUtil;
import com.zalvafen.smarthome.utils.sdn.RxBus;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * The activity is the click listener only for the confirm button; the checkbox gets its own
 * listener, myChangeListener.
 */
public class SmartNetworkingManageActivity extends SDNBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;

    ImageView smart_networking_icon;
    TextView smart_networking_name_tv;
    TextView smart_networking_desc_tv;
    TextView smart_networking_status_tv;
    LinearLayout smart_networking_price_layout;
    TextView smart_networking_total_amount_tv;
    TextView smart_networking_confirm_btn;
    TextView smart_networking_info;
    /**
     * Kept as a field so onDestroy can unregister the exact observable that register returned for
     * the "message" tag.
     */
    private Observable<String> message;

    /**
     * Read from the intent extra "entity" in initView and changed in place after successful calls,
     * so the view helpers that read it always reflect the latest server result.
     */
    private SmartNetworkingEntity entity;

    LinearLayout smart_networking_business_state;
    LinearLayout smart_networking_device_info;
    LinearLayout smart_networking_device_info_layout;

    TextView smart_networking_name;
    TextView smart_networking_model;
    TextView smart_networking_2ch;
    TextView smart_networking_5ch;
    RelativeLayout smart_networking_layout;
    CheckBox smart_networking_check_box;

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_networking_manage;
    }

    @Override
    protected void initViews() {
        initToolbar();
        initView();

        // The views must already be bound by initView, because each emitted string is handled
        // straight away by code that touches them.
        message = RxBus.get().register("message", String.class);
        message.subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The panel becomes visible before parsing, so it shows even when parsing yields
                // null and showElinkView returns without changing anything.
                smart_networking_device_info.setVisibility(View.VISIBLE);
                Log.e("dev", "+++++++++++++++++++++++++++++++" + s);
                ElinkPlatInfoResponse elinkPlatInfoResponse = JsonUtil.string2Obejct(s, ElinkPlatInfoResponse.class);
                showElinkView(elinkPlatInfoResponse);
            }
        });
    }

    /**
     * Handles only status "-1", "0" and "1"; a null status, any other value or a null response
     * leaves the views untouched. It calls geteLinkInfo without a null check, so a response must
     * carry that object.
     */
    private void showElinkView(ElinkPlatInfoResponse elinkPlatInfoResponse) {
        if (elinkPlatInfoResponse == null) {
            return;
        }
        if (elinkPlatInfoResponse.geteLinkInfo().getStatus() == null) {
            return;
        } else if (elinkPlatInfoResponse.geteLinkInfo().getStatus().equals("-1")) {
            Log.e("TAG--11-" , "" +elinkPlatInfoResponse);
            smart_networking_info.setText("未发现智能组网设备");
            smart_networking_info.setVisibility(View.VISIBLE);
            smart_networking_device_info_layout.setVisibility(View.GONE);
            smart_networking_info.setTextColor(getResources().getColor(R.color.delete_color));
        } else if (elinkPlatInfoResponse.geteLinkInfo().getStatus().equals("0")) {
            Log.e("TAG--22-" , "" +elinkPlatInfoResponse);
            smart_networking_info.setText("智能组网失败");
            smart_networking_info.setTextColor(getResources().getColor(R.color.delete_color));
            smart_networking_info.setVisibility(View.VISIBLE);
            smart_networking_device_info_layout.setVisibility(View.GONE);
        } else if (elinkPlatInfoResponse.geteLinkInfo().getStatus().equals("1")) {
            // Status "1" hides the message line, shows the device layout and ticks the checkbox to
            // match a working connection.
            smart_networking_layout.setVisibility(View.VISIBLE);
            smart_networking_check_box.setChecked(true);
            smart_networking_info.setTextColor(getResources().getColor(R.color.color_b1b1b1));
            Log.e("TAG--33-" , "" +elinkPlatInfoResponse);
            smart_networking_device_info_layout.setVisibility(View.VISIBLE);
            smart_networking_info.setVisibility(View.GONE);
            smart_networking_device_info.setVisibility(View.VISIBLE);
            List<ElinkPlatInfoResponse.WifiInfo> wifi_info = elinkPlatInfoResponse.geteLinkInfo().getWifi_info();
            ElinkPlatInfoResponse.ElinkInfo elink_info = elinkPlatInfoResponse.geteLinkInfo().getElink_info();
            StringBuffer stringBuffer = new StringBuffer();
            // Joins every SSID with a trailing comma, then strips the last character. For example,
            // SSIDs "A" and "B" give "A,B," and then "A,B". The wifi list must hold at least one
            // entry, because both this trim and get(0) below rely on it.
            for (ElinkPlatInfoResponse.WifiInfo wifiInfo : wifi_info) {
                stringBuffer.append(wifiInfo.getSsid_name());
                stringBuffer.append(",");
            }
            String name = stringBuffer.toString();
            name = name.substring(0, name.length() - 1);
            smart_networking_name.setText(name);
            smart_networking_model.setText(elink_info.getModel());
            // A channel value of "0" is shown as automatic (自动); any other value is shown as it
            // is.
            smart_networking_2ch.setText("2.4G信道: " + (wifi_info.get(0).getChannel().equals("0") ? "自动" : wifi_info.get(0).getChannel()));
            // The second list entry is treated as the 5G radio. With only one entry, the 5G text
            // is left as it was.
            if (wifi_info.size() > 1) {
                smart_networking_5ch.setText("5G信道: " + (wifi_info.get(1).getChannel().equals("0") ? "自动" : wifi_info.get(1).getChannel()));
            }
        }
    }

    /**
     * Uses a custom title TextView, so setDisplayShowTitleEnabled(false) stops the action bar from
     * drawing its own title as well.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);

        toolbar_title.setText("智能组网");
        right_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    /**
     * Binds every view, then chooses the initial layout from the entity. There is no null check on
     * the extra, so the activity must be started with "entity" set.
     */
    private void initView() {
        smart_networking_icon = (ImageView) findViewById(R.id.smart_networking_icon);
        smart_networking_name_tv = (TextView) findViewById(R.id.smart_networking_name_tv);
        smart_networking_desc_tv = (TextView) findViewById(R.id.smart_networking_desc_tv);
        smart_networking_status_tv = (TextView) findViewById(R.id.smart_networking_status_tv);
        smart_networking_price_layout = (LinearLayout) findViewById(R.id.smart_networking_price_layout);
        smart_networking_total_amount_tv = (TextView) findViewById(R.id.smart_networking_total_amount_tv);
        smart_networking_confirm_btn = (TextView) findViewById(R.id.smart_networking_confirm_btn);
        smart_networking_info = (TextView) findViewById(R.id.smart_networking_info);
        smart_networking_device_info = (LinearLayout) findViewById(R.id.smart_networking_device_info);
        smart_networking_business_state = (LinearLayout) findViewById(R.id.smart_networking_business_state);

        smart_networking_name = (TextView) findViewById(R.id.smart_networking_name);
        smart_networking_model = (TextView) findViewById(R.id.smart_networking_model);
        smart_networking_2ch = (TextView) findViewById(R.id.smart_networking_2ch);
        smart_networking_5ch = (TextView) findViewById(R.id.smart_networking_5ch);
        smart_networking_layout = (RelativeLayout) findViewById(R.id.smart_networking_layout);
        smart_networking_device_info_layout = (LinearLayout) findViewById(R.id.smart_networking_device_info_layout);
        smart_networking_check_box = (CheckBox) findViewById(R.id.smart_networking_check_box);
        // The checkbox uses an OnClickListener rather than a checked-change listener. Because of
        // this, the setChecked calls in the view helpers and the failure handlers never start a
        // network request; only a user tap does.
        smart_networking_confirm_btn.setOnClickListener(this);
        smart_networking_check_box.setOnClickListener(myChangeListener);
        entity = (SmartNetworkingEntity) getIntent().getSerializableExtra("entity");
        smart_networking_name_tv.setText(entity.getName());
        smart_networking_desc_tv.setText(entity.getDesc());
        // Status "0" shows the subscribe layout. Otherwise the service layout is shown, and device
        // info is fetched only when the use status is not "0" (not paused).
        if ("0".equals(entity.getStatus())) {
            setRemovedServiceView();
        } else {
            setDisableServiceView();
            if (!"0".equals(entity.getUseStatus())) {
                loadNetworking();
            }
        }
    }

    /**
     * Subscribe layout: shows the price block, hides the business-state block and turns the
     * confirm button blue with the "confirm subscription" label.
     */
    private void setRemovedServiceView() {
        smart_networking_price_layout.setVisibility(View.VISIBLE);
        smart_networking_business_state.setVisibility(View.GONE);
        smart_networking_status_tv.setText("未开通智能组网");
        smart_networking_confirm_btn.setText("确认开通");
        smart_networking_confirm_btn.setBackgroundResource(R.drawable.bg_blue_btn);
        smart_networking_confirm_btn.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Active-service layout, rebuilt from entity.getUseStatus(). Callers must update the entity
     * before calling it, as the success handlers do. The confirm button becomes a red
     * cancel-business button.
     */
    private void setDisableServiceView() {
        smart_networking_price_layout.setVisibility(View.GONE);
        smart_networking_business_state.setVisibility(View.VISIBLE);
        smart_networking_confirm_btn.setBackgroundResource(R.drawable.bg_red_btn);
        smart_networking_confirm_btn.setTextColor(getResources().getColor(R.color.white));
        smart_networking_confirm_btn.setText("取消业务");
        // Use status "0" means paused here: the checkbox is cleared and the device panel is
        // hidden. Any other value ticks the checkbox.
        if ("0".equals(entity.getUseStatus())) {
            smart_networking_check_box.setChecked(false);
            smart_networking_status_tv.setText("已暂停智能组网");
            smart_networking_device_info.setVisibility(View.GONE);
        } else {
            smart_networking_check_box.setChecked(true);
            smart_networking_status_tv.setText("已开启智能组网");
        }
    }

    /**
     * Same flow as loadNetworking, but it calls the elinkPlatBussInfo endpoint; the response is
     * rendered through the same showElinkView.
     */
    private void queryNetworking() {
        LoadNetworkingLRequest loadNetworkingLRequest = new LoadNetworkingLRequest();
        loadNetworkingLRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        addSubscription(getSDNHttpService().elinkPlatBussInfo(loadNetworkingLRequest), new HttpCallback<ElinkPlatInfoResponse>(this) {

            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ElinkPlatInfoResponse data) {
                showElinkView(data);
            }

            // A failure is not handled here; the views keep their current state, and onFinish
            // still closes the loading dialog.
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Fetches device and Wi-Fi details through elinkPlatInfo and renders them with showElinkView.
     * The loading dialog spans the whole request, because onFinish runs after either outcome.
     */
    private void loadNetworking() {
        LoadNetworkingLRequest loadNetworkingLRequest = new LoadNetworkingLRequest();
        loadNetworkingLRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        addSubscription(getSDNHttpService().elinkPlatInfo(loadNetworkingLRequest), new HttpCallback<ElinkPlatInfoResponse>(this) {

            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ElinkPlatInfoResponse data) {
                showElinkView(data);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Resumes a paused service through openELinkBus. Only a checkbox tap that leaves it checked
     * triggers this.
     */
    private void smartNetworkingStartUsing() {
        SmartNetworkingOpenRequest smartNetworkingRequest = new SmartNetworkingOpenRequest();
        smartNetworkingRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        addSubscription(getSDNHttpService().openELinkBus(smartNetworkingRequest), new HttpCallback<BaseResponse>(this) {
            @Override
            public void onLaunch() {
                showLoadingDialog();

            }

            @Override
            public void onSuccess(BaseResponse data) {
                smart_networking_info.setVisibility(View.VISIBLE);
                smart_networking_business_state.setVisibility(View.VISIBLE);
                smart_networking_device_info.setVisibility(View.VISIBLE);
                // The device detail layout stays hidden until loadNetworking runs, which happens
                // when the user confirms the success dialog.
                smart_networking_device_info_layout.setVisibility(View.GONE);
                // Set before setDisableServiceView so the rebuilt view shows the running state and
                // a ticked checkbox.
                entity.setUseStatus("1");
                setDisableServiceView();
                // Broadcasts the response on "updateNetWorking" so other RxBus subscribers can
                // refresh after the change.
                RxBus.get().post("updateNetWorking", data);
                DialogUtil.showSingleConfirmDialog("恭喜你，业务开启成功", "确定", SmartNetworkingManageActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadNetworking();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // The user's tap has already ticked the box, so a failed resume clears it again to
                // match the server.
                smart_networking_check_box.setChecked(false);
                DialogUtil.showSingleConfirmDialog("对不起, 启用失败", "确定", SmartNetworkingManageActivity.this, null);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Pauses the running service through stopElinkBus; it is triggered by a checkbox tap that
     * leaves the box unchecked.
     */
    private void smartNetworkingPause() {
        SmartNetworkingCloseRequest smartNetworkingRequest = new SmartNetworkingCloseRequest();
        smartNetworkingRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        addSubscription(getSDNHttpService().stopElinkBus(smartNetworkingRequest), new HttpCallback<BaseResponse>(this) {
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                smart_networking_device_info.setVisibility(View.GONE);
                // Use status "0" makes setDisableServiceView clear the checkbox, hide the device
                // panel and show the paused status text.
                entity.setUseStatus("0");
                setDisableServiceView();
                RxBus.get().post("updateNetWorking", data);
                DialogUtil.showSingleConfirmDialog("恭喜你, 暂停成功", "确定", SmartNetworkingManageActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // A failed pause ticks the box again, undoing the user's uncheck.
                smart_networking_check_box.setChecked(true);
                DialogUtil.showSingleConfirmDialog("对不起, 暂停失败", "确定", SmartNetworkingManageActivity.this, null);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * checebox状态改变监听
     */
    private View.OnClickListener myChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // By the time onClick runs, the checkbox has already toggled. So checked means the
            // user asked to resume, and unchecked means the user asked to pause.
            if (((CheckBox) view).isChecked()) {
                // The message line is shown at once, before the request returns.
                smart_networking_info.setVisibility(View.VISIBLE);
                smartNetworkingStartUsing();
            } else {
                smartNetworkingPause();
            }
        }
    };

    /**
     * Nothing is wired here; all listeners are attached in initView.
     */
    @Override
    protected void clickEvents() {

    }

    @Override
    protected void onDestroy() {
        // Unregisters the same observable that initViews registered under "message", before the
        // base class finishes its own teardown.
        RxBus.get().unregister("message", message);
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        // Only the confirm button is routed here; the checkbox has its own listener.
        switch (view.getId()) {
            case R.id.smart_networking_confirm_btn:
                smartSubmit();
                break;
        }
    }

    /**
     * Asks the user to confirm. The prompt and the action both depend on entity.getStatus(): "0"
     * asks whether to subscribe, and any other value asks whether to cancel. The left button has
     * an empty handler.
     */
    private void smartSubmit() {
        String content = "0".equals(entity.getStatus()) ? "请确认是否开通业务" : "请确认是否取消业务";
        DialogSelect dialogSelect = new DialogSelect(this, content);
        dialogSelect.setOnLiftClickListener(new DialogSelect.OnLiftClickListener() {
            @Override
            public void onLiftClick(View view) {

            }
        });
        dialogSelect.setOnRightClickListener(new DialogSelect.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                // The status is read again when the right button is clicked, so it reflects any
                // change made after the dialog was built.
                if ("0".equals(entity.getStatus())) {
                    smart_networking_info.setVisibility(View.VISIBLE);
                    openSubmit();
                } else {
                    closeSubmit();
                }
            }
        });
        dialogSelect.show();
    }

    /**
     * Subscribes through addELinkBus. On success, both status and use status become "1", so
     * setDisableServiceView switches to the running service layout. Confirming the success dialog
     * then loads device info.
     */
    private void openSubmit() {
        SmartNetworkingOpenRequest request = new SmartNetworkingOpenRequest();
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        addSubscription(getSDNHttpService().addELinkBus(request), new HttpCallback<BaseResponse>(this) {
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                smart_networking_price_layout.setVisibility(View.GONE);
                smart_networking_info.setVisibility(View.VISIBLE);
                smart_networking_business_state.setVisibility(View.VISIBLE);
                entity.setStatus("1");
                entity.setUseStatus("1");
                setDisableServiceView();
                RxBus.get().post("updateNetWorking", data);
                DialogUtil.showSingleConfirmDialog("恭喜你，业务开通成功", "确定", SmartNetworkingManageActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadNetworking();
                    }
                });
            }

            // On failure the entity is not changed, so the subscribe layout stays as it was behind
            // the error dialog.
            @Override
            public void onFailure(String msg) {
                DialogUtil.showSingleConfirmDialog("对不起, 开通失败", "确定", SmartNetworkingManageActivity.this, null);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Cancels the subscription through delElinkBus. On success the entity is left as it is;
     * confirming the dialog returns RESULT_OK to the caller and closes the screen.
     */
    private void closeSubmit() {
        SmartNetworkingCloseRequest request = new SmartNetworkingCloseRequest();
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        addSubscription(getSDNHttpService().delElinkBus(request), new HttpCallback<BaseResponse>(this) {
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                DialogUtil.showSingleConfirmDialog("恭喜你, 取消成功", "确定", SmartNetworkingManageActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            // On failure the screen stays open with its current layout, and only the error dialog
            // is shown.
            @Override
            public void onFailure(String msg) {
                DialogUtil.showSingleConfirmDialog("对不起, 取消失败", "确定", SmartNetworkingManageActivity.this, null);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }
}
