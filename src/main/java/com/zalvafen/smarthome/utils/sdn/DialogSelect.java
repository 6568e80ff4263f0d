/*
 * A confirmation dialog with one message and left and right buttons, built from the dialog_select
 * layout in onCreate. Both buttons report to this dialog's onClick, which picks the listener by
 * view id.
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
 * 确认框：内容、左（取消）右（确定）两个按钮。A button closes the dialog, then calls its listener
 * if one is set.
 */
public class DialogSelect extends Dialog implements View.OnClickListener {
    /**
     * Set once by the constructor; onCreate copies it into the content view.
     */
    private final String content;
    private OnLiftClickListener onLiftClickListener;
    private OnRightClickListener onRightClickListener;

    public interface OnLiftClickListener {
        void onLiftClick(View view);
    }

    public interface OnRightClickListener {
        void onRightClick(View view);
    }

    public DialogSelect(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select);
        ((TextView) findViewById(R.id.dialog_select_content)).setText(content);
        findViewById(R.id.dialog_select_left).setOnClickListener(this);
        findViewById(R.id.dialog_select_right).setOnClickListener(this);
    }

    /**
     * A later call replaces the earlier listener; null makes the button close-only.
     */
    public void setOnLiftClickListener(OnLiftClickListener listener) {
        onLiftClickListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        onRightClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog closes even if the listener throws.
        dismiss();
        if (v.getId() == R.id.dialog_select_left && onLiftClickListener != null) {
            onLiftClickListener.onLiftClick(v);
        } else if (v.getId() == R.id.dialog_select_right && onRightClickListener != null) {
            onRightClickListener.onRightClick(v);
        }
    }
}
