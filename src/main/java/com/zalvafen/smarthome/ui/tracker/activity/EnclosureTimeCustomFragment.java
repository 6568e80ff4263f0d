/*
 * A fragment where the user picks a custom time window made of a start date, an end date, a start
 * clock time and an end clock time, held as strings. On view creation it may fill these from the
 * host activity's intent extras, applies defaults to any that are missing, and shows them in four
 * text views. Two calendar dialogs limit each other: picking a start date sets the end dialog's
 * start day, and picking an end date sets the start dialog's end day. The time rows open a picker
 * dialog that checks the new value against the other time before storing it. Callers read the
 * result by calling setCustomTime, which joins each day with its time into areaStartDatetime and
 * areaEndDatetime.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cgs.utils.ToastUtil;
import com.ldf.calendar.model.CalendarDate;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DateUtil;
import com.zalvafen.smarthome.widget.CalendarEnclosureDialog;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.zalvafen.smarthome.widget.NumberPickerView;

@SuppressLint("ValidFragment")
public class EnclosureTimeCustomFragment extends Fragment {

    /**
     * Stored as day and time joined by one space. initViews splits it on that space and
     * setCustomTime rebuilds it.
     */
    public String areaStartDatetime;//自定义时间-开启时间，格式为：yyyy-MM-dd HH:mm
    public String areaEndDatetime;//自定义时间-结束时间，格式为：yyyy-MM-dd HH:mm
    public String mStartDay;//开始年月日
    public String mEndDay;//结束年月日
    public String mStartTime;//开启时间
    public String mEndTime;//结束时间
    @BindView(R.id.tv_start_day)
    TextView tvStartDay;
    @BindView(R.id.tv_end_day)
    TextView tvEndDay;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;


    private Context mContext;
    Unbinder unbinder;
    private CalendarDate mDateStart; //选中开始日期
    private CalendarDate mDateEnd; //选中结束日期
    private CalendarEnclosureDialog mCalendarStartDialog; //开始日历弹出框
    private CalendarEnclosureDialog mCalendarEndDialog; //结束日历弹出框
    private Handler mHandler;

    /**
     * Left at 1 and not read by any method here.
     */
    private int mCalendarType = 1;
    public Intent mIntent;
    /**
     * The intent only acts as a switch in initViews: when it is non-null, the extras are read from
     * the host activity's intent, not from this object.
     */
    public static EnclosureTimeCustomFragment getInstance(Intent intent) {
        EnclosureTimeCustomFragment sf = new EnclosureTimeCustomFragment();
        sf.mIntent = intent;
        return sf;

    }


    public EnclosureTimeCustomFragment() {
        // new Handler() attaches to the looper of the thread that builds the fragment. The delayed
        // calendar refreshes in onClick run there.
        mHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_tracker_enclosure_custom_time_setting, null);
        // The binding must happen before initViews, which writes to the bound text views.
        unbinder = ButterKnife.bind(this, root);
        // Set before initViews because both calendar dialogs and the time dialog are built with
        // this context.
        mContext = getActivity();
        initViews();
        return root;
    }

    /**
     * Should be called after initViews has filled all four parts. Otherwise a part that is still
     * null is joined as the text "null".
     */
    public void setCustomTime(){
        areaStartDatetime = mStartDay + " " + mStartTime;
        areaEndDatetime = mEndDay + " " + mEndTime;

        Log.i("setCustomTime", "setCustomTime: " + mStartDay+ " - " + mStartTime);


    }

    public void initViews() {
        if (mIntent != null){
            areaStartDatetime = getActivity().getIntent().getStringExtra("areaStartDatetime");
            areaEndDatetime = getActivity().getIntent().getStringExtra("areaEndDatetime");

            if (!TextUtils.isEmpty(areaStartDatetime)) {
                // A value is used only if it splits into at least two parts. A lone "07:00" gives
                // one part, so the defaults below apply.
                String[] arrs = areaStartDatetime.split(" ");
                if (arrs != null && arrs.length > 1) {
                    mStartDay = arrs[0];
                    mStartTime = arrs[1];
                }

            }

            if (!TextUtils.isEmpty(areaEndDatetime)) {
                String[] arrs = areaEndDatetime.split(" ");
                if (arrs != null && arrs.length > 1) {
                    mEndDay = arrs[0];
                    mEndTime = arrs[1];
                }

            }
        }
        // The defaults run whether or not the extras were read, and fill only fields that are
        // still empty.
        if (TextUtils.isEmpty(this.mStartTime)) {

            this.mStartTime = "07:00";
        }
        tvStartTime.setText(mStartTime);

        if (TextUtils.isEmpty(this.mEndTime)) {

            this.mEndTime = "23:00";
        }
        tvEndTime.setText(mEndTime);

        // A new CalendarDate is created even when mStartDay came from the extras, so a defaulted
        // end day is computed from this object and not from the start day in the extras.
        mDateStart = new CalendarDate();
        if (TextUtils.isEmpty(this.mStartDay)) {
            mStartDay = getDateString(mDateStart);

        }
        tvStartDay.setText(mStartDay);

        if (TextUtils.isEmpty(this.mEndDay)) {
            // The default end day is the day after mDateStart, from DateUtil.modifyDay2 with day +
            // 1. mDateEnd stays null when the end day came from the extras.
            mDateEnd = DateUtil.modifyDay2(mDateStart, mDateStart.getDay() + 1);
            mEndDay = getDateString(mDateEnd);

        }
        tvEndDay.setText(mEndDay);


        // The start dialog gets the end day as its bound. Its callback updates the start fields
        // and passes the new start day to the end dialog, which is assigned just below. That works
        // because the callback fires only after the dialog is shown.
        mCalendarStartDialog = new CalendarEnclosureDialog(mContext, R.style.calendarDialog);
        mCalendarStartDialog.setTypeAndStartTime(0);
        mCalendarStartDialog.setEndDay(mEndDay);
        mCalendarStartDialog.setOnSelectCalendar(new CalendarEnclosureDialog.OnSelectCalendar() {
            @Override
            public void onSelectCalendar(CalendarDate date) {
                mDateStart = date;
                mStartDay = getDateString(mDateStart);
                tvStartDay.setText(mStartDay);
                mCalendarEndDialog.setStartDay(mStartDay);
            }
        });


        // The end dialog mirrors the start dialog: it is bounded by the start day, and each
        // selection updates the start dialog's end day.
        mCalendarEndDialog = new CalendarEnclosureDialog(mContext, R.style.calendarDialog);
        mCalendarEndDialog.setTypeAndStartTime(1);
        mCalendarEndDialog.setStartDay(mStartDay);
        mCalendarEndDialog.setOnSelectCalendar(new CalendarEnclosureDialog.OnSelectCalendar() {
            @Override
            public void onSelectCalendar(CalendarDate date) {
                mDateEnd = date;
                mEndDay = getDateString(mDateEnd);
                tvEndDay.setText(mEndDay);
                mCalendarStartDialog.setEndDay(mEndDay);
            }
        });


    }


    @OnClick({R.id.ll_start, R.id.ll_end, R.id.ll_end_day, R.id.ll_start_day})
    public void onClick(View view) {
        // The start-day and end-day rows open their calendars. The two time rows open the picker
        // with the other time view as the one to compare against.
        switch (view.getId()) {
            case R.id.ll_start_day:
                mCalendarStartDialog.show();
                // The month pager refresh is posted to run 10 ms after show(), using the day
                // string that is selected at that moment.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCalendarStartDialog.refreshMonthPager(mStartDay);
                    }
                }, 10);
                break;
            case R.id.ll_end_day:
                mCalendarEndDialog.show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCalendarEndDialog.refreshMonthPager(mEndDay);
                    }
                }, 10);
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
     * The picker starts from textView's current text, or "00:00" when it is empty. Any exception,
     * such as a parseInt failure on text that is not a number, is swallowed and no dialog is
     * shown.
     */
    private void initOpenTimeDialog(final TextView textView, final TextView contrastTextView) {
        try {
            String time = textView.getText().toString();
            if (TextUtils.isEmpty(time))
                time = "00:00";
            String[] times = time.split(":");
            // The dialog takes the full width and 7/10 of the height reported by
            // AppUtil.gethighsize.
            final CustomDialog mTimeDialog = new CustomDialog(mContext,
                    WindowManager.LayoutParams.MATCH_PARENT, AppUtil.gethighsize(mContext) * 7 / 10,
                    R.layout.choose_wifi_time_layout, R.style.Customdialog_theme,
                    Gravity.CENTER);
            final NumberPickerView mPickerViewH = (NumberPickerView) mTimeDialog
                    .findViewById(R.id.picker_hour);
            final NumberPickerView mPickerViewM = (NumberPickerView) mTimeDialog
                    .findViewById(R.id.picker_minute);
            Button mCancleButton = (Button) mTimeDialog.findViewById(R.id.btn_cancel);
            Button mSureButton = (Button) mTimeDialog.findViewById(R.id.btn_sure);
            String[] hourDisplayedValues = mContext.getResources().getStringArray(R.array.hour_display);

            String[] minuteDisplayedValues = mContext.getResources().getStringArray(R.array.minute_display);
            mPickerViewH.refreshByNewDisplayedValues(hourDisplayedValues);
            mPickerViewM.refreshByNewDisplayedValues(minuteDisplayedValues);
            mPickerViewH.setHintText("时");
            mPickerViewM.setHintText("分");
            mSureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values are padded to two digits: 7 becomes "07" and 15 stays "15", matching
                    // the HH:mm format used elsewhere.
                    String st1 = mPickerViewH.getValue() < 10 ? "0" + mPickerViewH.getValue() : mPickerViewH.getValue() + "";
                    String st2 = mPickerViewM.getValue() < 10 ? "0" + mPickerViewM.getValue() : mPickerViewM.getValue() + "";
                    String st = st1 + ":" + st2;
                    //判断开始时间和结束时间是否为同一天，同一天的话结束时间最小为开始时间
                    if (TextUtils.equals(mStartDay, mEndDay) && textView.getId() == R.id.tv_end_time) {
                        String[] startTimes = mStartTime.split(":");

                        int startTimeHour = Integer.parseInt(startTimes[0]);
                        int startTimeMinute = Integer.parseInt(startTimes[1]);

                        if (mPickerViewH.getValue() < startTimeHour) {
                            ToastUtil.ShowToast_long(mContext, "结束时间不能小于开始时间");
                            return;
                        } else if (mPickerViewH.getValue() == startTimeHour) {
                            if (mPickerViewM.getValue() < startTimeMinute) {
                                ToastUtil.ShowToast_long(mContext, "结束时间不能小于开始时间");
                                return;
                            }
                        }
                    }

                    // The mirror check: on the same day, a start time later than the end is
                    // rejected. With the end at 09:30, picking 10:00 fails on the hour. Both
                    // checks show the same message.
                    if (TextUtils.equals(mStartDay, mEndDay) && textView.getId() == R.id.tv_start_time) {
                        String[] endTimes = mEndTime.split(":");

                        int endTimeHour = Integer.parseInt(endTimes[0]);
                        int endTimeMinute = Integer.parseInt(endTimes[1]);

                        if (mPickerViewH.getValue() > endTimeHour
                                || (mPickerViewH.getValue() == endTimeHour && mPickerViewM.getValue() > endTimeMinute)) {
                            ToastUtil.ShowToast_long(mContext, "结束时间不能小于开始时间");
                            return;
                        }
                    }


                    // Identical start and end text is rejected even when the two days differ, for
                    // example 07:00 to 07:00.
                    if (TextUtils.equals(contrastTextView.getText().toString(), st)) {
                        ToastUtil.ShowToast_long(mContext, "开启和关闭时间不能一致");
                    } else {
                        // Only the start-time view updates mStartTime. Any other view is treated
                        // as the end time.
                        if (textView.getId() == R.id.tv_start_time) {
                            mStartTime = st;
                        } else {
                            mEndTime = st;
                        }
                        textView.setText(st);
                        mTimeDialog.dismiss();

                    }
                }
            });
            mCancleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mTimeDialog.dismiss();

                }
            });
            // The initial values are the parsed text, so "07" selects 7. This runs after the
            // listeners are attached.
            mPickerViewH.setValue(Integer.parseInt(times[0]));
            mPickerViewM.setValue(Integer.parseInt(times[1]));

            mTimeDialog.show();
        }catch (Exception e){}
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners so the fragment does not keep the
        // destroyed view hierarchy.
        unbinder.unbind();
    }

    public String getDateString(CalendarDate date){
        // Month and day are padded to two digits and the year is not: month 3 and day 9 give
        // "-03-09". This matches the day strings that initViews splits and the calendar dialogs
        // receive.
        String mStartDay = String.valueOf(date.year) + "-"
                + (date.month < 10 ? "0" + date.month : String.valueOf(date.month)) + "-"
                + (date.day < 10 ? "0" + date.day : String.valueOf(date.day));

        return mStartDay;
    }
}
