/*
 * Shows a prompt with a title and a message from the dialog_alert layout. The texts are set in
 * onCreate from the values given to the constructor, and both buttons send their clicks to
 * onClick, which dismisses first and then calls the listener stored for that button's id.
 */
package com.zalvafen.smarthome.utils.sdn;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvafen.smarthome.R;

/**
 * 提示框：标题、内容，左（取消）右（确定）两个按钮。type 与中间按钮的监听不再使用（应用只用两个按钮的 type 2）。
 * A button closes the dialog, then calls its listener if one is set.
 */
public class DialogAlert extends Dialog implements View.OnClickListener {
    /**
     * Final and read only in onCreate, so the texts cannot change after construction.
     */
    private final String title;
    private final String content;
    private OnLiftClickListener onLiftClickListener;
    private OnRightClickListener onRightClickListener;

    public interface OnCenterClickListener {
        void onCenterClick(View view);
    }

    public interface OnLiftClickListener {
        void onLiftClick(View view);
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }

    public DialogAlert(Context context, String title, String content, int type) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        ((TextView) findViewById(R.id.dialog_alert_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_alert_content)).setText(content);
        findViewById(R.id.dialog_alert_left).setOnClickListener(this);
        findViewById(R.id.dialog_alert_right).setOnClickListener(this);
    }

    public void setOnCenterClickListener(OnCenterClickListener listener) {
    }

    public void setOnLiftClickListener(OnLiftClickListener listener) {
        onLiftClickListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        onRightClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so a listener that opens another dialog or finishes
        // the Activity does so with this one already closing.
        dismiss();
        int id = v.getId();
        // A click from any view other than the two buttons only dismisses.
        if (id == R.id.dialog_alert_left && onLiftClickListener != null) {
            onLiftClickListener.onLiftClick(v);
        } else if (id == R.id.dialog_alert_right && onRightClickListener != null) {
            onRightClickListener.onRightClick(v);
        }
    }
}
