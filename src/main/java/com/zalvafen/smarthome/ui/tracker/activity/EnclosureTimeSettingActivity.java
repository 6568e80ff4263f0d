/*
 * Lets the user pick the weekdays and the start and end time during which a fence is active, then
 * hands those choices back to the caller. initViews reads the week list and both times from the
 * launching intent, fills the three labels and builds the week adapter on that same list. Tapping
 * a label opens either the week dialog or a time picker dialog; both refresh their label, and the
 * time dialog also updates mStartTime or mEndTime. Only the toolbar navigation button returns the
 * three values, with RESULT_OK.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LocationBean;
import com.zalvafen.smarthome.ui.tracker.adapter.EnclosureWeekSelectAdapter;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.NumberPickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EnclosureTimeSettingActivity extends BaseActivity {
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    /**
     * Replaced in initViews by the list from the intent, so it is null when the caller passed no
     * weekData; the adapter, the week label and the returned result all use that same reference.
     */
    private List<LocationBean> mDatas = new ArrayList<>();
    private EnclosureWeekSelectAdapter mAdapter;
    private Context mContext;
    /**
     * Current start and end as "HH:mm" text; defaulted in initViews when absent, overwritten only
     * after a confirmed time pick, then returned to the caller.
     */
    private String mStartTime;
    private String mEndTime;

    @Override
    protected void initViews() {
        ButterKnife.bind(this);

        mContext = this;

        setNavLeftBackAndTitle("围栏工作时段设置");
        // The navigation button is the only exit that sets a result: it puts the week list and
        // both times back under the same keys they were read from, so the caller can pass them in
        // again next time.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("weekData", (Serializable) mDatas);
                intent.putExtra("startTime", mStartTime);
                intent.putExtra("endTime", mEndTime);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Unchecked cast; a missing extra leaves mDatas null, which getWeekString turns into an
        // empty label.
        mDatas = (List<LocationBean>) getIntent().getSerializableExtra("weekData");
        mStartTime = getIntent().getStringExtra("startTime");
        mEndTime = getIntent().getStringExtra("endTime");

        tvDay.setText(EnclosureTimeSettingActivity.getWeekString(mDatas));

        // Empty or missing times fall back to 07:00 and 23:00, and those defaults are also what
        // gets returned if the user changes nothing.
        if (TextUtils.isEmpty(mStartTime)) {
            mStartTime = "07:00";
        }
        tvStartTime.setText(mStartTime);
        if (TextUtils.isEmpty(mEndTime)) {
            mEndTime = "23:00";
        }
        tvEndTime.setText(mEndTime);

        // The adapter is built on the same list object as mDatas, so the week dialog's sure button
        // can rebuild the label straight from mDatas.
        mAdapter = new EnclosureWeekSelectAdapter(this, mDatas);
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_enclosure_time_setting;
    }

    @OnClick({R.id.tv_day, R.id.ll_start, R.id.ll_end})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_day:
                initOpenWeekDialog();
                break;
            // The first argument is the label to update and the second is the opposite end of the
            // period, used only for the equal-times check.
            case R.id.ll_end:
                initOpenTimeDialog(tvEndTime, tvStartTime);
                break;
            case R.id.ll_start:
                initOpenTimeDialog(tvStartTime, tvEndTime);
                break;
        }
    }

    /**
     * Shows the week list at full width and seven tenths of AppUtil.gethighsize(mContext) in
     * height, reusing the one adapter created in initViews. Cancel only dismisses and does not
     * restore mDatas, while sure only refreshes tvDay. Any exception while building the dialog is
     * swallowed, so nothing appears.
     */
    private void initOpenWeekDialog() {
        try {
            final CustomDialog customDialog = new CustomDialog(mContext, ViewGroup.LayoutParams.MATCH_PARENT,
                    (AppUtil.gethighsize(mContext) * 7) / 10, R.layout.choose_enclosure_time_layout,
                    R.style.Customdialog_theme,
                    Gravity.CENTER);
            Button cancel = (Button) customDialog.findViewById(R.id.btn_cancel);
            Button sure = (Button) customDialog.findViewById(R.id.btn_sure);
            RecyclerView listView = (RecyclerView) customDialog.findViewById(R.id.recyclerview);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setAdapter(mAdapter);
            sure.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    customDialog.dismiss();
                    tvDay.setText(getWeekString(mDatas));
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Opens an hour and minute picker preset from hourTV, the label being edited, while minTV
     * holds the other end of the period. The text is split on ':' and parsed, so "07:30" presets 7
     * and 30; text that is not two numbers throws before show(), and through the empty catch no
     * dialog opens.
     */
    private void initOpenTimeDialog(final TextView hourTV, final TextView minTV) {
        try {
            String time = TextUtils.isEmpty(hourTV.getText().toString()) ? "00:00" : hourTV.getText().toString();
            String[] times = time.split(":");

            final CustomDialog customDialog = new CustomDialog(mContext,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtil.gethighsize(mContext) * 7 / 10, R.layout.choose_wifi_time_layout,
                    R.style.Customdialog_theme, Gravity.CENTER);
            final NumberPickerView mPickerViewH = (NumberPickerView) customDialog.findViewById(R.id.picker_hour);
            final NumberPickerView mPickerViewM = (NumberPickerView) customDialog.findViewById(R.id.picker_minute);
            Button cancel = (Button) customDialog.findViewById(R.id.btn_cancel);
            Button sure = (Button) customDialog.findViewById(R.id.btn_sure);
            String[] hours = mContext.getResources().getStringArray(R.array.hour_display);
            String[] minutes = mContext.getResources().getStringArray(R.array.minute_display);
            mPickerViewH.refreshByNewDisplayedValues(hours);
            mPickerViewM.refreshByNewDisplayedValues(minutes);
            mPickerViewH.setHintText("时");
            mPickerViewM.setHintText("分");
            sure.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Values below 10 get a leading zero, so hour 7 and minute 5 give "07:05", the
                    // same format that split reads back on the next opening.
                    String resultHour = mPickerViewH.getValue() < 10 ? "0" + mPickerViewH.getValue() :
                            mPickerViewH.getValue() + "";
                    String resultMin = mPickerViewM.getValue() < 10 ? "0" + mPickerViewM.getValue() :
                            mPickerViewM.getValue() + "";
                    String str = resultHour + ":" + resultMin;
                    // A pick equal to the other label, such as 23:00 as start while the end shows
                    // 23:00, keeps the dialog open with a long toast and changes nothing.
                    if (TextUtils.equals(minTV.getText().toString(), str)) {
                        ToastUtil.ShowToast_long(mContext, "开启和关闭时间不能一致");
                        return;
                    }
                    // The label's id decides which field is updated, since the same method serves
                    // both ends.
                    if (hourTV.getId() == R.id.tv_start_time) {
                        mStartTime = str;
                    } else {
                        mEndTime = str;
                    }
                    hourTV.setText(str);
                    customDialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            // Presets are applied after the listeners are set and just before show(), so a parse
            // failure here skips show().
            mPickerViewH.setValue(Integer.parseInt(times[0]));
            mPickerViewM.setValue(Integer.parseInt(times[1]));
            customDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Joins the names of beans whose isChoose is set, each followed by a full-width comma, then
     * drops the last comma; for chosen names A and C this gives "A，C". Exactly seven chosen
     * returns the single fixed every-day text instead, and a null list or no choice gives an empty
     * string.
     */
    public static String getWeekString(List<LocationBean> mDatas) {
        StringBuilder str = new StringBuilder();
        int size = 0;
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                LocationBean bean = mDatas.get(i);
                if (bean.isChoose) {
                    size++;
                    str.append(bean.name).append("，");
                }
            }
        }
        if (size == 7) {
            return "每天";
        } else {
            if (!TextUtils.isEmpty(str)) {
                str.deleteCharAt(str.length() - 1);
            }
            return str.toString();
        }
    }
}
