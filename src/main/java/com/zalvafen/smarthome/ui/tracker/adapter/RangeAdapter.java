/*
 * Shows LocationBean entries as single-choice buttons, where the chosen one gets the
 * btn_shape_choose_blue background and the rest get btn_shape_gray. A tap clears isChoose on every
 * bean, sets it on the tapped one and redraws all rows. Only then does it tell the optional
 * listener the position, so the listener sees the list already updated.
 */
package com.zalvafen.smarthome.ui.tracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LocationBean;

import java.util.List;

public class RangeAdapter extends RecyclerView.Adapter<RangeAdapter.ViewHolder> {

    private Context context;
    private List<LocationBean> mData;

    private OnChooseListener mOnChooseListener;

    public RangeAdapter(Context context, List<LocationBean> Data){
        this.context = context;
        this.mData = Data;
    }

    /**
     * 选择
     */
    public interface OnChooseListener{
        void OnChoose(int position);
    }

    public void setOnChooseListener(OnChooseListener onChooseListener){
        this.mOnChooseListener = onChooseListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.range_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RangeAdapter.ViewHolder holder, final int position) {
        final LocationBean data = mData.get(position);
        holder.tv_location.setText(data.name);

        // Both branches set a background, so a recycled row always reflects its current bean.
        if (data.isChoose){
            holder.tv_location.setBackgroundResource(R.drawable.btn_shape_choose_blue);
        }else {
            holder.tv_location.setBackgroundResource(R.drawable.btn_shape_gray);
        }

        holder.tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every bean first leaves exactly one entry chosen after the tap, even if
                // the list started with several chosen.
                for (int i=0;i<mData.size();i++){
                    mData.get(i).isChoose = false;
                }

                mData.get(position).isChoose = true;
                notifyDataSetChanged();

                // The listener is optional and is checked at click time, so it may be set before
                // or after rows are bound.
                if (mOnChooseListener != null){
                    mOnChooseListener.OnChoose(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout re_bg;
        TextView tv_location;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_location = (TextView) itemView.findViewById(R.id.tv_range);
            re_bg = (RelativeLayout) itemView.findViewById(R.id.re_bg);
        }
    }
}
