/*
 * Charts water usage for the current device by week, month or year, using one SingleView per
 * period with only the chosen one visible. initViews shows totals read from WaterQualityFragment's
 * static fields, then selects the week chart. Each tap on rb_week, rb_month or rb_year calls show,
 * which resets that chart to zeros and requests its series from the server, keyed by the device
 * mac and a gm period code. The comma-separated reply is parsed into floats, and the chart's scale
 * comes from the largest value. The host must be a BaseActivity whose shapeLoadingDialog covers
 * each request.
 */
package com.zalvafen.smarthome.ui.sdkyj.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkyj.UserWaterBean;
import com.zalvafen.smarthome.ui.sdkyj.WaterPurifierActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.SingleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UsedWaterFragment extends BaseFragment implements View.OnClickListener {
    private SingleView singleViewWeek, singleViewMouth, singleViewYear = null;
    /**
     * Set by a cast in initViews; used for toasts, the loading dialog and as the HTTP callback's
     * context.
     */
    private BaseActivity mContext;

    /**
     * Splits a millisecond duration into whole days, hours and minutes. For example, 90061000 ms
     * gives "1 天 1 小时 1 分 ". Removing "-" strips the signs a negative input would produce, so the
     * magnitude prints.
     */
    public static String formatDuring(long during) {
        long days = during / (1000 * 60 * 60 * 24);
        long hours = (during % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (during % (1000 * 60 * 60)) / (1000 * 60);
        long second = (during % (1000 * 60)) / 1000;
        return (days + " 天 " + hours
                + " 小时 " + minutes + " 分 ").replaceAll("-", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_used_water;
    }

    @Override
    public void initViews(View mContentView) {
        mContext = (BaseActivity) getActivity();
        mContentView.findViewById(R.id.rb_week).setOnClickListener(this);
        mContentView.findViewById(R.id.rb_month).setOnClickListener(this);
        mContentView.findViewById(R.id.rb_year).setOnClickListener(this);
        TextView makeAllWater = mContentView.findViewById(R.id.make_all_water);
        TextView allTimeView = mContentView.findViewById(R.id.all_time);

        singleViewWeek = mContentView.findViewById(R.id.singleViewWeek);
        singleViewMouth = mContentView.findViewById(R.id.singleViewMouth);
        singleViewYear = mContentView.findViewById(R.id.singleViewYear);

        // These totals are static values left by WaterQualityFragment's last successful query;
        // until then they read 0.
        makeAllWater.setText(WaterQualityFragment.allWater + "L");
        String time = "--";
        if (WaterQualityFragment.allTime > 0) {
            // allTime is treated as seconds, so it is multiplied by 1000 into milliseconds. A zero
            // or negative total keeps "--".
            time = formatDuring(WaterQualityFragment.allTime * 1000);
        }
        allTimeView.setText("使用总时长：" + time);

        initSingleView(7, singleViewWeek);

        show("W");
    }

    /**
     * Pads a fresh list with size zeros and passes 200 as the second setList argument, so the
     * chart has a flat placeholder until data arrives.
     */
    private void initSingleView(int size, SingleView singleView) {
        List<Float> list = new ArrayList<>();
        while (list.size() < size) {
            list.add(0f);
        }
        singleView.setList(list, 200);
    }

    @Override
    public void clickEvents() {

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Hides all three charts first, so after "W" (7 slots), "M" (30) or "Y" (12) exactly one is
     * visible. Any other code leaves all three hidden and sends no request.
     */
    private void show(String type) {
        singleViewWeek.setVisibility(View.GONE);
        singleViewMouth.setVisibility(View.GONE);
        singleViewYear.setVisibility(View.GONE);
        switch (type) {
            case "W":
                initSingleView(7, singleViewWeek);
                singleViewWeek.setVisibility(View.VISIBLE);
                queryYj("DAYOFWEEK", singleViewWeek);
                break;
            case "M":
                initSingleView(30, singleViewMouth);
                singleViewMouth.setVisibility(View.VISIBLE);
                queryYj("DAYOFMONTH", singleViewMouth);
                break;
            case "Y":
                initSingleView(12, singleViewYear);
                singleViewYear.setVisibility(View.VISIBLE);
                queryYj("MONTHOFYEAR", singleViewYear);
                break;
        }
    }

    /**
     * Returns with a toast when offline. Otherwise the loading dialog is shown, and onSuccess with
     * code 000000, onFailure and onFinish dismiss it.
     */
    private void queryYj(String gm, SingleView singleView) {
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtil.ShowToast_long(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }
        mContext.shapeLoadingDialog.show();

        Map<String, Object> map = new HashMap<>();
        map.put("mac", WaterPurifierActivity.deviceSn);
        map.put("gm", gm);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);
        Subscription subscription = RetrofitManager.getInstance()
                .createService()
                .getYaJinDataList(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<UserWaterBean>>(mContext) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean<UserWaterBean>
                                                  response) {
                        if (response != null) {
                            // Only retCode 000000 replaces the placeholder; a null response or any
                            // other code leaves the zero chart.
                            if (TextUtils.equals("000000", response.getRetCode())) {
                                mContext.shapeLoadingDialog.dismiss();
                                List<Float> values = new ArrayList<>();
                                // Each reply field must parse as a float, or Float.parseFloat
                                // throws. The number of bars follows the reply, not the 7, 30 or
                                // 12 placeholder size.
                                String[] datas = response.getData().getResult_msg().split(",");
                                float max = 0;
                                for (int i = 0; i < datas.length; i++) {
                                    float value = Float.parseFloat(datas[i]);
                                    if (value > max) {
                                        max = value;
                                    }
                                    values.add(value);
                                }
                                // When the peak is at most 1 the scale falls back to 100;
                                // otherwise it is max plus one, truncated. For example, values 3.5
                                // and 12.2 give a count of 13, and all zeros give 101.
                                max = max <= 1 ? 100 : max;
                                int count = (int) (max + 1);
                                singleView.setList(values, count);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode) {
                        DialogUtil.showSingleConfirmDialog(UsedWaterFragment.this.getResources().getString(R.string.empty_server_error), mContext);
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }
                });
        addSubscribe(subscription);
    }


    /**
     * Maps the three period buttons to show's type codes; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_week:
                show("W");
                break;
            case R.id.rb_month:
                show("M");
                break;
            case R.id.rb_year:
                show("Y");
                break;
            default:
                break;
        }
    }
}
