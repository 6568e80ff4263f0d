/*
 * Adapts a GirdItem array to a GridView. The count and items come straight from the array, and
 * each cell is inflated from the item layout with its label text, label color and icon background
 * taken from the matching entry.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;

public class GridAdapter extends BaseAdapter {
    private Context mContext;
    private GirdItem[] data;

    public GridAdapter(GirdItem[] data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh cell is inflated on every call and convertView is not reused, so nothing from an
        // earlier item carries over.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item, null);
        ImageView im = (ImageView) inflate.findViewById(R.id.im);
        TextView tv = (TextView) inflate.findViewById(R.id.tv);

        // textColorRid goes through getColor, so it must be a color resource id, not a raw color
        // value.
        tv.setTextColor(mContext.getResources().getColor(data[position].getTextColorRid()));
        tv.setText(data[position].getText());
        im.setBackgroundResource(data[position].getRidOn());
        return inflate;
    }
}
