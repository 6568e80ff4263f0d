/*
 * Shows a dialog in the full-screen dialog style that holds a grid of icon-and-label cells, built
 * from the given GirdItem array through GridAdapter. Tapping any cell or cancelling closes it. The
 * dialog is created and shown inside this method, so callers get no handle to it.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalvafen.smarthome.R;

public class Dlg {

    public static void create(Context context, GirdItem[] simple) {
        final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);

        View inflate = LayoutInflater.from(context).inflate(R.layout.oop, null);
        GridView gridView = (GridView) inflate.findViewById(R.id.gridView);
        gridView.setAdapter(new GridAdapter(simple, context));
        gridView.setColumnWidth(simple.length);
        //item点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every position dismisses the dialog, and the tapped position is not passed on
                // anywhere.
                dialog.dismiss();
            }
        });

        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        //背景透明度
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Alpha sets the opacity of the whole dialog window, grid included, not only its backdrop.
        attributes.alpha = 0.6f;
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
    }
}
