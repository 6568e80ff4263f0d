/*
 * Static factory helpers that build, but do not show, common Android dialogs: item lists from a
 * resource or from a titled string array, a two-button confirm dialog, and a date picker preset to
 * today.
 */
package com.zalvafen.smarthome.ui.sdn.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

public class DialogUtils {
    private DialogUtils() {}

    public static AlertDialog createItemsDialog(Context context, int itemsRes, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(itemsRes, onClickListener);
        return builder.create();
    }

    public static DatePickerDialog createDatePickerDialog(
            Context context,
            DatePickerDialog.OnDateSetListener listener) {
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so the
        // fields pass straight through. The picker opens on the current date in the default time
        // zone.
        Calendar calendar = Calendar.getInstance();
        return new DatePickerDialog(context,
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static AlertDialog createConfirmDialog(Context context, String title,
                                                  String message, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The positive (确定) and negative (取消) buttons share one listener. It tells them apart by
        // its which argument, DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onClickListener)
                .setNegativeButton("取消", onClickListener);
        return  builder.create();
    }

    public static AlertDialog createItemsDialog(Context context, String title, String[] listItem,
                                                DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setItems(listItem, onClickListener);
        return  builder.create();
    }

}
