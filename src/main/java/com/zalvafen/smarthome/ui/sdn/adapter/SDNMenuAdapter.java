/*
 * BaseAdapter for a menu list of MenuItem rows, each showing an optional icon, a title and a
 * description. The caller supplies the row layout, which must contain the menu_image,
 * menu_title_text and menu_describe_text ids. Rows are recycled through a ViewHolder kept in the
 * view's tag. The list is logged at construction and each position as it is bound.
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
import com.zalvafen.smarthome.utils.LogUtils;

import java.util.List;

public class SDNMenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<MenuItem> dataList;
    /**
     * Fixed at construction, so every row uses the same layout and there is a single view type.
     */
    private final int itemLayout;

    public SDNMenuAdapter(Context context, List<MenuItem> data, @LayoutRes int itemLayout) {
        this.context = context;
        this.dataList = data;
        inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
        LogUtils.d("=====dataList======" + data);

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MenuItem getItem(int position) {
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
            // Inflating with a null parent drops the layout_* attributes on the item layout's root
            // element.
            convertView = inflater.inflate(itemLayout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An icon of 0 or below clears the image, so a recycled row does not keep the icon of
        // the row it showed before.
        if (dataList.get(position).icon > 0) {
            viewHolder.img.setImageResource(dataList.get(position).icon);
        } else {
            viewHolder.img.setImageDrawable(null);
        }
        // Title and description are always overwritten, so recycled rows never keep an earlier
        // row's text; null values show as empty text.
        viewHolder.title.setText(dataList.get(position).title);
        viewHolder.describe.setText(dataList.get(position).describe);

        // Logs once per row bind, which happens on every scroll and redraw.
        LogUtils.d("=====position======" + position);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView describe;
        ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.menu_image);
            title = (TextView) view.findViewById(R.id.menu_title_text);
            describe = (TextView) view.findViewById(R.id.menu_describe_text);
        }
    }

    /**
     * Data for one menu row, with public mutable fields. An icon of 0 or below means no image is
     * shown.
     */
    public static class MenuItem {
        public String title;
        public String describe;
        /**
         * Stored for the caller; the adapter itself never reads it.
         */
        public String method;
        @DrawableRes
        public int icon;

        public MenuItem(String title, String describe, String method, int icon) {
            this.title = title;
            this.describe = describe;
            this.method = method;
            this.icon = icon;
        }
    }
}
