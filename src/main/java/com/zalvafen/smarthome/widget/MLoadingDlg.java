/*
 * Turns an existing view into a loading overlay: show and dismiss only switch its visibility, and
 * the message lives in a TextView inside it.
 */
package com.zalvafen.smarthome.widget;

import android.view.View;
import android.widget.TextView;

import com.zalvafen.smarthome.R;

public class MLoadingDlg {


    private View view;

    public MLoadingDlg(View view) {

        // The empty listener makes the view clickable, so taps on the overlay are consumed instead
        // of reaching views behind it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.view = view;

    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        view.setVisibility(View.GONE);
    }


    public void setTitle(String msg) {
        // The wrapped view must contain a TextView with id id_tv_loadingmsg, or findViewById
        // returns null and setText throws.
        TextView tv = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
        tv.setText(msg);

    }


    public boolean isShowing() {
        boolean b;
        // INVISIBLE counts as not showing; only VISIBLE returns true.
        if (view.getVisibility() == View.VISIBLE) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    public TextView getTitleView() {
        TextView tv = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
        return tv;
    }

    public void setCancelable(boolean b) {

    }


}
