/*
 * Collects a device serial from the user, checks it with the server, and on a success code stores
 * the serial and opens the scene page. initViews binds the views, registers with EventBus and
 * fills the three step hints with highlighted HTML text. The keyboard's search action and the next
 * button both call ok(), while the scan icon opens the scan page instead. ok() rejects a blank
 * serial; otherwise checkDevice sends userId, mobile and the serial on the io scheduler and
 * handles the reply on the main thread. The screen also closes when an EventBusBindSuccess event
 * arrives, so the registration in initViews must stay paired with the unregister in onDestroy.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.activity.ScanToAddActivity;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusBindSuccess;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 激活设备
 */

public class DeviceActivationActivity extends BaseActivity{

    /**
     * These views are assigned by ButterKnife.bind in initViews, so they are null before that call
     * and after the binding is cleared.
     */
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    @BindView(R.id.tv_step1) TextView tvStep1;
    @BindView(R.id.tv_step2) TextView tvStep2;
    @BindView(R.id.tv_step3) TextView tvStep3;
    @BindView(R.id.et_sn) EditText etSn;
    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_device_activation;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // onDataSynEvent only receives events while this activity is registered, which lasts until
        // onDestroy.
        EventBus.getDefault().register(this);
        setNavLeftBackAndTitle("激活设备");
        tvStep1.setText(Html.fromHtml("请确保设备有<font color='#FF8207'>足够的电量</font>"));
        tvStep2.setText(Html.fromHtml("请确认设备已<font color='#FF8207'>正确插入SIM卡</font>"));
        tvStep3.setText(Html.fromHtml("请输入<font color='#FF8207'>设备串码</font>"));
        etSn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed; returning false for any other action leaves
                // it to the editor's default handling.
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        ok();
                        handled = true;
                        break;
                }
                return handled;
            }
        });
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish() runs there; any non-null bind-success event closes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusBindSuccess event) {
        if (event != null){
            finish();
        }
    }



    @OnClick({R.id.image_scan, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_scan:
                // The scan page is opened with an AddDeviceBean built from "TCP".
                ScanToAddActivity.toScanPage(this, new AddDeviceBean("TCP"));
                break;
            case R.id.btn_next://下一步
                ok();
                break;
        }
    }

    public void ok() {
        // Trimming makes input of only spaces count as empty: "  " shows the toast and sends no
        // request.
        String sn = etSn.getText().toString().trim();
        if (!TextUtils.isEmpty(sn)) {//验证是否绑定
            checkDevice(sn);
        } else {
            Toast.makeText(this, "请输入设备串码", Toast.LENGTH_SHORT).show();
        }
    }
    private void checkDevice( final String sn){
        //显示loadDialog
        shapeLoadingDialog.show();
        // userId is concatenated with "" so it is sent as a string; the serial is sent under the
        // "mac" key.
        Map<String, Object> cancelBindMap = new HashMap<>();
        cancelBindMap.put("userId", CommandConstant.user.getUserId() + "");
        cancelBindMap.put("mobile", CommandConstant.user.getLoginName());
        cancelBindMap.put("mac", sn);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(cancelBindMap);
        // addSubscribe keeps the subscription with the base activity; the request runs on the io
        // scheduler and the callbacks run on the main thread, where the dialog and views can be
        // touched.
        addSubscribe(RetrofitManager.getInstance().createService().checkTrackerStatus(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(DeviceActivationActivity.this) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        shapeLoadingDialog.dismiss();
                        // Only retCode "000000" counts as success; any other code shows the
                        // server's retMsg, and appending "" shows a null message as the text null.
                        if (baseBean.getRetCode().equals("000000")){
                            // The serial is stored through TrackerUtil before the scene page
                            // opens; the bind at the end of that flow sends it.
                            TrackerUtil.setSn(sn);
                            startActivity(new Intent(mContext, DeviceSceneActivity.class));
                            finish();
                            finish();
                        }else{
                            shapeLoadingDialog.dismiss();
                            DialogUtil.showSingleConfirmDialog(baseBean.getRetMsg()+"", "确定", DeviceActivationActivity.this, null);
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed request only closes the loading dialog; no message is shown to
                        // the user.
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onFinish() {
                        // onSuccess, onFailure and onFinish each dismiss the dialog, so it is
                        // closed whichever of these callbacks ends the request.
                        shapeLoadingDialog.dismiss();
                    }
                }));
    }
}
