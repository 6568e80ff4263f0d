/*
 * Shows a full-width popup at the bottom of the screen with two caller-supplied texts and a cancel
 * view. The second text acts as the action: tapping it passes the click to the listener given to
 * the constructor and then dismisses the window, while cancel only dismisses. Both constructors
 * inflate the same layout and differ only in taking strings or string resource ids. show() anchors
 * the window to the hosting Activity's decor view when one is available.
 */
package com.zalvafen.smarthome.ui.sdn.widget;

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

import java.lang.ref.WeakReference;

public class DevicePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Held weakly so the popup does not keep the Activity from being garbage collected. It stays
     * null when the constructor receives a context that is not an Activity.
     */
    private WeakReference<Activity> mWeakRefActivity;
    private View mView;
    private View.OnClickListener myClickListener;


    private TextView popup_window_device_text_view1;

    private TextView popup_window_device_text_view2;

    private TextView popup_window_device_cancel;

    public DevicePopWindow(Context context, View.OnClickListener myClickListener, String text1, String text2) {

        if (context instanceof Activity) {
            Activity mActivity = (Activity) context;
            mWeakRefActivity = new WeakReference<>(mActivity);
        }
        this.myClickListener = myClickListener;
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
                .popupwindow_device, null, false);
        setContentView(mView);

        popup_window_device_text_view1 = mView.findViewById(R.id.popup_window_device_text_view1);
        popup_window_device_text_view2 = mView.findViewById(R.id.popup_window_device_text_view2);
        popup_window_device_cancel = mView.findViewById(R.id.popup_window_device_cancel);

        popup_window_device_text_view1.setText(text1);
        popup_window_device_text_view2.setText(text2);

        // Only text_view2 and cancel get this window as their listener. text_view1 only displays
        // text, so onClick receives just these two ids.
        popup_window_device_text_view2.setOnClickListener(this);
        popup_window_device_cancel.setOnClickListener(this);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initData();
    }

    /**
     * Takes string resource ids instead of strings; setText(int) resolves them, so each must be a
     * valid string resource.
     */
    public DevicePopWindow(Context context, View.OnClickListener myClickListener, int text1, int text2) {

        if (context instanceof Activity) {
            Activity mActivity = (Activity) context;
            mWeakRefActivity = new WeakReference<>(mActivity);
        }
        this.myClickListener = myClickListener;
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
                .popupwindow_device, null, false);
        setContentView(mView);

        popup_window_device_text_view1 = mView.findViewById(R.id.popup_window_device_text_view1);
        popup_window_device_text_view2 = mView.findViewById(R.id.popup_window_device_text_view2);
        popup_window_device_cancel = mView.findViewById(R.id.popup_window_device_cancel);

        popup_window_device_text_view1.setText(text1);
        popup_window_device_text_view2.setText(text2);

        popup_window_device_text_view2.setOnClickListener(this);
        popup_window_device_cancel.setOnClickListener(this);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initData();
    }

    private void initView() {

        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        // Made focusable so the popup receives key input, such as the back key, while it is shown.
        setFocusable(true);
        setOutsideTouchable(false);

        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.bottomToTopAnimStyle);
    }

    public void show() {

        // The guard prevents a second showAtLocation while the window is already visible. If no
        // Activity was captured, or it has been collected, the popup's own content view is used as
        // the anchor instead of the decor view.
        if (!isShowing()) {
            Activity activity = mWeakRefActivity != null ? mWeakRefActivity.get() : null;
            View parent = activity != null ? activity.getWindow().getDecorView() : mView;
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.popup_window_device_text_view2:
                // The listener runs before dismiss and receives text_view2 as the view, so callers
                // can act on the choice while the window is still showing.
                myClickListener.onClick(v);
                dismiss();
                break;
            case R.id.popup_window_device_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void initData() {

    }
}
