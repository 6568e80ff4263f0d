/*
 * Shows status details for a gateway device passed in through the intent and offers an
 * optimization that restarts the gateway. initViews reads the device from the "deviceItem" extra
 * and builds a GatewayDeviceManager for it. It then sets up the toolbar, binds the views and
 * requests system info from the server, and updateUI fills the text views from the response. The
 * next view opens a confirmation dialog whose confirm button hands off to the manager's bottom
 * dialog.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkgateway.GatewayDeviceManager;
import com.zalvafen.smarthome.ui.sdkgateway.GetawayInfoBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GatewayVersionInfoActivity extends BaseActivity {
    /**
     * Device read from the intent in initViews; initView and initData both dereference it, so they
     * must run after it is set.
     */
    private DeviceNewBean.DataBean deviceItem;
    private GatewayDeviceManager mGatewayDeviceManager;
    private GatewayVersionInfoActivity mContext;
    private ImageView device_status_image;
    private TextView mac,status,value1,value2,value3,value4;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private View next;
    /**
     * Kept in a field so the confirm listener, created before the dialog is returned, can dismiss
     * it later.
     */
    private CustomDialog dlg;

    @Override
    public int getLayoutId() {
        return R.layout.getaway_wifi_info;
    }
    /**
     * Order matters here: the device must be read before the manager is built and before initView
     * and initData use it. With no intent the method returns early, and no view is bound or
     * request sent.
     */
    @Override
    protected void initViews() {
        mContext = this;
        Intent intent =getIntent();
        if (intent == null) return;
        deviceItem = (DeviceNewBean.DataBean) intent.getSerializableExtra("deviceItem");
        mGatewayDeviceManager = GatewayDeviceManager.get(deviceItem,mContext);
        initTitle();
        initView();
        initData();
    }

    private void initView() {
        mac = findViewById(R.id.mac);
        status = findViewById(R.id.status);
        value1 = findViewById(R.id.value1);
        value2=findViewById(R.id.value2);
        value3 = findViewById(R.id.value3);
        value4=findViewById(R.id.value4);
        device_status_image = findViewById(R.id.device_status_image);
        next = findViewById(R.id.next);

        // A device version of exactly "1.0" selects the first image; any other value, including
        // null, selects the second.
        int drawableId = TextUtils.equals("1.0", deviceItem.getDeVersion())?R.drawable.new_gateway_pic_wg:R.drawable.new_page_pic_wifi_20;
        device_status_image.setImageResource(drawableId);

    }

    /**
     * Sends a GET_SYS_INFO request for this device and user. With no network it shows a toast and
     * sends nothing, so the views keep their layout defaults. The loading dialog is shown before
     * subscribing and is dismissed by the callback when the request ends or fails.
     */
    private void initData() {
        if (!NetWorkUtil.isNetworkConnected()){
            ToastUtils.showCenter(mContext,mContext.getResources().getString(R.string.empty_net_error));
            return;
        }
        // Concatenating with an empty string sends the user id as text.
        String userId = CommandConstant.user.getUserId()+"";

        BaseParams baseParams = new BaseParams();
        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("mac",deviceItem.getMac());
        params.put("supplyCode", deviceItem.getSupplyCode());
        params.put("OperateID","GET_SYS_INFO");
        baseParams.setParam(params);
        mContext.shapeLoadingDialog.show();
        // The request runs on the IO scheduler and the callbacks run on the main thread, because
        // they update views and toasts.
        Subscription subscription = RetrofitManager.getInstance().createService().getGatewaySYSInfo(baseParams).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new MHttpCallback<GetawayInfoBean>(mContext){

                    @Override
                    public void onSuccess(GetawayInfoBean bean) {
                        // Only the code "000000" updates the views; any other code shows the
                        // server's message, and the concatenation turns a null message into the
                        // text "null".
                        if (TextUtils.equals(bean.getRetCode(),"000000")){
                            updateUI(bean.getData());
                        }else{
                            ToastUtil.ShowToast_long(mContext, ""+bean.getRetMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.ShowToast_long(mContext,msg);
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
     * value2 to value4 go through tranlateText so their last character appears small, while value1
     * is set as plain text. Each value's color comes from its own flag, and the status color
     * follows the same rule as setTextColor, where "1" means yellow.
     */
    private void updateUI(GetawayInfoBean.DataBean data) {
        value1.setText(data.getPppoEduration());
        value2.setText(tranlateText(data.getTemperature()));
        value3.setText(tranlateText(data.getCpuPercent()));
        value4.setText(tranlateText(data.getMemeryPercent()));
        mac.setText("天翼网关：" + data.getProductCLass());
        status.setText(data.getStateDesc());

        setTextColor(value2,data.getTemperatureColor());
        setTextColor(value3,data.getCpuPercentColor());
        setTextColor(value4,data.getMemeryPercentColor());
        int color = R.color.white;
        if (TextUtils.equals("1",data.getStateColor())){
            color = R.color.yellow1;
        }

        status.setTextColor(getResources().getColor(color));
    }
    /**
     * Splits off the last character as a unit and renders the rest larger. For example, "45%"
     * gives a unit of "%" and a number of " 45", so the result is a big " 45" followed by a small
     * "%". A null or empty string throws inside the try and yields an empty Spanned.
     */
    private Spanned tranlateText(String str) {
        try {
            String dw = str.substring(str.length() - 1, str.length());
            String sz = " "+str.substring(0, str.length() - 1);
            String s = "<font><big><big>"+sz+"</big></big><small>"+dw+"</small></font>";
            return Html.fromHtml(s);
        }catch (Exception e){
            return Html.fromHtml("");
        }
    }
    /**
     * Only the code "1" gives yellow; any other value, including null, gives white.
     */
    private void setTextColor(TextView tv,String code){
        int color = R.color.white;
        if (TextUtils.equals("1",code)){
            color = R.color.yellow1;
        }
        tv.setTextColor(getResources().getColor(color));
    }

    /**
     * Confirming closes the dialog first and then opens the manager's bottom dialog with the
     * argument 1.
     */
    @Override
    protected void clickEvents() {
        baseCliked(next, new Action1() {
            @Override
            public void call(Object o) {
                dlg = DialogUtil.showDoubleConfirmDialog("网关优化需要重启网关，可能需要几分钟，请您确认是否优化！"
                        , "是", "否", mContext, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                                mGatewayDeviceManager.showBottomDialog(1);
                            }
                        });
            }
        });
    }

    /**
     * Uses the layout's toolbar as the action bar with a back icon, and hides the default title in
     * favor of the layout's own title view.
     */
    private void initTitle() {
        toolbar = findViewById(R.id.toolbar);
        //顶部导航栏
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("版本信息");
    }
    /**
     * Stores the device under the "deviceItem" key that initViews reads back with
     * getSerializableExtra.
     */
    public static void toThisPage(DeviceNewBean.DataBean items, Context mContext) {
        Intent intent = new Intent(mContext,GatewayVersionInfoActivity.class);
        intent.putExtra("deviceItem", items);
        mContext.startActivity(intent);
    }
}
