/*
 * Single-choice list adapter for speed-up options, where one index, choice, is marked as selected.
 * The index starts at 0 and changes only through setChoice, which redraws all rows;
 * getSelectedItem reads the item at that index. getView styles each row from two facts: whether it
 * is the chosen index and whether its value is "1". Rows with value "1" show an indicator only
 * when chosen, while other rows always show one, with a different image when chosen.
 */
package com.zalvafen.smarthome.ui.sdn.speed.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.sdn.speed.entity.SpeedUpChoiceItem;

import java.util.List;

public class SpeedUpChoiceAdapter extends BaseAdapter {

    private List<SpeedUpChoiceItem> dataList;
    private       Context           context;
    private       LayoutInflater    inflater;
    /**
     * Index into dataList, not an id; notifyData does not reset it, so getSelectedItem throws if
     * the list has no item at this index, for example an empty list with choice 0.
     */
    private       int               choice;
    private final int               itemLayout;

    public SpeedUpChoiceAdapter(Context context, List<SpeedUpChoiceItem> data) {
        choice = 0;
        this.context = context;
        dataList = data;
        inflater = LayoutInflater.from(context);
        itemLayout = R.layout.adapter_speed_up_single_choice;
    }

    /**
     * Same as the other constructor but with a caller-supplied row layout, which must contain the
     * four view ids the holder looks up.
     */
    public SpeedUpChoiceAdapter(Context context, List<SpeedUpChoiceItem> data, @LayoutRes int itemLayout) {
        choice = 0;
        this.context = context;
        dataList = data;
        inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
    }

    public void notifyData(List<SpeedUpChoiceItem> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    public void setChoice(int choice) {
        this.choice = choice;
        notifyDataSetChanged();
    }

    public int getChoice() {
        return choice;
    }

    public SpeedUpChoiceItem getSelectedItem() {
        return dataList.get( choice );
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public SpeedUpChoiceItem getItem(int itemId) {
        return dataList.get( itemId );
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int itemId, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled row already carries its holder as its tag, so the view lookups run only once
        // per inflated row.
        if (view == null) {
            view = inflater.inflate( itemLayout, null );
            viewHolder = new ViewHolder( view );
            view.setTag( viewHolder );
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The icon image is hidden for every row, whatever the item.
        viewHolder.img.setVisibility( View.GONE );
        viewHolder.name.setText( dataList.get( itemId ).name );
        // Items without an address show an empty second line; setting it matters because a
        // recycled row may still hold an earlier item's text.
        if (dataList.get(itemId).speedAddress!=null) {
            viewHolder.speedUpName.setText( dataList.get( itemId ).speedAddress.getSpeedName() );
        }else {
            viewHolder.speedUpName.setText( "" );
        }

        // Example: with choice 2, the row at index 2 gets the primary colour and an indicator
        // image, and every other row gets dark gray.
        if (itemId == choice) {
            // 如果有选中的
            if (dataList.get( itemId ).value.equals("1")){
                // 如果是加速
                viewHolder.speedUpIndicator.setVisibility( View.VISIBLE );
                viewHolder.speedUpIndicator.setImageResource(R.mipmap.ic_shebei_xuanzhong );
            }else {
                // 如果自定义
                viewHolder.speedUpIndicator.setVisibility( View.VISIBLE );
                viewHolder.speedUpIndicator.setImageResource(R.mipmap.ic_right_blue);
            }
            viewHolder.speedUpName.setTextColor( context.getResources().getColor( R.color.colorPrimary ) );
            viewHolder.name.setTextColor( context.getResources().getColor( R.color.colorPrimary ) );
        } else {
            // 如果没有选中的
            if (dataList.get(itemId).value.equals( "1" )){
                // 如果是加速
                viewHolder.speedUpIndicator.setVisibility( View.INVISIBLE );
            }else {
                // 如果是自定义
                viewHolder.speedUpIndicator.setVisibility( View.VISIBLE );
                viewHolder.speedUpIndicator.setImageResource( R.mipmap.btn_dianxin_enter );
            }
            viewHolder.speedUpName.setTextColor( context.getResources().getColor( R.color.dark_gray ) );
            viewHolder.name.setTextColor( context.getResources().getColor( R.color.dark_gray ) );
        }
        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView name;
        TextView speedUpName;
        ImageView speedUpIndicator;

        ViewHolder(View v) {
            img = (ImageView) v.findViewById( R.id.speed_up_iv_icon );
            name = (TextView) v.findViewById( R.id.speed_up_tv_name );
            speedUpName = (TextView) v.findViewById( R.id.speed_up_name );
            speedUpIndicator = (ImageView) v.findViewById( R.id.speed_up_indicator );
        }
    }
}
