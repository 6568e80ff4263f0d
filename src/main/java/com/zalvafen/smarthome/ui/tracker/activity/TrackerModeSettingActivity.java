/*
 * Lets the user pick a tracking mode for the current tracker and save it to the server. initViews
 * starts two loads that may finish in either order: getDeviceMode fills the shared mode list and
 * the custom-mode frequencies in seconds, and getCustomMode fetches the quota list. Picking the
 * custom mode opens TrackerModeCustomSettingActivity with the quota list, and its result comes
 * back through onActivityResult and updateQuota. The right-title button runs checkDeviceSos, then
 * saveDeviceMode, then getDeviceMode again on success. Quota values are held in minutes everywhere
 * except during a save, when they are sent in seconds.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.tracker.adapter.TrackerModeAdapter;
import com.zalvafen.smarthome.ui.tracker.bean.DeviceModeBean;
import com.zalvafen.smarthome.ui.tracker.bean.FrequercyBean;
import com.zalvafen.smarthome.ui.tracker.bean.TcpSosBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrackerModeSettingActivity extends BaseActivity {
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.tv_accurate)
    TextView tvAccurate;
    @BindView(R.id.tv_quantity_msg)
    TextView tvQuantityMsg;
    @BindView(R.id.recycler_mode)
    RecyclerView recyclerMode;
    @BindView(R.id.tv_mode_set)
    TextView tvModeSet;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.tv_mode_custom_quota)
    TextView tvModeQuota;
    @BindView(R.id.image_select)
    ImageView imgSelect;
    @BindView(R.id.ll_mode_custom)
    LinearLayout llModeCustom;
    @BindView(R.id.value_mode_custom)
    LinearLayout valueCustom;

    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<DeviceModeBean.TpTcpModesBean> mModeDatas = new ArrayList<>();
    private TrackerModeAdapter mAdapter;
    /**
     * Quota entries keyed by quotaId, with quotaValue held as a minute count in a string; the list
     * may be replaced by getCustomMode or by the custom screen's result.
     */
    private List<FrequercyBean> mFrequercyBeanList = new ArrayList<>();

    /**
     * Mode bean that the save button acts on; it is set from the server's current mode or by a
     * list choice, and stays null if the load fails, which makes the save button do nothing.
     */
    private DeviceModeBean.TpTcpModesBean mTcpModeBeanData;
    /**
     * Kept in fields so the anonymous confirm listeners can dismiss the dialog they belong to.
     */
    public CustomDialog mNoNetWorkDialog, customDialog;
    /**
     * Set by the custom row click and cleared when a mode of the list is chosen; while set, a save
     * sends modeType 4.
     */
    private boolean mIsCustomMode = false;
    /**
     * Mode type the device reports as active, taken from the last successful getDeviceMode.
     */
    private int mCurrentMode;
    /**
     * Sampling and report periods of the modeType 4 entry, in seconds as the server returns them;
     * 0 until loaded, which makes setmFrequercyBeanList fall back to defaults.
     */
    private int mTimeSamp;
    private int mTimeReport;
    /**
     * Request code shared by both launches of the custom settings screen and checked in
     * onActivityResult.
     */
    public final static int REQUEST_CODE_MODE_CUSTOM_SETTING = 201;
    private CustomDialog dlg;
    private boolean mIsEditMode = false;

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        Log.i("tag","initViews: ");
        setNavLeftBackAndTitle("模式设置");
        rightTitle.setText("完成");
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved until a mode bean is known.
                if(mTcpModeBeanData!=null){
                    // Leaving a custom mode that is active on the device needs an explicit
                    // confirmation first; any other change goes straight to the SOS check.
                    if(mCurrentMode==4&&mTcpModeBeanData.modeType!=4){
                        customDialog = DialogUtil.showDoubleConfirmDialog("更换模式将清除自定义设置，请确认是否更换！", "确定", "取消", TrackerModeSettingActivity.this, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                                checkDeviceSos(mTcpModeBeanData);
                            }
                        });
                    }
                    else {
                        checkDeviceSos(mTcpModeBeanData);
                    }
                }
            }
        });
        mAdapter = new TrackerModeAdapter(this, mModeDatas);
        recyclerMode.setItemAnimator(new DefaultItemAnimator());
        recyclerMode.setLayoutManager(new LinearLayoutManager(this));
        recyclerMode.setAdapter(mAdapter);
        mAdapter.setOnChooseListener(new TrackerModeAdapter.OnChooseListener() {
            @Override
            public void OnChoose(int position) {
                // A list choice cancels any custom-row selection; choosing a modeType 4 entry also
                // opens the custom settings screen.
                DeviceModeBean.TpTcpModesBean bean = mModeDatas.get(position);
                mTcpModeBeanData = bean;
                mIsCustomMode = false;
                if (bean.modeType == 4) {
                    statrtCustomModeActivity();
                }
            }
        });
        // The two requests run concurrently, and both callbacks call setmFrequercyBeanList, so the
        // result does not depend on order: if the mode load finishes first the quota list is still
        // empty, and if the quota load finishes first its defaults are overwritten once the mode
        // load arrives.
        getDeviceMode();
        getCustomMode();
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_mode_setting;
    }

    /**
     * Passes the current quota list (minutes) as a serializable extra; the edited list comes back
     * under the same key.
     */
    public void statrtCustomModeActivity() {
        Intent intent = new Intent(TrackerModeSettingActivity.this, TrackerModeCustomSettingActivity.class);
        intent.putExtra("quota", (Serializable) mFrequercyBeanList);
        startActivityForResult(intent, REQUEST_CODE_MODE_CUSTOM_SETTING);
    }

    /**
     * Custom row click: clears every list selection so only the custom row appears chosen, flags
     * the custom mode for the next save, then opens the custom settings screen.
     */
    @OnClick(R.id.ll_mode_custom)
    public void onClick() {
        valueCustom.setVisibility(View.VISIBLE);
        mIsCustomMode = true;
        imgSelect.setImageResource(R.mipmap.ic_tracker_model_select);
        for (DeviceModeBean.TpTcpModesBean bean : mModeDatas) {
            bean.isChoose = false;
        }
        mAdapter.notifyDataSetChanged();
        Intent intent = new Intent(TrackerModeSettingActivity.this, TrackerModeCustomSettingActivity.class);
        intent.putExtra("quota", (Serializable) mFrequercyBeanList);
        startActivityForResult(intent, REQUEST_CODE_MODE_CUSTOM_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, which also avoids reading extras from a null Intent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_MODE_CUSTOM_SETTING) {
                mFrequercyBeanList = (List<FrequercyBean>) data.getSerializableExtra("quota");
                updateQuota();
            }
        }
    }

    /**
     * Reads sampling (1008) and report (1009) minutes from the quota list, shows them, and copies
     * them into every modeType 4 bean in seconds; for example 1008 = "5" and 1009 = "30" give
     * gatherFrequency 300 and reportFrequency 1800.
     */
    public void updateQuota() {
        String timeSampling = "";
        String timeReport = "";
        for (FrequercyBean bean : mFrequercyBeanList) {
            if (TextUtils.equals("1008", bean.quotaId)) {
                timeSampling = bean.quotaValue;
            } else if (TextUtils.equals("1009", bean.quotaId)) {
                timeReport = bean.quotaValue;
            }
        }
        tvModeQuota.setText("位置采样频率:" + timeSampling + "分钟" + "  数据上报周期:" + timeReport + "分钟 ");
        for (DeviceModeBean.TpTcpModesBean bean : mModeDatas) {
            if ((bean.modeType == 4)) {
                bean.reportFrequency = Integer.parseInt(timeReport) * 60;
                bean.gatherFrequency = Integer.parseInt(timeSampling) * 60;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void getDeviceMode() {
        // Without a network, any earlier no-network dialog is dismissed before a new one is shown,
        // so they do not stack, and no request is made.
        if (!NetWorkUtil.isNetworkConnected()) {
            if (mNoNetWorkDialog != null) {
                mNoNetWorkDialog.dismiss();
            }
            mNoNetWorkDialog = DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), this);
            return;
        }
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", TrackerUtil.getSn());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService()
                .getDeviceMode(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<DeviceModeBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<DeviceModeBean> bean) {
                        shapeLoadingDialog.dismiss();
                        // The list is emptied before the result code is checked, so an error
                        // response leaves the list empty.
                        mModeDatas.clear();
                        if (bean.getRetCode().equals("000000")) {
                            tvMode.setText(bean.getData().modeTypeName);
                            tvAccurate.setText("追踪精确度: " + bean.getData().trackAcc);
                            if (!TextUtils.isEmpty(bean.getData().defaultPowerStr)) {
                                tvQuantityMsg.setText("预期设备电量: " + bean.getData().defaultPowerStr);
                                tvQuantityMsg.setVisibility(View.VISIBLE);
                            } else {
                                tvQuantityMsg.setVisibility(View.GONE);
                            }
                            // Each mode whose type equals the device's modeType is marked chosen
                            // and becomes the save target; the modeType 4 entry also supplies the
                            // custom frequencies.
                            mModeDatas.addAll(bean.getData().tpTcpModes);
                            for (DeviceModeBean.TpTcpModesBean deviceModesBean : mModeDatas) {
                                if (deviceModesBean.modeType == bean.getData().modeType) {
                                    deviceModesBean.isChoose = true;
                                    mTcpModeBeanData = deviceModesBean;
                                    mCurrentMode = deviceModesBean.modeType;
                                }
                                if (deviceModesBean.modeType == 4) {
                                    mTimeSamp = deviceModesBean.gatherFrequency;
                                    mTimeReport = deviceModesBean.reportFrequency;
                                }
                            }
                            // Converts the freshly loaded seconds into the quota list's minute
                            // values, for example 600 seconds becomes "10".
                            setmFrequercyBeanList();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyDataSetChanged();
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg() + "", "确定", TrackerModeSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String e) {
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
     * Builds the save request: modeType is 4 while the custom row is selected, otherwise the
     * chosen bean's type, and the quota list is sent as tpTcpQuata.
     */
    private void saveDeviceMode(DeviceModeBean.TpTcpModesBean modesBean) {
        if (!NetWorkUtil.isNetworkConnected()) {
            if (mNoNetWorkDialog != null) {
                mNoNetWorkDialog.dismiss();
            }
            mNoNetWorkDialog = DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), this);
            return;
        }
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", TrackerUtil.getSn());
        if (mIsCustomMode) {
            map.put("modeType", 4);
        } else {
            map.put("modeType", modesBean.modeType);
        }
        String gatherFrequencyS = "";
        // quota values are shown in minutes but sent in seconds
        final List<FrequercyBean> sentQuota = mFrequercyBeanList;
        // The list reference is captured alongside the original strings so the callbacks restore
        // the very list that was sent, even if the field is replaced meanwhile.
        final List<String> minuteValues = new ArrayList<>();
        for (FrequercyBean bean : mFrequercyBeanList) {
            // Converts in place for sending. The minute values are put back once the request
            // completes, and a successful save then reloads via getDeviceMode.
            minuteValues.add(bean.quotaValue);
            // For example "5" becomes "300".
            bean.quotaValue = String.valueOf(Integer.parseInt(bean.quotaValue) * 60);
        }
        for (FrequercyBean bean : mFrequercyBeanList) {
            if (TextUtils.equals("1008", bean.quotaId)) {
                gatherFrequencyS = bean.quotaValue;
            }
        }
        // Entry 1014 is given the already converted 1008 value, so with sampling "5" both are sent
        // as "300"; its own original string is still restored afterwards.
        for (FrequercyBean bean : mFrequercyBeanList) {
            if (TextUtils.equals("1014", bean.quotaId)) {
                bean.quotaValue = gatherFrequencyS;
            }
        }
        // The list object itself goes into the request, which is why its values stay in seconds
        // until a callback restores them.
        map.put("tpTcpQuata", mFrequercyBeanList);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService()
                .saveDeviceMode(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        shapeLoadingDialog.dismiss();
                        // Restoring comes first, so the list is back in minutes whether the server
                        // accepts or rejects the save.
                        restoreQuotaValues(sentQuota, minuteValues);
                        if (bean.getRetCode().equals("000000")) {
                            Toast.makeText(TrackerModeSettingActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            // On success the screen reloads from the server, which resets the
                            // selection, the frequencies and the quota values.
                            getDeviceMode();
                        } else {
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg() + "", "确定", TrackerModeSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String e) {
                        shapeLoadingDialog.dismiss();
                        // Network or parse failures also restore the minute values; no message is
                        // shown beyond closing the loading dialog.
                        restoreQuotaValues(sentQuota, minuteValues);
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
     * Checks whether the device is in SOS state before saving; when it is, the server's message
     * must be confirmed first, otherwise the save starts at once.
     */
    private void checkDeviceSos(DeviceModeBean.TpTcpModesBean tcpBean) {
        if (!NetWorkUtil.isNetworkConnected()) {
            if (mNoNetWorkDialog != null) {
                mNoNetWorkDialog.dismiss();
            }
            mNoNetWorkDialog = DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), this);
            return;
        }
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("mac", TrackerUtil.getSn());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService()
                .checkIsSosStatus(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<TcpSosBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<TcpSosBean> bean) {
                        shapeLoadingDialog.dismiss();
                        if (bean.getRetCode().equals("000000")) {
                            if (bean.getData().isSosStatus == 1) {
                                dlg = DialogUtil.showDoubleConfirmDialog(bean.getData().content, "确定", "取消", TrackerModeSettingActivity.this, null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dlg.dismiss();
                                        saveDeviceMode(tcpBean);
                                    }
                                });
                            } else {
                                saveDeviceMode(tcpBean);
                            }
                        } else {
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg() + "", "确定", TrackerModeSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String e) {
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
     * Loads the quota list without a network check or loading dialog; a failure or a non-success
     * code keeps the current list.
     */
    private void getCustomMode() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", TrackerUtil.getSn());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService()
                .getFrequercyByCustom(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<FrequercyBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<FrequercyBean>> bean) {
                        if (bean.getRetCode().equals("000000")) {
                            // The server list replaces the field, and setmFrequercyBeanList then
                            // overwrites its 1008 and 1009 values from the mode data.
                            mFrequercyBeanList = bean.getData();
                            setmFrequercyBeanList();
                        }
                    }

                    @Override
                    public void onFailure(String e) {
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
     * Writes minute values into the 1008 and 1009 entries from the seconds in mTimeSamp and
     * mTimeReport, using integer division, so 90 seconds becomes "1"; other entries are left
     * alone.
     */
    public void setmFrequercyBeanList() {
        for (FrequercyBean bean : mFrequercyBeanList) {
            if (TextUtils.equals("1008", bean.quotaId)) {
                if (mTimeSamp > 0) {
                    bean.quotaValue = String.valueOf(mTimeSamp / 60);
                } else {
                    // With no custom data yet, sampling defaults to 1 minute and reporting to 8
                    // minutes.
                    bean.quotaValue = "1";
                }
            } else if (TextUtils.equals("1009", bean.quotaId)) {
                if (mTimeReport > 0) {
                    bean.quotaValue = String.valueOf(mTimeReport / 60);
                } else {
                    bean.quotaValue = "8";
                }
            }
        }
    }

    /**
     * Puts the saved strings back by position, stopping at the shorter of the two lists.
     */
    private void restoreQuotaValues(List<FrequercyBean> list, List<String> values) {
        for (int i = 0; i < list.size() && i < values.size(); i++) {
            list.get(i).quotaValue = values.get(i);
        }
    }

}
