/*
 * Lists message log entries, each showing its time, warning type text and message body, with the
 * device name view always hidden. The numeric warning type only decides the colour of the status
 * text.
 */
package com.zalvafen.smarthome.ui.tracker.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.tracker.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private List<MessageBean.MessagesBean> mData;
    private String name, status;

    public MessageAdapter(List<MessageBean.MessagesBean> Data) {
        this.mData = Data;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_log_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MessageAdapter.ViewHolder holder, final int position) {
        MessageBean.MessagesBean data = mData.get(position);
        // Hidden on every bind, so this adapter never shows a device name.
        holder.device_name.setVisibility(View.GONE);
        holder.tv_time.setText(data.msgTime);
        holder.device_status.setText(data.deviceWarnTypeStr);
        holder.tv_msg_content.setText(data.showMsg);
        // Types 4 to 7 and any type above 8 get "#000000", while types up to 3 and type 8 get
        // "#FF0000". For example, type 5 uses "#000000", and types 2 and 8 use "#FF0000".
        if (data.deviceWarnType > 3 && data.deviceWarnType != 8) {
            setTextColor(holder.device_status, Color.parseColor("#000000"));
        } else {
            setTextColor(holder.device_status, Color.parseColor("#FF0000"));
        }
    }

    private void setTextColor(TextView deviceStatus, int color) {
        deviceStatus.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView device_status, tv_time, device_name, tv_msg_content;

        public ViewHolder(View itemView) {
            super(itemView);
            device_status = (TextView) itemView.findViewById(R.id.device_status);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            device_name = (TextView) itemView.findViewById(R.id.device_name);
            tv_msg_content = (TextView) itemView.findViewById(R.id.tv_msg_content);
        }
    }
}
