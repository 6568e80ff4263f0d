/*
 * Single-selection list adapter. It keeps one chosen index and shows a choice indicator only on
 * that row. setChoice moves the index and redraws. getSelectedItem returns the item at that index.
 * Icons are optional, and rows use item_single_choice or a layout supplied by the caller.
 */
package com.zalvafen.smarthome.ui.sdn.adapter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;

import java.util.List;

public class SingleChoiceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first item counts as selected before any setChoice call; getSelectedItem
     * on an empty list therefore throws.
     */
    private int choice = 0;
    private List<ChoiceItem> dataList;
    private final int itemLayout;

    /**
     * Any layout used, default or custom, must contain iv_icon, tv_name and iv_choice_indicator,
     * or getView fails on the null views.
     */
    public SingleChoiceAdapter(Context context, List<ChoiceItem> data) {
        this.context = context;
        this.dataList = data;
        inflater = LayoutInflater.from(context);
        itemLayout = R.layout.item_single_choice;
    }

    public SingleChoiceAdapter(Context context, List<ChoiceItem> data, @LayoutRes int itemLayout) {
        this.context = context;
        this.dataList = data;
        inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
    }

    /**
     * No range check. For example, setChoice(5) with 3 items leaves no row showing the indicator,
     * and getSelectedItem then throws IndexOutOfBoundsException.
     */
    public void setChoice(int position) {
        choice = position;
        this.notifyDataSetChanged();
    }

    public ChoiceItem getSelectedItem() {
        return dataList.get(choice);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ChoiceItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (dataList.get(position).icon > 0) {
            viewHolder.img.setImageResource(dataList.get(position).icon);
            // Visibility is set back to VISIBLE because a recycled row may have been hidden for an
            // icon-less item.
            viewHolder.img.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the icon's space, so the name moves to where the icon would be.
            viewHolder.img.setVisibility(View.GONE);
        }
        viewHolder.name.setText(dataList.get(position).name);

        if (position == choice) {
            viewHolder.indicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the indicator's space, so rows line up the same whether selected or
            // not.
            viewHolder.indicator.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        ImageView indicator;

        ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            indicator = (ImageView) view.findViewById(R.id.iv_choice_indicator);
        }
    }

    public static class ChoiceItem {
        public String name;
        public String value;
        @DrawableRes
        public int icon;

        public ChoiceItem(String name, String value, int icon) {
            this.name = name;
            this.value = value;
            this.icon = icon;
        }

        /**
         * Sets icon to 0, which getView treats as no icon and hides the image.
         */
        public ChoiceItem(String name, String value) {
            this.name = name;
            this.value = value;
            this.icon = 0;
        }
    }
}
