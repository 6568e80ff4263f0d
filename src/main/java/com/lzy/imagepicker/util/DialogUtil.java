/*
 * Builds a loading dialog that is not yet shown, using the progress_dialog style and the dialog
 * layout, with the given message and cancel flag; the caller shows and dismisses it.
 */
package com.lzy.imagepicker.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lzy.imagepicker.R;

/**
 * Dialog辅助工具类
 * Dialog auxiliary utility
 */
public class DialogUtil {
    public static Dialog createLoadingDlg(Context mContext, boolean cancel,
                                          String msg) {
        Dialog dialog = new Dialog(mContext, R.style.progress_dialog);
        dialog.setContentView(R.layout.dialog);
        dialog.setCancelable(cancel);
        // The transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // The layout must contain id_tv_loadingmsg, or findViewById returns null and setText
        // throws a NullPointerException.
        TextView tv_dia_msg = (TextView) dialog
                .findViewById(R.id.id_tv_loadingmsg);
        tv_dia_msg.setText(msg);
        return dialog;
    }
}
