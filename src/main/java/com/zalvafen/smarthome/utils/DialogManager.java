/*
 * Builds two-button CustomDialog popups for text entry and for plain prompts. Both methods inflate
 * a layout through CustomDialog, put the title and the given text into fixed view ids, and fill
 * the wifi_name label but leave it invisible. They then wire the buttons, and a null cancel
 * listener becomes one that only dismisses. showEditableDialog shows the dialog before returning
 * it, while showNormalModeDialog only returns it, so its caller must call show().
 */
package com.zalvafen.smarthome.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.widget.CustomDialog;

public class DialogManager {

    /**
     * 显示可编辑的对话框
     *
     * @param context           context
     * @param dialogTitle       dialogTitle
     * @param wifiName          wifiName
     * @param cancelOnclick     cancelOnclick
     * @param confirmOnclick    confirmOnclick
     */
    public static CustomDialog showEditableDialog(Context context, String dialogTitle, String wifiName, View.OnClickListener cancelOnclick, View.OnClickListener confirmOnclick) {
        // Both layouts must contain dialog_title, wifi_name, ed_wifi, btn_cancel and btn_confirm,
        // or a findViewById below returns null and the next setter throws.
        final CustomDialog dialog = new CustomDialog(context, R.layout.layout_dialog, R.style.Customdialog_theme);
        dialog.showDialog(2, 2);
        TextView mTitle = (TextView) dialog.getCustomView().findViewById(R.id.dialog_title);
        mTitle.setText(dialogTitle);
        TextView mWifiName = (TextView) dialog.getCustomView().findViewById(R.id.wifi_name);
        mWifiName.setVisibility(View.INVISIBLE);
        mWifiName.setText(wifiName);
        // The same text pre-fills the edit box; the confirm listener receives only the clicked
        // View, so it must reach the dialog's views itself to read the edited text.
        EditText mEdWifi = (EditText) dialog.getCustomView().findViewById(R.id.ed_wifi);
        mEdWifi.setText(wifiName);
        Button mBtnCancel = (Button) dialog.getCustomView().findViewById(R.id.btn_cancel);
        Button mBtnConfirm = (Button) dialog.getCustomView().findViewById(R.id.btn_confirm);
        if (cancelOnclick == null) {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }else {
            mBtnCancel.setOnClickListener(cancelOnclick);
        }
        // confirmOnclick has no default, and the dialog stays open after a click unless that
        // listener dismisses it.
        mBtnConfirm.setOnClickListener(confirmOnclick);
        dialog.show();
        return dialog;
    }

    public static Dialog showNormalModeDialog(Context context, String dialogTitle, String wifiName, View.OnClickListener cancelOnclick, View.OnClickListener confirmOnclick) {
        final CustomDialog dialog = new CustomDialog(context, R.layout.dlg_normal, R.style.Customdialog_theme);
        dialog.showDialog(2, 2);
        TextView mTitle = (TextView) dialog.getCustomView().findViewById(R.id.dialog_title);
        mTitle.setText(dialogTitle);
        TextView mWifiName = (TextView) dialog.getCustomView().findViewById(R.id.wifi_name);
        mWifiName.setVisibility(View.INVISIBLE);
        mWifiName.setText(wifiName);
        // In dlg_normal the ed_wifi view is read as a plain TextView, so the text is shown but not
        // edited.
        TextView mEdWifi = (TextView) dialog.getCustomView().findViewById(R.id.ed_wifi);
        mEdWifi.setText(wifiName);
        Button mBtnCancel = (Button) dialog.getCustomView().findViewById(R.id.btn_cancel);
        Button mBtnConfirm = (Button) dialog.getCustomView().findViewById(R.id.btn_confirm);
        if (cancelOnclick == null) {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }else {
            mBtnCancel.setOnClickListener(cancelOnclick);
        }
        mBtnConfirm.setOnClickListener(confirmOnclick);
        // Returned without show(), unlike showEditableDialog.
        return dialog;
    }


}
