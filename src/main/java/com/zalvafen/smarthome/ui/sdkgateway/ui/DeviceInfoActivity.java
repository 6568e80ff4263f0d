/*
 * Shows the details screen for one device, which arrives as a serialized DevicesListBean.DataBean
 * under the "deviceItem" extra; toThisPage is the launcher that puts it there. The title comes
 * from that item, and its supply code ("TCP" or "NB") picks the image and instruction text. Every
 * way out (toolbar arrow, bind button, system back) goes through backToMainpage, which asks the
 * first tab to refresh and returns to the main screen. A separate bind request sends tracker data
 * to the server; when the server returns "000000" it posts EventBusBindSuccess and may show a task
 * dialog.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.DevicesListBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.devicemart.newmart.MartWebViewActivity;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusBindSuccess;
import com.zalvafen.smarthome.ui.userCenter.m.ActivityBean;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceInfoActivity extends BaseActivity {
    /**
     * Set to this activity in initViews; showActivityDlg uses it as the context for the dialog and
     * for the web page it opens.
     */
    private DeviceInfoActivity mContext;
    /**
     * Read from the intent in initViews. initTitle reads its name, so it must be set before
     * initTitle runs.
     */
    private DevicesListBean.DataBean deviceItem;
    /**
     * Both result branches of bindDevices dismiss this dialog.
     */
    private CustomDialog customDialog;

    private Button bt_bind;
    private TextView mTextTip;
    private ImageView imageView;
    private TextView deviceName;
    private TextView show_smoke;
    /**
     * Kept in a field so the click listeners created inside showActivityDlg can dismiss the same
     * dialog.
     */
    private CustomDialog dlg;

    /**
     * Besides the toolbar, this also binds imageView, which initViews sets only after calling this
     * method.
     */
    private void initTitle() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.mipmap.back);
        TextView mToolbarTitle = findViewById(R.id.toolbar_title);
        TextView right_title = findViewById(R.id.right_title);
        imageView = findViewById(R.id.im);
        mToolbarTitle.setText(deviceItem.getName());
        right_title.setVisibility(View.GONE);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMainpage();
            }
        });
    }

    /**
     * Shared exit path: asks the first tab to refresh through Tab1PageUtil, then returns to the
     * main screen through ActivityCollector.
     */
    private void backToMainpage() {
        Tab1PageUtil.notifyRefresh(false);
        ActivityCollector.BackToMain();
    }

    @Override
    protected void initViews() {
        mContext = this;
        bt_bind = findViewById(R.id.bt_bind);
        deviceName = findViewById(R.id.tvName);
        show_smoke = findViewById(R.id.show_smoke);
        // Hidden by default; only the TCP and NB branches below show it.
        show_smoke.setVisibility(View.GONE);
        mTextTip = findViewById(R.id.tvTip);
        Intent intent = getIntent();
        // With no intent, deviceItem and the title stay unset and the views keep their layout
        // defaults.
        if(intent==null){
            return;
        }
        // The key must match the one toThisPage writes.
        deviceItem= (DevicesListBean.DataBean) intent.getSerializableExtra("deviceItem");
        // Called before the supply-code branches because it binds imageView, which they use.
        initTitle();
        // The comparison is exact and case-sensitive. Any other code leaves the name, image and
        // instruction as the layout has them, with the instruction still hidden.
        if (deviceItem.getSupplyCode().equals("TCP")) {
            deviceName.setText("守护宝");
            // For TCP the name text is set but its view is hidden, so only the image and
            // instruction show.
            deviceName.setVisibility(View.GONE);
            imageView.setImageResource(R.mipmap.ic_tracker);
            show_smoke.setVisibility(View.VISIBLE);
            show_smoke.setText("请按一下设备按钮，等待设备激活" );
        } else if (deviceItem.getSupplyCode().equals("NB")) {
            deviceName.setText("烟雾探测器");
            imageView.setImageResource(R.drawable.yangan_i);
            show_smoke.setVisibility(View.VISIBLE);
            show_smoke.setText("请为您的设备上电，上电后听到“滴”声后设备将自动完成激活（若您的设备已上电，请按下设备上的按钮，听到“滴”声后设备将自动完成激活），激活预计耗时3分钟。");
            // An NB item that is already followed replaces the tip text and hides the activation
            // instruction that was just shown.
            if (deviceItem.isFollow()) {
                mTextTip.setText("关注成功!");
                show_smoke.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void clickEvents() {
        // The bind button leaves the screen the same way as the toolbar arrow.
        baseCliked(bt_bind, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                backToMainpage();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the refresh and return to main follow.
        super.onBackPressed();
        backToMainpage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.getaway_device_info;
    }

    /**
     * Wraps the item in a Bundle under "deviceItem", the key initViews reads.
     */
    public static void toThisPage(Context context, DevicesListBean.DataBean dataBean) {
        Intent intent = new Intent(context, DeviceInfoActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceItem", dataBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Builds the bind request. The mac comes from TrackerUtil.getSn(), not from deviceItem. The
     * user id is turned into a string, and the scene, supply code and device type are fixed
     * values.
     */
    private void bindDevices(String name) {
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", TrackerUtil.getSn());
        map.put("name", name);
        map.put("deviceScene", "1");
        map.put("supplyCode", "TCP");
        map.put("deviceType", "1008");

        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);
        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can touch views. The subscription is registered through addSubscribe.
        addSubscribe(RetrofitManager.getInstance().createService()
                .bindDevices(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<TaskCompletedBean>(this) {
                    @Override
                    public void onSuccess(TaskCompletedBean m) {
                        // The loading dialog is dismissed in onSuccess, onFailure and onFinish, so
                        // it closes whichever of these callbacks run.
                        shapeLoadingDialog.dismiss();
                        if (m.getRetCode().equals("000000")) {
                            DevicesListBean.DataBean data = new DevicesListBean.DataBean();
                            customDialog.dismiss();
                            Toast.makeText(DeviceInfoActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                            // Posted on the default EventBus so subscribers elsewhere can react to
                            // the new binding.
                            EventBus.getDefault().post(new EventBusBindSuccess());
                            // The task dialog is shown only when the response carries data.
                            if (m.getData() != null) {
                                showActivityDlg(m.getData().getActivity());
                            }
                        } else {
                            shapeLoadingDialog.dismiss();
                            customDialog.dismiss();
                            // Appending "" turns a null server message into the text "null"
                            // instead of passing null.
                            DialogUtil.showSingleConfirmDialog(m.getRetMsg() + "", "确定", DeviceInfoActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String retMsg) {
                        // A transport failure only closes the loading dialog; no message is shown
                        // here.
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                }));
    }


    /**
     * The main click opens the bean's url in MartWebViewActivity with an empty second argument,
     * then closes the dialog. The view with id dismiss only closes it.
     */
    private void showActivityDlg(ActivityBean bean) {
        dlg = DialogUtil.showTaskDlg(bean, mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MartWebViewActivity.loadUrl(mContext, bean.getUrl(), "");
                dlg.dismiss();
            }
        });
        // The dismiss view is looked up only when DialogUtil returned a dialog.
        if (dlg != null) {
            dlg.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
        }
    }

}
