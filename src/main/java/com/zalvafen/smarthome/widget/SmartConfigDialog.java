package com.zalvafen.smarthome.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.zalvafen.smarthome.R;

/**
 * Progress dialog shown while a device is configured onto the Wi-Fi. It does not close on Back or
 * on its cancel button by itself: the button calls the page's listener, which stops the
 * configuration and dismisses the dialog.
 */
public class SmartConfigDialog extends Dialog {
    private View.OnClickListener onCancelListener;

    public SmartConfigDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_smart_config);
        setCancelable(false);
        findViewById(R.id.smart_config_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                }
            }
        });
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        onCancelListener = listener;
    }
}
