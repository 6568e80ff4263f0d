/*
 * Lets the user type a device serial number and checks it with the server before activation. A
 * throttled click on btn_next trims the input, rejects an empty value with a toast, and otherwise
 * calls checkDevice. checkDevice posts the user id, login name and serial as "mac"; only retCode
 * "000000" opens DeviceActivationActivity with the serial as "sn".
 */
package com.zalvafen.smarthome.ui.smokeSensor.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ManualInputActivity extends BaseActivity {
    private ClearEditText clearEditText;
    private Button btn_next;

    @Override
    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbar_view = (TextView) findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_view.setText("手动输入");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        clearEditText = (ClearEditText) findViewById(R.id.clearEditText);
        // Sets the icon the ClearEditText uses for its clear action.
        clearEditText.setClearTextIcon(R.mipmap.delete);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    protected void clickEvents() {
        // Clicks within 500 ms of the first are dropped, so one tap sends only one check request.
        RxView.clicks(btn_next).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Trimming makes whitespace-only input count as empty and keeps spaces out of the
                // serial sent to the server.
                String sn = clearEditText.getText().toString().trim();
                if (sn == null || sn.equals("")) {
                    ToastUtil.ShowToast_short(ManualInputActivity.this, "请输入设备串号");
                } else {
                    checkDevice(sn);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manual_input;
    }


    /**
     * 检测设备串号状态
     */
    private void checkDevice(final String sn) {
        // sn is final so the callback can put it into the activation Intent.
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId() + "");
        // The "mobile" field carries the user's login name.
        map.put("mobile", CommandConstant.user.getLoginName());
        map.put("mac", sn);
        BaseParams params = new BaseParams();
        params.setParam(map);

        addSubscribe(RetrofitManager.getInstance().createService().checkNbStatus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        shapeLoadingDialog.dismiss();
                        if (baseBean.getRetCode().equals("000000")) {
                            // This screen stays on the back stack beneath the activation screen.
                            Intent intent = new Intent(ManualInputActivity.this, DeviceActivationActivity.class);
                            intent.putExtra("sn", sn);
                            startActivity(intent);
                        } else {
                            shapeLoadingDialog.dismiss();
                            // Any other code leaves the user here with retMsg shown in a dialog.
                            DialogUtil.showSingleConfirmDialog("" + baseBean.getRetMsg(), "确定", ManualInputActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        // A failed request only hides the loading dialog and shows no message.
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
}
