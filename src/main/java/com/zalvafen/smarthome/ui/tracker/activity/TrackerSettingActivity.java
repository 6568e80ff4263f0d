/*
 * Runs a tracker device's settings screen: on every resume it asks the server for the device's
 * energy mode and for its status (battery level, the time of that reading, and the location
 * switch), then fills the bound views from the replies. onClick opens the mode, device data,
 * safe-area and contact screens, starts an unbind after a confirmation dialog, or flips the
 * location switch. Each request checks connectivity, shows the shared shapeLoadingDialog, sends
 * userId and the serial from TrackerUtil.getSn() in a BaseParams, runs on the io scheduler and is
 * handled on the main thread. mIsLocationOpen is written by the switch click, the status reply and
 * the switch update, which puts it back when the server does not confirm.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.tracker.bean.DeviceModeBean;
import com.zalvafen.smarthome.ui.tracker.bean.DeviceStatusBean;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusUnBindSuccess;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.utils.Util;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackerSettingActivity extends BaseActivity {


    /**
     * Shows defaultPowerStr from the mode reply, and is hidden when that string is empty.
     */
    @BindView(R.id.tv_powerinfo)
    TextView tvPowerInfo;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.tv_energy_mode)
    TextView tvEnergyMode;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.image_slide)
    ImageView imageSlide;
    @BindView(R.id.bottom_mac)
    TextView bottom_mac;
    /**
     * Holds the most recent confirmation dialog so that its confirm listener can dismiss it; the
     * unbind and the switch confirmation both write this field.
     */
    public CustomDialog customDialog;
    /**
     * Each request dismisses the previous no-network dialog before showing a new one, so the two
     * calls made by onResume while offline leave only one dialog on screen.
     */
    public CustomDialog mNoNetWorkDialog;
    /**
     * Switch state as sent in positionSwitch: 0 draws ic_slide_open and any other value draws
     * ic_slide_close. Every status reply overwrites it with the server's value.
     */
    public int mIsLocationOpen = 0;
    /**
     * True only after a status reply carried a power value whose int part is not negative; every
     * other reply sets it to false.
     */
    private boolean mIsHasPower = false;

    @Override
    protected void initViews() {
        // Binding must run before any bound field is touched, because those fields stay null until
        // then.
        ButterKnife.bind(this);
        setNavLeftBackAndTitle("设置");
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from a child screen refreshes the mode
        // and status shown here.
        getDeviceMode();
        getDeviceStatus();
        bottom_mac.setText("设备串号：" + TrackerUtil.getSn());
    }

    @OnClick({R.id.ll_mode_set, R.id.ll_device_set, R.id.ll_safe_set, R.id.ll_contact_set, R.id.ll_logout_set, R.id.image_slide})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mode_set:
                startActivity(new Intent(this, TrackerModeSettingActivity.class));
                break;
            case R.id.ll_device_set:
                Intent intent = new Intent(this, DeviceDataActivity.class);
                // DeviceDataActivity receives a "type" extra of 1 from this screen.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_safe_set:
                startActivity(new Intent(this, EnclosureSafeSettingActivity.class));
                break;
            case R.id.ll_contact_set:
                startActivity(new Intent(this, TrackerContactSettingActivity.class));
                break;
            case R.id.ll_logout_set:
                // The unbind confirmation uses a red title; only the confirm button gets a
                // listener, so cancel just closes the dialog.
                customDialog = DialogUtil.showDoubleConfirmDialog(getResources().getColor(R.color.red_normal), "注意！", "解绑功能用于设备使用者更换，而进行的资料清理和解绑，解绑后现有的数据和设置将丢失，此行为不可逆，您确定要继续吗？", "确定", "取消", this, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                // The serial is read again when confirm is pressed, not when the
                                // dialog was built.
                                unbindDevice(TrackerUtil.getSn());

                            }
                        });
                break;
            case R.id.image_slide:
                // Switching from 0 to 1 needs confirmation, because the message warns that custom
                // settings will be cleared; switching from 1 back to 0 happens at once. In both
                // cases the field is set before the request is sent.
                if (mIsLocationOpen == 0) {
                    customDialog = DialogUtil.showDoubleConfirmDialog("更换模式将清除自定义设置，请确认是否更换！", "确定", "取消", this, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            mIsLocationOpen = 1;
                            openLoacation(mIsLocationOpen);
                            // This redraw comes after openLoacation, which has already put the
                            // field back if the device is offline, so in that case the icon stays
                            // as it was.
                            setLocationOpen();
                        }
                    });
                } else {
                    mIsLocationOpen = 0;
                    openLoacation(mIsLocationOpen);
                    setLocationOpen();
                }
                break;
        }
    }

    public void setLocationOpen() {
        if (mIsLocationOpen == 0) {
            imageSlide.setImageResource(R.mipmap.ic_slide_open);
        } else {
            imageSlide.setImageResource(R.mipmap.ic_slide_close);
        }
    }

    /**
     * 设备解绑接口
     *
     * @param serialCode 设备串号
     */
    private void unbindDevice(String serialCode) {
        // When offline, nothing is sent and the no-network dialog replaces any earlier one.
        if (!NetWorkUtil.isNetworkConnected()) {
            if (null != mNoNetWorkDialog) {
                mNoNetWorkDialog.dismiss();
            }
            mNoNetWorkDialog = DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error),
                    this);
            return;
        }
        shapeLoadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        // The user id is concatenated with an empty string so that it is sent as a String.
        params.put("userId", "" + CommandConstant.user.getUserId());
        params.put("mac", serialCode);
        params.put("supplyCode", "TCP");
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);

        addSubscribe(RetrofitManager
                .getInstance()
                .createService()
                .unbindDevices(baseParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean response) {
                        // "000000" is the success code that every handler in this class checks. On
                        // success a toast is shown, EventBusUnBindSuccess is posted for
                        // subscribers elsewhere, and this screen closes because its settings
                        // belong to the device that was just unbound.
                        if (response.getRetCode().equals("000000")) {
                            ToastUtil.ShowToast_long(TrackerSettingActivity.this, "解绑成功");
                            EventBus.getDefault().post(new EventBusUnBindSuccess());
                            finish();
                        } else {
                            DialogUtil.showSingleConfirmDialog(response.getRetMsg() + "", "确定", TrackerSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        // The loading dialog is dismissed in onFinish here, because onSuccess does
                        // not dismiss it in this request.
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                }));
    }

    /**
     * Fetches the energy mode name for tvEnergyMode and an optional power description for
     * tvPowerInfo.
     */
    private void getDeviceMode() {
        if (!NetWorkUtil.isNetworkConnected()) {
            if (null != mNoNetWorkDialog) {
                mNoNetWorkDialog.dismiss();
            }
            mNoNetWorkDialog = DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error),
                    this);
            return;
        }
        shapeLoadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "" + CommandConstant.user.getUserId());
        params.put("mac", TrackerUtil.getSn());

        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);
        addSubscribe(RetrofitManager
                .getInstance()
                .createService()
                .getDeviceMode(baseParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<DeviceModeBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<DeviceModeBean> response) {
                        // Dismissed here and in onFailure, because this request's onFinish is
                        // empty.
                        shapeLoadingDialog.dismiss();
                        if (response.getRetCode().equals("000000")) {
                            tvEnergyMode.setText(response.getData().modeTypeName);
                            // A null or empty defaultPowerStr hides the row instead of showing
                            // blank text.
                            if (!TextUtils.isEmpty(response.getData().defaultPowerStr)) {
                                tvPowerInfo.setVisibility(View.VISIBLE);
                                tvPowerInfo.setText(response.getData().defaultPowerStr);
                            } else {
                                tvPowerInfo.setVisibility(View.GONE);
                            }
                        } else {
                            DialogUtil.showSingleConfirmDialog(response.getRetMsg() + "", "确定", TrackerSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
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
     * 获取定位开关状态、电池电量及其更新时间
     */
    private void getDeviceStatus() {
        if (!NetWorkUtil.isNetworkConnected()) {
            if (null != mNoNetWorkDialog) {
                mNoNetWorkDialog.dismiss();
            }
            mNoNetWorkDialog = DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error),
                    this);
            return;
        }
        shapeLoadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "" + CommandConstant.user.getUserId());
        params.put("mac", TrackerUtil.getSn());

        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);
        addSubscribe(RetrofitManager
                .getInstance()
                .createService()
                .getDeviceStatus(baseParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<DeviceStatusBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<DeviceStatusBean> response) {
                        shapeLoadingDialog.dismiss();
                        if (response.getRetCode().equals("000000")) {
                            //电量
                            DeviceStatusBean data = response.getData();
                            // A missing power value shows "更新中" (updating) rather than a number.
                            if (TextUtils.isEmpty(data.power)) {
                                tvQuantity.setText("更新中");
                                mIsHasPower = false;
                            } else {
                                // Util.getRounding turns the power string into a BigDecimal, and
                                // only its int part is tested. A negative value shows "更新中",
                                // exactly 0 shows "<5%", and anything else shows the decimal
                                // followed by %; for example, a value of 42 is shown as "42%".
                                BigDecimal power_bigDecimal = Util.getRounding(data.power);
                                //小于0（异常）
                                if (power_bigDecimal.intValue() < 0) {
                                    tvQuantity.setText("更新中");
                                    mIsHasPower = false;
                                } else {
                                    //等于0
                                    if (power_bigDecimal.intValue() == 0) {
                                        tvQuantity.setText("<5%");
                                    } else {
                                        tvQuantity.setText(power_bigDecimal + "%");
                                    }
                                    mIsHasPower = true;
                                }
                            }

                            //电量更新时间
                            if (TextUtils.isEmpty(data.powerTime)) {
                                // The update time is hidden when it is absent, so the line never
                                // reads "数据更新于" with nothing after it.
                                tvTime.setVisibility(View.GONE);
                            } else {
                                tvTime.setVisibility(View.VISIBLE);
                                tvTime.setText("数据更新于" + data.powerTime);
                            }

                            //定位开关状态
                            mIsLocationOpen = data.positionSwitch;
                            // The server's positionSwitch replaces any local state before the icon
                            // is redrawn, so each resume shows the stored switch value.
                            setLocationOpen();
                        } else {
                            // An error reply resets the power display and hides the time, but
                            // leaves the switch and the mode as they were.
                            mIsHasPower = false;
                            tvQuantity.setText("更新中");
                            tvTime.setVisibility(View.GONE);
                            DialogUtil.showSingleConfirmDialog(response.getRetMsg() + "", "确定", TrackerSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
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
     * The parameter shadows the field: it is the value being requested, and "this." or the outer
     * class qualifier is needed to write the field. When the device is offline, the reply is an
     * error or the call fails, the field is set to the opposite of the request; for example, a
     * request of 1 puts the field back to 0.
     */
    private void openLoacation(final int mIsLocationOpen) {
        if (!NetWorkUtil.isNetworkConnected()) {
            // The offline path only reverts the field; the caller's setLocationOpen, which runs
            // next, redraws the icon.
            this.mIsLocationOpen = mIsLocationOpen == 0 ? 1 : 0;
            if (null != mNoNetWorkDialog) {
                mNoNetWorkDialog.dismiss();
            }
            mNoNetWorkDialog = DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error),
                    this);
            return;
        }
        shapeLoadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "" + CommandConstant.user.getUserId());
        params.put("mac", TrackerUtil.getSn());
        // positionSwitch is sent as an int, unlike userId, which is sent as a string.
        params.put("positionSwitch", mIsLocationOpen);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);
        addSubscribe(RetrofitManager
                .getInstance()
                .createService()
                .updatePositionSwitch(baseParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean response) {
                        if (response.getRetCode().equals("000000")) {
                            ToastUtil.ShowToast_long(TrackerSettingActivity.this, "设置成功");
                        } else {
                            // The caller has already drawn the requested state, so a rejected
                            // update must both revert the field and redraw the icon.
                            TrackerSettingActivity.this.mIsLocationOpen = mIsLocationOpen == 0 ? 1 : 0;
                            setLocationOpen();
                            DialogUtil.showSingleConfirmDialog(response.getRetMsg() + "", "确定", TrackerSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed call reverts the switch in the same way as a rejected reply.
                        TrackerSettingActivity.this.mIsLocationOpen = mIsLocationOpen == 0 ? 1 : 0;
                        setLocationOpen();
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
