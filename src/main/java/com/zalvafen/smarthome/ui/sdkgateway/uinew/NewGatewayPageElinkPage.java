/*
 * Activity screen that lists a gateway's e-Link devices and switches the gateway's shared e-Link
 * state on or off. On start it reads the device, version and Wi-Fi name written by toPage, then
 * sends a GetDeviceList request whose reply refills the shared dataList behind the ListView and
 * sets the switch state in type. The toggle button sends SetSameStatus asking for the opposite of
 * type; when the handler gets what == 1 it flips type locally, restyles the views and posts an
 * RxBus event. While type is "1", taps on rows are ignored; otherwise a row opens Wi-Fi settings
 * for that device.
 */
package com.zalvafen.smarthome.ui.sdkgateway.uinew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseDevicePage;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.activity.WebViewActivity;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkgateway.GatewayDeviceManager;
import com.zalvafen.smarthome.ui.sdkgateway.OpParams;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.utils.sdn.RxBus;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NewGatewayPageElinkPage extends BaseDevicePage {
    /**
     * Holds this activity so the anonymous callbacks can use it as a Context and reach the base
     * page's loading dialog and addSubscribe.
     */
    private NewGatewayPageElinkPage mContext;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageButton right_title;

    private TextView gatewayName;
    private TextView next;
    private TextView aboutElink;
    private ListView mListView;
    /**
     * Owned by this page and handed to the adapter once; initData clears and refills it in place,
     * so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<ElinkInfoBean.DataBean.DevListBean> dataList;
    private ElinkPageAdapter mElinkPageAdapter;
    private DeviceNewBean.DataBean deviceItem;
    private CustomDialog dlg;
    /**
     * Switch state from the last GetDeviceList reply, or as flipped after a successful
     * SetSameStatus; it is "0" before any reply arrives.
     */
    private String type = "0";

    public String getType() {
        return type;
    }

    private View lineView, emptyView;
    private String deVersion;
    private String wifiName;
    /**
     * Set by setData from the latest reply; it starts false, so before the first successful load
     * the toggle sends its request without the empty-list dialog.
     */
    private boolean dataListEmpty = false;

    //0 :关闭e-Link  (点击按钮变成打开e-link)
    //1 :开启e-Link  (点击按钮变成关闭e-link)
    public static final String openTag = "开启e-Link";
    public static final String closeTag = "关闭e-Link";

    @Override
    protected void initViews() {
        mContext = this;
        // These keys must match those written in toPage; deviceItem is used below without a null
        // check, so callers must supply it.
        deviceItem = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
          deVersion = getIntent().getStringExtra("deVersion");
        wifiName = getIntent().getStringExtra("wifiName");
        initTitle();
        dataList = new ArrayList<>();
        next = (TextView) findViewById(R.id.next);
        aboutElink = (TextView) findViewById(R.id.aboutElink);
        gatewayName = (TextView) findViewById(R.id.gatewayName);
        gatewayName.setText(deviceItem.getName() + " " + wifiName);
        lineView = findViewById(R.id.lineView);
        lineView.setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.mListView);

        // Built over the still-empty list; rows appear only after initData's success path fills
        // it.
        mElinkPageAdapter = new ElinkPageAdapter(dataList, mContext);
        mListView.setAdapter(mElinkPageAdapter);
        emptyView = findViewById(R.id.emptyView);

        //走接口查询
        initData();
    }

    /**
     * With no network connection it shows a toast and returns, leaving the screen unchanged and
     * offering no retry dialog.
     */
    private void initData() {
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }
        String userId = CommandConstant.user.getUserId() + "";
        BaseParams baseParams = new BaseParams();
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("mac", deviceItem.getMac());
        param.put("supplyCode", deviceItem.getSupplyCode());
        param.put("deVersion", deVersion);
        param.put("OperateID", "GetDeviceList");
        baseParams.setParam(param);
        // Dismissed again in onFinish, and also in onFailure.
        mContext.shapeLoadingDialog.show();
        Subscription addSubscribe = RetrofitManager.getInstance().createService().getElinkDeviceList(baseParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

                .subscribe(new MHttpCallback<ElinkInfoBean>(mContext) {
                    @Override
                    public void onSuccess(ElinkInfoBean elinkInfoBean) {
                        // Clearing first means a reply with a non-success code leaves an empty
                        // list after the refresh below instead of stale rows.
                        dataList.clear();

                        // type is assigned before setData because setData and the row click
                        // listener read it through getType.
                        if (TextUtils.equals(elinkInfoBean.getRetCode(), "000000")) {
                            type = elinkInfoBean.getData().getSameSwitch();
                            dataList.addAll(elinkInfoBean.getData().getDevList());
                            setData(elinkInfoBean);
                        } else {
                           showErrorDlg(elinkInfoBean.getRetMsg());
                        }
                        // Runs on both branches so the adapter shows the cleared or refilled list.
                        mElinkPageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg) {
                        showErrorDlg(msg);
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
        mContext.addSubscribe(addSubscribe);
    }

    /**
     * Both listeners close the dialog first; the first then ends the page and the second calls
     * reload, which reruns initData.
     */
    private void showErrorDlg(String msg) {
      dlg = DialogUtil.showDoubleConfirmDialog(msg, "重试", "取消", mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                reload();
            }
        });

    }

    /**
     * Button text is picked from the reply's sameSwitch, while visibility and styling use type,
     * which holds that same value at this point.
     */
    private void setData(ElinkInfoBean elinkInfoBean) {
        lineView.setVisibility(TextUtils.equals("1", mContext.getType()) ? View.VISIBLE : View.GONE);
        next.setText(TextUtils.equals("0", elinkInfoBean.getData().getSameSwitch()) ? openTag : closeTag);
        //列表为空时显示空视图
        int dataListSize = elinkInfoBean.getData().getDevList().size() - 1;
        // Size minus one is negative only for an empty list: 0 rows gives -1, so the empty view
        // shows and the divider stays hidden even when type is "1"; 3 rows gives 2 and the empty
        // view is hidden.
        if (dataListSize < 0) {
            lineView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            dataListEmpty = true;
        } else {
            emptyView.setVisibility(View.GONE);
            dataListEmpty = false;
        }

        // State "1" uses the new_gateway_pic_blank background with white text, and any other value
        // uses the rounded white background with all_blue text; the handler in setSameStatus
        // repeats these rules.
        next.setBackgroundResource(TextUtils.equals("1", getType()) ? R.drawable.new_gateway_pic_blank : R.drawable.round_white_bg_round_elink);
        next.setTextColor(TextUtils.equals("1", getType()) ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.all_blue));


    }

    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Fully transparent toolbar; the bar's own title is hidden in favour of the custom
        // toolbar_title view.
        toolbar.setBackgroundColor(Color.parseColor("#00000000"));
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("e-Link设置");
        right_title = (ImageButton) findViewById(R.id.btn_right);
        right_title.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_gateway_elink_detail;
    }

    @Override
    protected void clickEvents() {
        //切换e-Link开关
        baseCliked(next, new Action1() {
            // When the last load found no devices, no request is sent and only a single-confirm
            // dialog appears.
            @Override
            public void call(Object o) {
                //0 :关闭e-Link  (点击按钮变成打开e-link)
                //1 :开启e-Link  (点击按钮变成关闭e-link)
                if(dataListEmpty){
                    DialogUtil.showSingleConfirmDialog("暂无支持e-Link的设备",mContext);
                }else {
                    setSameStatus();
                }
            }
        });

        //了解e-Link
        baseCliked(aboutElink, new Action1() {
            @Override
            public void call(Object o) {
                // The help page address comes from the signed-in user object.
                WebViewActivity.loadUrl(mContext, CommandConstant.user.getElinkUrl(), "了解e-Link");
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the switch is "1" row taps do nothing; with any other value a tap opens
                // Wi-Fi settings using that row's MAC and vendor.
                if (TextUtils.equals("1", getType())) {
                    return;
                }

                NewGatewayWifiSettingActivity.toThisPage(deviceItem, dataList.get(position).getDeviceMAC(), dataList.get(position).getVendor(), mContext);
            }
        });

    }

    /**
     * Silences the lint warning about the anonymous Handler subclass created below.
     */
    @SuppressLint("HandlerLeak")
    private void setSameStatus() {
        OpParams opParams = new OpParams();
        opParams.setMac(deviceItem.getMac());
        opParams.setSupplyCode("TIANYI");
        opParams.setUserId(CommandConstant.user.getUserId());
        opParams.setOperateID("SetSameStatus");
        // Asks for the opposite state: "0" requests "1", and any other value, including "1" or
        // null, requests "0".
        opParams.setSameSwitch(TextUtils.equals("0", getType()) ? "1" : "0");
        GatewayDeviceManager.opDevice(opParams, mContext, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 1 is treated as success; any other message leaves type and the
                // views unchanged.
                if (msg.what == 1) {
                    // Flips locally instead of reloading: from "0" it becomes "1", the text
                    // becomes closeTag and row taps are ignored from then on.
                    type = TextUtils.equals("0", getType()) ? "1" : "0";
                    next.setText(TextUtils.equals("1", getType()) ? closeTag : openTag);
                    mElinkPageAdapter.notifyDataSetChanged();
                    // The divider stays hidden for an empty list, matching setData.
                    if (!dataListEmpty) {
                        lineView.setVisibility(TextUtils.equals("1", mContext.getType()) ? View.VISIBLE : View.GONE);
                    }
                    next.setBackgroundResource(TextUtils.equals("1", getType()) ? R.drawable.new_gateway_pic_blank : R.drawable.round_white_bg_round_elink);
                    next.setTextColor(TextUtils.equals("1", getType()) ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.all_blue));

                    // Posts an RxBus event with "updateAction" and NewGatewayPage's class name.
                    RxBus.get().post("updateAction", NewGatewayPage.class.getName());
                }
            }
        });
    }

    /**
     * The device goes into a Bundle as a Serializable, and the version and Wi-Fi name go in as
     * string extras, under the keys initViews reads.
     */
    public static void toPage(Context context, DeviceNewBean.DataBean deviceItem, String wifiName, String deVersion) {
        Intent intent = new Intent(context, NewGatewayPageElinkPage.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceItem", deviceItem);
        intent.putExtra("deVersion", deVersion);
        intent.putExtra("wifiName", wifiName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Reruns the whole list fetch; the error dialog's second listener calls it.
     */
    @Override
    protected void reload() {
        initData();
    }
}
