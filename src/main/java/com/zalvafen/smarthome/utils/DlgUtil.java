/*
 * Creates, but does not show, a loading Dialog from R.layout.dialog with the progress_dialog
 * style, a transparent window background, the given cancelable flag and the message set in
 * id_tv_loadingmsg; the caller shows and dismisses it.
 */
package com.zalvafen.smarthome.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalvafen.smarthome.R;

public class DlgUtil {

    public DlgUtil() {
    }

    public static Dialog createLoadingDlg(Context context, boolean canCancel, String msgInfo) {
        Dialog loadingDialog = new Dialog(context, R.style.progress_dialog);
        loadingDialog.setContentView(R.layout.dialog);
        loadingDialog.setCancelable(canCancel);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView)loadingDialog.findViewById(R.id.id_tv_loadingmsg)).setText(msgInfo);
        return loadingDialog;
    }
}
