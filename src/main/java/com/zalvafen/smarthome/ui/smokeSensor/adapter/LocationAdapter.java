/*
 * Shows location chips with single selection. A tap clears isChoose on every bean in mData, sets
 * it on the tapped bean, redraws all rows and then reports the position to an optional
 * OnChooseListener. The chosen chip gets the blue background and all others the gray one.
 */
package com.zalvafen.smarthome.ui.smokeSensor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LocationBean;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {

    private List<LocationBean> mData;
    private Context context;
    private OnChooseListener mOnChooseListener;

    public LocationAdapter(Context context, List<LocationBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    public void setOnChooseListener(OnChooseListener mOnChooseListener) {
        this.mOnChooseListener = mOnChooseListener;
    }

    @Override
    public LocationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationAdapter.ViewHolder holder, final int position) {
        LocationBean bean = mData.get(position);
        holder.tv_location.setText(bean.name);

        // The triangle appears only on the chosen item whose code is "4". Otherwise it is
        // INVISIBLE rather than GONE, so the row keeps the same size.
        if (bean.isChoose) {
            if (bean.code.equals("4")) {
                // 只有 code 为 4 的位置显示三角标
                holder.image_up.setVisibility(View.VISIBLE);
            } else {
                holder.image_up.setVisibility(View.INVISIBLE);
            }
            holder.tv_location.setBackgroundResource(R.drawable.btn_shape_choose_blue);
        } else {
            holder.image_up.setVisibility(View.INVISIBLE);
            holder.tv_location.setBackgroundResource(R.drawable.btn_shape_gray);
        }
        holder.tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting one leaves exactly the tapped item chosen.
                // The position used is the one this holder had at bind time.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).isChoose = false;
                }
                mData.get(position).isChoose = true;
                // Redraws all rows so the chip chosen before loses its highlight. The listener
                // runs only after the beans are already updated.
                notifyDataSetChanged();
                if (mOnChooseListener != null) {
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
        TextView tv_location;
        RelativeLayout re_bg;
        ImageView image_up;

        public ViewHolder(View view) {
            super(view);
            tv_location = (TextView) view.findViewById(R.id.tv_location);
            re_bg = (RelativeLayout) view.findViewById(R.id.re_bg);
            image_up = (ImageView)view.findViewById(R.id.image_triangle_up);
        }
    }

    /**
     * Called with the position of the item that was just chosen.
     */
    public interface OnChooseListener {
        void OnChoose(int position);
    }
}
