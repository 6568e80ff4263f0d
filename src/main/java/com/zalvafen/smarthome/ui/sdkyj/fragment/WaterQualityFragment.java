/*
 * Fetches the device's realtime record once when the views are created and shows the water quality
 * from it. The reply's result message is a comma-separated string. It is stored raw in
 * WaterPurifierActivity.dataString for UsedFilterFragment. Fields 0 to 2 set the quality verdict
 * and the in and out values, and fields 9 and 10 fill the static allWater and allTime totals that
 * UsedWaterFragment reads. The host must be a WaterPurifierActivity, whose loading dialog and tip
 * sequence are driven from here.
 */
package com.zalvafen.smarthome.ui.sdkyj.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkyj.WaterPurifierActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.ArcProgressBar;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import zhy.com.highlight.HighLight;

/**
 * 饮用水质
 */
public class WaterQualityFragment extends BaseFragment {
    private TextView outWaterText;
    private TextView outWaterValue;
    private TextView inWaterValue;
    private TextView todayValue;
    private TextView inWaterText;
    private WaterPurifierActivity mContext;
    public static final String TAG = WaterQualityFragment.class.getName();
    private ArcProgressBar arcProgressBar;
    /**
     * Total water from field 9, shown with an L suffix here and in UsedWaterFragment. Being
     * static, it keeps the last parsed value beyond this fragment's lifetime.
     */
    public static int allWater;
    /**
     * Field 10, parsed as an int and widened; UsedWaterFragment treats it as seconds.
     */
    public static long allTime;
    private WaterPurifierActivity mActivity;
    private View view;
    private HighLight mHightLight;
    private View reWarmimg;

    @Override
    public int getLayoutId() {
        return R.layout.water_cleaner_tab1;
    }

    @Override
    public void initViews(View mContentView) {
        // mContext and mActivity hold the same activity cast, so a host of another type fails here
        // with ClassCastException.
        mContext = (WaterPurifierActivity) getActivity();
        this.view = mContentView;
        outWaterValue = view.findViewById(R.id.outWaterValue);
        outWaterText = view.findViewById(R.id.outWaterText);
        inWaterValue = view.findViewById(R.id.inWaterValue);
        todayValue = view.findViewById(R.id.todayValue);
        arcProgressBar = view.findViewById(R.id.arc_progress);
        mActivity = ((WaterPurifierActivity) getActivity());
        inWaterText = (TextView) mContentView.findViewById(R.id.inWaterText);
        reWarmimg = mContentView.findViewById(R.id.reWarmimg);
        queryYj(WaterPurifierActivity.deviceSn);
    }

    @Override
    public void clickEvents() {

    }

    @Override
    protected void lazyLoad() {

    }


    private void queryYj(String deviceSpu) {
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtil.ShowToast_long(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }
        // The dialog is shown before the user check, so a null CommandConstant.user dismisses it
        // at once and sends no request.
        mContext.shapeLoadingDialog.show();
        if (CommandConstant.user == null) {
            mContext.shapeLoadingDialog.dismiss();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mac", deviceSpu);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);
        Subscription subscription = RetrofitManager.getInstance()
                .createService()
                .getMDataByTelecom(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        // Any result code other than "1" skips all parsing, but the tip view still
                        // advances below.
                        if (response.getResult_code().equals("1")) {
                            String mdata = response.getResult_msg();
                            // Stored before any field is parsed, so other fragments get the raw
                            // string even if a later parse throws.
                            WaterPurifierActivity.dataString = mdata;
                            // Indexes up to 10 are read, so the string needs at least 11 fields.
                            // String.split drops trailing empty strings, so blank trailing fields
                            // count as missing.
                            String[] data = mdata.split(",");
                            if (!TextUtils.isEmpty(data[0])) {
                                // A field 0 of "1" gives the good-quality message; any other
                                // non-empty value gives the poor one.
                                if (TextUtils.equals("1", data[0])) {
                                    outWaterText.setText("水质非常棒！");
                                } else {
                                    outWaterText.setText("水质较差！");
                                }
                            }
                            if (!TextUtils.isEmpty(data[1])) {
                                inWaterValue.setText(Integer.parseInt(data[1]) + "");
                            }
                            if (!TextUtils.isEmpty(data[2])) {
                                outWaterValue.setText(Integer.parseInt(data[2]) + "");
                                // Runs only when field 2 is present. Quality "1" hides the warning
                                // view; otherwise inWaterText shows the light-pollution label and
                                // the warning appears.
                                if (TextUtils.equals("1", data[0])) {
                                    reWarmimg.setVisibility(View.GONE);
                                } else {
                                    inWaterText.setText("轻度污染");
                                    reWarmimg.setVisibility(View.VISIBLE);
                                }
                            }
                            // For example, a field 9 of "120" sets allWater to 120 and shows
                            // "120L".
                            if (!TextUtils.isEmpty(data[9])) {
                                allWater = Integer.parseInt(data[9]);
                                todayValue.setText(allWater + "L");
                            }
                            if (!TextUtils.isEmpty(data[10])) {
                                allTime = Integer.parseInt(data[10]);
                            }
                        }
                        // Called on every success, whatever the result code, so the activity's tip
                        // sequence moves on even when no data was shown.
                        mContext.showNextTipView();
                    }

                    @Override
                    public void onFailure(String errorCode) {
                        mContext.shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(WaterQualityFragment.this.getResources().getString(R.string.empty_server_error), mContext);
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }
                });
        addSubscribe(subscription);
    }


}
