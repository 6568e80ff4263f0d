/*
 * Shows the selectable tracking modes of a device, one row per TpTcpModesBean, and leaves only the
 * tapped row marked as chosen. Binding styles each row from the bean's isChoose flag and shows an
 * arrow for mode type 4. A tap waits 300 ms on a Handler, then clears isChoose on every bean, sets
 * it on the tapped one and redraws the whole list. Only after that does it tell the listener, so
 * the listener sees the new selection already stored in the shared list.
 */
package com.zalvafen.smarthome.ui.tracker.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.tracker.bean.DeviceModeBean;

import java.util.List;

public class TrackerModeAdapter extends RecyclerView.Adapter<TrackerModeAdapter.ViewHolder> {

    private Context context;
    private List<DeviceModeBean.TpTcpModesBean> mData;
    private TrackerModeAdapter.OnChooseListener mOnChooseListener;

    /**
     * Bound to the looper of the thread that constructs the adapter. The delayed tap work runs
     * there and calls notifyDataSetChanged, so that thread must be the main thread.
     */
    private Handler mHandler = new Handler();

    public TrackerModeAdapter(Context context, List<DeviceModeBean.TpTcpModesBean> mData){
        this.context=context;
        this.mData=mData;

    }

    public interface OnChooseListener {
        void OnChoose(int position);
    }

    public void setOnChooseListener(TrackerModeAdapter.OnChooseListener mOnChooseListener){
        this.mOnChooseListener=mOnChooseListener;
    }


    @Override
    public TrackerModeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracker_mode, parent, false);
        return new TrackerModeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrackerModeAdapter.ViewHolder holder, final int position) {
        final DeviceModeBean.TpTcpModesBean bean=mData.get(position);
        holder.tv_mode.setText(bean.modeTypeName);
        holder.tv_modeDesc.setText(bean.emitRateStr);
        holder.tv_modeCustomQuota.setText(bean.getFrequencyStr());
        // Chosen rows get black text and the filled select icon, the others gray text and the
        // empty icon. Both branches set every styled view, so a recycled holder never keeps the
        // previous row's look.
        if(bean.isChoose){
            holder.tv_mode.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_modeCustomQuota.setTextColor(context.getResources().getColor(R.color.black));
            holder.tv_modeDesc.setTextColor(context.getResources().getColor(R.color.black));
            holder.img_select.setImageResource(R.mipmap.ic_tracker_model_select);
        }else {
            holder.tv_mode.setTextColor(context.getResources().getColor(R.color.main_textcolor_gray));
            holder.tv_modeCustomQuota.setTextColor(context.getResources().getColor(R.color.main_textcolor_gray));
            holder.tv_modeDesc.setTextColor(context.getResources().getColor(R.color.main_textcolor_gray));
            holder.img_select.setImageResource(R.mipmap.ic_tracker_model_select_n);
        }

        // Only mode type 4 shows the arrow; the else branch resets it to GONE so a recycled holder
        // does not keep it.
        if(bean.modeType==4){
            holder.image_arrow.setVisibility(View.VISIBLE);
        }else {
            holder.image_arrow.setVisibility(View.GONE);
        }
        holder.ll_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 300 ms delay postpones both the selection change and the callback. Several
                // taps inside that window each queue their own update, and the last one to run
                // decides the selection.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // All flags are cleared before one is set, which leaves a single chosen
                        // mode. For example, with three modes and a tap on index 2, the flags end
                        // as false, false, true.
                        for (int i=0;i<mData.size();i++){
                            mData.get(i).isChoose=false;
                        }
                        mData.get(position).isChoose=true;
                        notifyDataSetChanged();

                        // The listener runs after notifyDataSetChanged, so it can read the chosen
                        // bean from the shared list.
                        if(mOnChooseListener!=null)
                            mOnChooseListener.OnChoose(position);
                    }
                }, 300);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_mode;
        TextView tv_modeDesc;
        LinearLayout ll_mode;
        ImageView img_select;
        TextView tv_modeCustomQuota;
        ImageView image_arrow;

        public ViewHolder(View view) {
            super(view);
            tv_mode = (TextView) view.findViewById(R.id.tv_mode);
            tv_modeDesc = (TextView) view.findViewById(R.id.tv_mode_desc);
            ll_mode = (LinearLayout) view.findViewById(R.id.ll_mode);
            img_select = (ImageView) view.findViewById(R.id.image_select);
            tv_modeCustomQuota = (TextView) view.findViewById(R.id.tv_mode_custom_quota);
            image_arrow = (ImageView) view.findViewById(R.id.image_arrow);
        }
    }

}
