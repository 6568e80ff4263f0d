/*
 * Lists LocationBean entries as single-choice text rows, drawing the chosen one black and the rest
 * gray. A tap clears isChoose on every entry in the shared list, sets it on the tapped position
 * and redraws all rows. It then calls the listener with that position straight away, with no
 * delay.
 */
package com.zalvafen.smarthome.ui.tracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LocationBean;

import java.util.List;

public class TrackerTypeAdapter extends RecyclerView.Adapter<TrackerTypeAdapter.ViewHolder> {

    private Context context;
    private List<LocationBean> mData;
    private OnChooseListener mOnChooseListener;

    public TrackerTypeAdapter(Context context, List<LocationBean> mData){
        this.context=context;
        this.mData=mData;

    }

    public interface OnChooseListener {
        void OnChoose(int position);
    }

    public void setOnChooseListener(OnChooseListener mOnChooseListener){
        this.mOnChooseListener=mOnChooseListener;
    }


    @Override
    public TrackerTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracker_type, parent, false);
        return new TrackerTypeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrackerTypeAdapter.ViewHolder holder, final int position) {
        final LocationBean bean=mData.get(position);
        holder.tv_type.setText(bean.name);
        // Both colours are set explicitly so a recycled holder never keeps the colour of the row
        // it showed before.
        if(bean.isChoose){
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            holder.tv_type.setTextColor(context.getResources().getColor(R.color.main_textcolor_gray));
        }

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags live in the caller's list, so after a tap the caller sees the same
                // selection there. For example, tapping index 1 of three entries leaves false,
                // true, false.
                for (int i=0;i<mData.size();i++){
                    mData.get(i).isChoose=false;
                }
                mData.get(position).isChoose=true;
                notifyDataSetChanged();

                // The listener is optional; with none set, a tap still moves the selection.
                if(mOnChooseListener!=null)
                    mOnChooseListener.OnChoose(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_type;
        LinearLayout ll_item;

        public ViewHolder(View view) {
            super(view);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item);

        }
    }

}
