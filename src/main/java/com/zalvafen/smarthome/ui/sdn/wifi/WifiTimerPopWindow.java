/*
 * Popup with hour and minute wheels for picking a Wi-Fi open or close time. The constructor takes
 * the type and both current times. It builds the hour list so a close time cannot start before the
 * open hour and an open time stays before the close hour. The minute list comes from a string
 * array resource. On confirm, the unit suffixes are stripped from the selected texts, which are
 * joined as HH:mm:00 and sent with the type to the OkCallBack set through setCallbackListener.
 */
package com.zalvafen.smarthome.ui.sdn.wifi;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.utils.LogUtils;
import com.zalvafen.smarthome.widget.sdn.widget.adapters.ArrayWheelAdapter;
import com.zalvafen.smarthome.widget.sdn.widget.adapters.ListWheelAdapter;
import com.zalvafen.smarthome.widget.sdn.widget.views.WheelView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WifiTimerPopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Type codes: 1 limits the hour list by closeTime and 2 by openTime; any other value leaves
     * the hour list empty.
     */
    private static final int OPEN_TIME = 1;
    private static final int CLOSE_TIME = 2;
    private int type;
    private WeakReference<Activity> mWeakRefActivity;
    private OkCallBack callBack;
    private String openTime;
    private String closeTime;

    private View mView;
    TextView btn_info_sure;
    TextView btn_info_cancel;
    WheelView wifi_timer_hour_wv;
    WheelView wifi_timer_minute_wv;
    List<String> hours;
    private String[] minutes;

    private ListWheelAdapter hourAdapter;
    private ArrayWheelAdapter minuteAdapter;

    public WifiTimerPopWindow(Context context, int type, String openTime,String closeTime){
        super(context);
        if (context instanceof Activity) {
            Activity mActivity = (Activity) context;
            mWeakRefActivity = new WeakReference<>(mActivity);
        }
        // Both times are stored before initView, which parses one of them: openTime for type 2,
        // closeTime for type 1. Each is expected to start with the hour, followed by a colon.
        this.type = type;
        this.openTime = openTime;
        this.closeTime = closeTime;
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
                .popupwindow_wifi_timer, null, false);
        setContentView(mView);

        btn_info_sure = mView.findViewById(R.id.btn_info_sure);
        btn_info_cancel = mView.findViewById(R.id.btn_info_cancel);
        wifi_timer_hour_wv = mView.findViewById(R.id.wifi_timer_hour_wv);
        wifi_timer_minute_wv = mView.findViewById(R.id.wifi_timer_minute_wv);

        btn_info_sure.setOnClickListener(this);
        btn_info_cancel.setOnClickListener(this);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Loaded before initData, which builds the minute adapter from this array.
        minutes = context.getResources().getStringArray(R.array.wifi_minutes);
        initView();
        initData();

    }

    public void setCallbackListener(OkCallBack callBack){
        this.callBack = callBack;
    }

    private void initView() {

        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        setFocusable(true);
        setOutsideTouchable(false);

        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.bottomToTopAnimStyle);

        hours = new ArrayList<>();
        if(type == CLOSE_TIME){
            // closing hour can only be at or after the opening hour
            int a = Integer.valueOf(openTime.split(":")[0].trim());
            // Example: openTime 07:30 gives a = 7 and the entries 07 时 through 23 时, 17 items;
            // single-digit hours are zero-padded.
            for(int i=a; i<24;i++){
                String s;
                if(i<10){
                    s = "0"+i+" 时";
                }else{
                    s = i+" 时";
                }
                hours.add(s);
            }
        }else if(type == OPEN_TIME){
            // opening hour must be before the closing hour; a closing hour of 0 means midnight
            int b = Integer.valueOf(closeTime.split(":")[0].trim());
            // Example: closeTime 00:00 becomes b = 24 and yields all 24 hours, 00 时 to 23 时, while
            // closeTime 18:00 yields 00 时 to 17 时.
            if(b == 0){
                b = 24;
            }
            for(int i = 0;i<b;i++){
                String s;
                if(i<10){
                    s = "0"+i+" 时";
                }else{
                    s = i+" 时";
                }
                hours.add(s);
            }
        }

        LogUtils.d("========aa======" + hours);

    }

    private void initData() {
        wifi_timer_hour_wv.setVisibleItems(5);
        wifi_timer_hour_wv.setCyclic(true);
        // Both adapters take the Activity from the weak reference, so this popup needs an Activity
        // context that is still alive when it is constructed.
        hourAdapter = new ListWheelAdapter(mWeakRefActivity.get(), hours);
        hourAdapter.setTextSize(18);
        wifi_timer_hour_wv.setViewAdapter(hourAdapter);
        // Both wheels start at index 0, the first entry in each list, so for a close time the
        // default hour equals the open hour.
        wifi_timer_hour_wv.setCurrentItem(0);

        wifi_timer_minute_wv.setVisibleItems(5);
        minuteAdapter = new ArrayWheelAdapter(mWeakRefActivity.get(),minutes);
        wifi_timer_minute_wv.setViewAdapter(minuteAdapter);
        wifi_timer_minute_wv.setCurrentItem(0);
        wifi_timer_minute_wv.setCyclic(true);

        minuteAdapter.setTextSize(18);
    }
    public void show() {
            // Anchors the popup at the center of the Activity's decor view.
            showAtLocation(mWeakRefActivity.get().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_info_sure:
                String hour = hourAdapter.getItemText(wifi_timer_hour_wv.getCurrentItem()).toString();
                String minute = minuteAdapter.getItemText(wifi_timer_minute_wv.getCurrentItem()).toString();
                // Example: hour 07 时 with a minute item 30 gives 07:30:00. The 时 and 分 suffixes
                // are removed, and seconds are always 00.
                String time = hour.replace("时","").trim()+":"+ minute.replace("分","").trim()+":"+"00";
                // callBack must be set through setCallbackListener before the confirm button is
                // tapped. The window is dismissed only after the callback returns.
                callBack.okListener(time,type);
                dismiss();
                break;
            case R.id.btn_info_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

}
