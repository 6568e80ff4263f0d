package com.zalvafen.smarthome.utils.sdn;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalvafen.smarthome.R;

/**
 * 提示框：标题、内容，type 为 1 时只有中间按钮，为 2 时有左（取消）右（确定）两个按钮。
 * A button closes the dialog, then calls its listener if one is set.
 */
public class DialogAlert extends Dialog implements View.OnClickListener {
    private static final int TYPE_CENTER = 0x00000001;
    private final String title;
    private final String content;
    private final int type;
    private OnCenterClickListener onCenterClickListener;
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
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        ((TextView) findViewById(R.id.dialog_alert_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_alert_content)).setText(content);
        boolean center = type == TYPE_CENTER;
        findViewById(R.id.dialog_alert_center).setVisibility(center ? View.VISIBLE : View.GONE);
        findViewById(R.id.dialog_alert_left).setVisibility(center ? View.GONE : View.VISIBLE);
        findViewById(R.id.dialog_alert_right).setVisibility(center ? View.GONE : View.VISIBLE);
        findViewById(R.id.dialog_alert_center).setOnClickListener(this);
        findViewById(R.id.dialog_alert_left).setOnClickListener(this);
        findViewById(R.id.dialog_alert_right).setOnClickListener(this);
    }

    public void setOnCenterClickListener(OnCenterClickListener listener) {
        onCenterClickListener = listener;
    }

    public void setOnLiftClickListener(OnLiftClickListener listener) {
        onLiftClickListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        onRightClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.dialog_alert_center && onCenterClickListener != null) {
            onCenterClickListener.onCenterClick(v);
        } else if (id == R.id.dialog_alert_left && onLiftClickListener != null) {
            onLiftClickListener.onLiftClick(v);
        } else if (id == R.id.dialog_alert_right && onRightClickListener != null) {
            onRightClickListener.onRightClick(v);
        }
    }
}
