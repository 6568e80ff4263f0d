/*
 * Shows a list of AMap search Tip results, one row per tip with its name and address, and reports
 * a tapped row's position to an optional OnChooseListener. The caller owns the Tip list. The
 * adapter only reads it by position and never changes it, so the caller must notify the adapter
 * after editing the list.
 */
package com.zalvafen.smarthome.ui.tracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.zalvafen.smarthome.R;

import java.util.List;

public class EnclosureMapAddressAdapter extends RecyclerView.Adapter<EnclosureMapAddressAdapter.ViewHolder> {

    private Context context;
    private List<Tip> mData;
    private OnChooseListener mOnChooseListener;

    /**
     * 选择
     */
    public interface OnChooseListener{
        /**
         * Receives the adapter position of the tapped row, and the caller looks the Tip up in its
         * own list.
         */
        void OnChoose(int position);
    }

    public void setOnChooseListener(OnChooseListener onChooseListener){
        this.mOnChooseListener = onChooseListener;
    }

    public EnclosureMapAddressAdapter(Context context, List<Tip> Data){
        this.context = context;
        this.mData = Data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enclosure_address, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final EnclosureMapAddressAdapter.ViewHolder holder, final int position) {
        final Tip data = mData.get(position);
        holder.tv_name.setText(data.getName());
        holder.tv_address.setText(data.getAddress());

        // The click handler is attached only when a listener already exists at bind time. Rows
        // bound before setOnChooseListener stay unclickable until they are bound again.
        if (mOnChooseListener != null){
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnChooseListener.OnChoose(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Row count is read from the shared list on every call, so it follows the caller's
        // additions and removals once the caller notifies.
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        TextView tv_name,tv_address;

        public ViewHolder(View itemView) {
            super(itemView);

            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }
}
