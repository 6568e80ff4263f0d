/*
 * Shows named LocationBean entries as independent toggles. A chosen entry shows the check image
 * and black text, and the others hide the check and use gray text. A tap flips isChoose on the
 * shared bean and redraws the whole list, and the caller reads the selection back from its own
 * list.
 */
package com.zalvafen.smarthome.ui.tracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LocationBean;

import java.util.List;

public class EnclosureWeekSelectAdapter extends RecyclerView.Adapter<EnclosureWeekSelectAdapter.ViewHolder> {

    private Context context;
    private List<LocationBean> mData;

    public EnclosureWeekSelectAdapter(Context context, List<LocationBean> Data){
        this.context = context;
        this.mData = Data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enclosure_week, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final EnclosureWeekSelectAdapter.ViewHolder holder, final int position) {
        final LocationBean data = mData.get(position);
        holder.tv_week.setText(data.name);

        // Colour and check are set in both branches, so a recycled row never keeps the state of an
        // earlier item.
        if (data.isChoose){
            holder.image_hook.setVisibility(View.VISIBLE);
            holder.tv_week.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            holder.image_hook.setVisibility(View.GONE);
            holder.tv_week.setTextColor(context.getResources().getColor(R.color.main_textcolor_gray));
        }

        holder.tv_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection lives in the beans, not in the views, so it survives scrolling.
                // notifyDataSetChanged rebinds every row, which repaints the check and the text
                // colour. Any number of entries may be chosen at once.
                mData.get(position).isChoose = !mData.get(position).isChoose;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image_hook;
        TextView tv_week;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_week = (TextView) itemView.findViewById(R.id.tv_week);
            image_hook = (ImageView) itemView.findViewById(R.id.image_check);
        }
    }
}
