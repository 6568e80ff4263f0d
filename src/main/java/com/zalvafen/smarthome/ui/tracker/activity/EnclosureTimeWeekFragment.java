/*
 * Shows and edits a weekly time window made of a set of weekdays plus a start and an end time. The
 * host passes the weekday list and both times in the intent given to getInstance. onCreateView
 * copies them into mDatas, mStartTime and mEndTime, fills in defaults and displays them. Tapping
 * the day row opens a list dialog over mDatas, and tapping a time row opens an hour/minute picker
 * that writes back both the field and its TextView. The static helpers getWeekString and
 * getEndTimeStr turn stored values into display text and need no instance.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LocationBean;
import com.zalvafen.smarthome.ui.tracker.adapter.EnclosureWeekSelectAdapter;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.NumberPickerView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class EnclosureTimeWeekFragment extends Fragment {
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the binding's unbind
     * throws if called twice, so it must run once per bound view.
     */
    Unbinder unbinder;
    private EnclosureWeekSelectAdapter mAdapter;
    /**
     * Each bean's isChoose marks a selected day, and its name is the label joined by
     * getWeekString. The same list object is handed to the adapter, so the week dialog and its
     * sure handler read one shared state.
     */
    public List<LocationBean> mDatas = new ArrayList<>();
    /**
     * Current start and end as "HH:mm" text, set from the intent or from defaults in onCreateView
     * and replaced when the picker's sure button accepts a value.
     */
    public String mStartTime;
    public String mEndTime;
    private Context mContext;
    public Intent mIntent;

    public static EnclosureTimeWeekFragment getInstance(Intent intent) {
        EnclosureTimeWeekFragment fragment = new EnclosureTimeWeekFragment();
        fragment.mIntent = intent;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tracker_enclosure_week_time_setting, null);
        unbinder = ButterKnife.bind(this, view);
        mContext = getActivity();

        if (mIntent != null) {
            // The list is iterated below without a null check, so an intent passed in is expected
            // to carry weekData.
            mDatas = (List<LocationBean>) mIntent.getSerializableExtra("weekData");
            mStartTime = mIntent.getStringExtra("startTime");
            mEndTime = mIntent.getStringExtra("endTime");

        }
        Log.i("onCreateView", "onCreateView: " + mStartTime);
        // An empty or missing start becomes 07:00 and an empty end becomes 23:00, so the picker
        // always finds a two-part time to parse.
        if (TextUtils.isEmpty(mStartTime))
            mStartTime = "07:00";
        tvStartTime.setText(mStartTime);
        if (TextUtils.isEmpty(mEndTime))
            mEndTime = "23:00";
        tvEndTime.setText(mEndTime);

        // Counts the days that are not chosen; when exactly seven are unchosen, as in a seven-day
        // list with nothing selected, all of them are marked chosen.
        int weekSelect = 0;
        for (LocationBean bean : mDatas) {
            if (!bean.isChoose) {
                weekSelect++;
            }
        }
        if (weekSelect == 7) {
            for (LocationBean bean : mDatas) {
                bean.isChoose = true;
            }
        }

        tvDay.setText(getWeekString(mDatas));
        mAdapter = new EnclosureWeekSelectAdapter(getActivity(), mDatas);
        return view;
    }

    /**
     * One handler serves three views, told apart by id. Each time row passes its own TextView
     * first and the opposite one second, so the picker can compare against the other time.
     */
    @OnClick({R.id.ll_start, R.id.ll_end, R.id.tv_day})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_day:
                initOpenWeekDialog();
                break;
            case R.id.ll_start:
                initOpenTimeDialog(tvStartTime, tvEndTime);
                break;
            case R.id.ll_end:
                initOpenTimeDialog(tvEndTime, tvStartTime);
                break;
        }
    }

    /**
     * 选择一周
     */
    private void initOpenWeekDialog() {
        // The dialog is sized to seven tenths of the height from AppUtil.gethighsize. Only the
        // sure button rewrites tvDay from mDatas; cancel just closes the dialog.
        try {

            final CustomDialog customDialog = new CustomDialog(mContext, -1, AppUtil.gethighsize(mContext)
                    * 7 / 10, R.layout.choose_enclosure_time_layout, R.style.Customdialog_theme,
                    Gravity.CENTER);
            Button btn_cancel = (Button) customDialog.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) customDialog.findViewById(R.id.btn_sure);
            RecyclerView recyclerview = (RecyclerView) customDialog.findViewById(R.id.recyclerview);

            recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerview.setAdapter(mAdapter);
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                    tvDay.setText(getWeekString(mDatas));
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            });
            customDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 选择开始、结束时间
     *
     * @param textview  要设置的时间控件
     * @param otherView 另一个时间控件
     */
    private void initOpenTimeDialog(final TextView textview, final TextView otherView) {
        try {
            // The picker opens on the time already shown in the chosen view, or on 00:00 when it
            // is empty. The text is split on ':' and both parts are parsed below.
            String startTime = textview.getText().toString();
            if (TextUtils.isEmpty(startTime))
                startTime = "00:00";
            final String[] startHours = startTime.split(":");
            final CustomDialog customDialog = new CustomDialog(mContext, -1, AppUtil.gethighsize(mContext)
                    * 7 / 10, R.layout.choose_wifi_time_layout, R.style.Customdialog_theme, Gravity
                    .CENTER);
            final NumberPickerView mPickerViewH = (NumberPickerView) customDialog.findViewById(R.id.picker_hour);
            final NumberPickerView mPickerViewM = (NumberPickerView) customDialog.findViewById(R.id.picker_minute);
            Button btn_cancel = (Button) customDialog.findViewById(R.id.btn_cancel);
            Button btn_sure = (Button) customDialog.findViewById(R.id.btn_sure);

            String[] displayedHourValues = mContext.getResources().getStringArray(R.array.hour_display);
            String[] displayedMinuteValues = mContext.getResources().getStringArray(R.array.minute_display);
            mPickerViewH.refreshByNewDisplayedValues(displayedHourValues);
            mPickerViewM.refreshByNewDisplayedValues(displayedMinuteValues);
            mPickerViewH.setHintText("时");
            mPickerViewM.setHintText("分");
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Hour = "";
                    String minute = "";

                    // Pads each picker value to two digits: hour 7 and minute 5 give "07:05",
                    // while hour 23 and minute 30 give "23:30".
                    if (mPickerViewH.getValue() < 10) {
                        Hour = "0" + mPickerViewH.getValue();
                    } else {
                        Hour = mPickerViewH.getValue() + "";
                    }
                    if (mPickerViewM.getValue() < 10) {
                        minute = "0" + mPickerViewM.getValue();
                    } else {
                        minute = mPickerViewM.getValue() + "";
                    }
                    String tempTime = Hour + ":" + minute;
                    String otherTime = otherView.getText().toString();
                    // A time equal to the other view's text is refused with a toast and the dialog
                    // stays open, for example 23:00 chosen as the start while the end shows 23:00.
                    if (TextUtils.equals(otherTime, tempTime)) {
                        ToastUtil.ShowToast_long(mContext, "开启和关闭时间不能一致");
                        return;
                    } else {
                        if (textview.getId() == R.id.tv_start_time) {
                            //设置开始时间
                            mStartTime = tempTime;
                        } else {
                            mEndTime = tempTime;
                        }
                        textview.setText(tempTime);
                        customDialog.dismiss();
                    }
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialog.dismiss();
                }
            });

            // Sets the pickers' starting position after the listeners are attached; "07:00" yields
            // hour 7 and minute 0.
            mPickerViewH.setValue(Integer.parseInt(startHours[0]));//刷新
            mPickerViewM.setValue(Integer.parseInt(startHours[1]));

            customDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the end time prefixed with "次日" when it is earlier in the day than the start; empty
     * values count as 00:00. For start 22:00 and end 06:30 the hours compare 22 > 6, so the result
     * is "次日06:30". For 07:00 and 23:00, and for equal times, the end is returned unchanged.
     */
    public static String getEndTimeStr(String startTime, String endTime) {

        //判断startTime和endTime大小，
        if (TextUtils.isEmpty(startTime))
            startTime = "00:00";
        if (TextUtils.isEmpty(endTime))
            endTime = "00:00";
        String[] startHours = startTime.split(":");
        String[] endHours = endTime.split(":");
        int startH = Integer.parseInt(startHours[0]);
        int startM = Integer.parseInt(startHours[1]);
        int endH = Integer.parseInt(endHours[0]);
        int endM = Integer.parseInt(endHours[1]);
        if (startH > endH || (startH == endH && startM > endM)) {
            endTime = "次日" + endTime;
        }
        return endTime;
    }

    /**
     * Joins the names of chosen beans with a full-width comma and then drops the last separator,
     * so chosen beans named A and B give "A，B". Exactly seven chosen gives "每天" instead. A null
     * list, an empty list or nothing chosen gives an empty string.
     */
    public static String getWeekString(List<LocationBean> locationBeans) {
        int i = 0;
        StringBuilder builder = new StringBuilder();
        if (locationBeans != null) {
            for (LocationBean bean : locationBeans) {
                if (bean.isChoose) {
                    i++;
                    builder.append(bean.name);
                    builder.append("，");
                }
            }
        }
        if (i == 7) {
            return "每天";
        }

        if (!TextUtils.isEmpty(builder)) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; onCreateView binds again if the view is recreated.
        unbinder.unbind();
    }
}
