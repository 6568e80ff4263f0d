/*
 * Shows a log of sensor alarm messages. Each row gives a date, a time with the device name, the
 * alarm label, the message text and, for most types, smoke, temperature, humidity and power
 * readings. The warn type string picks the label and which readings are shown in red. Type "7"
 * hides the readings block and takes its time from getWarnTime instead of the reading's app time.
 * The device name given to the constructor is the same for every row.
 */
package com.zalvafen.smarthome.ui.smokeSensor.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.smokeSensor.bean.MessageBean;
import com.zalvafen.smarthome.utils.Util;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private List<MessageBean> mData;
    private String name;
    /**
     * Set per row by the warn type chain. Because it is a field, a type outside that chain leaves
     * the label of the last row bound.
     */
    private String status;

    public MessageAdapter(List<MessageBean> data, String name) {
        mData = data;
        this.name = name;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_log_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder holder, int position) {
        MessageBean bean = mData.get(position);
        String type = bean.getWarnType();

            // The labels are fire warning, suspected fire, high temperature, battery and lost
            // connection. Types 1 and 2 show smoke and temperature in red, 3 only temperature and
            // 6 only power; the other readings turn black. Every color is set in each branch
            // because holders are reused for other rows.
            if (type.equals("1")) {
                status = "火灾预警";
                setTextColor(holder.tv_sm_num, Color.parseColor("#FF0000"));
                setTextColor(holder.tv_te_num, Color.parseColor("#FF0000"));
                setTextColor(holder.tv_humidity_num, Color.parseColor("#000000"));
                setTextColor(holder.tv_ep_num, Color.parseColor("#000000"));
                holder.la_bottom.setVisibility(View.VISIBLE);
            } else if (type.equals("2")) {
                status = "疑似火警";
                setTextColor(holder.tv_sm_num, Color.parseColor("#FF0000"));
                setTextColor(holder.tv_te_num, Color.parseColor("#FF0000"));
                setTextColor(holder.tv_humidity_num, Color.parseColor("#000000"));
                setTextColor(holder.tv_ep_num, Color.parseColor("#000000"));
                holder.la_bottom.setVisibility(View.VISIBLE);
            } else if (type.equals("3")) {
                status = "高温预警";
                setTextColor(holder.tv_sm_num, Color.parseColor("#000000"));
                setTextColor(holder.tv_te_num, Color.parseColor("#FF0000"));
                setTextColor(holder.tv_humidity_num, Color.parseColor("#000000"));
                setTextColor(holder.tv_ep_num, Color.parseColor("#000000"));
                holder.la_bottom.setVisibility(View.VISIBLE);
            } else if (type.equals("6")) {
                status = "电量告警";
                setTextColor(holder.tv_sm_num, Color.parseColor("#000000"));
                setTextColor(holder.tv_te_num, Color.parseColor("#000000"));
                setTextColor(holder.tv_humidity_num, Color.parseColor("#000000"));
                setTextColor(holder.tv_ep_num, Color.parseColor("#FF0000"));
                holder.la_bottom.setVisibility(View.VISIBLE);
            } else if (type.equals("7")) {
                status = "失联告警";
                holder.la_bottom.setVisibility(View.GONE);
            }
            // The time string must contain a space: the part before it goes to tv_time and the
            // part after it is put before the device name. Without a space, time[1] throws.
            if (type.equals("7")) {
                String[] time = bean.getWarnTime().split(" ");
                holder.tv_time.setText(time[0]);
                holder.device_name.setText(time[1] + " " + name);
                holder.device_status.setText(status);
                holder.tv_msg_content.setText(bean.getWarnContent());
            } else {
                // For the other types the time and readings come from getData. Each reading is
                // passed through Util.getRounding and given its unit: percent for smoke, humidity
                // and power, degrees Celsius for temperature.
                String[] time = bean.getData().getAppTime().split(" ");
                holder.tv_time.setText(time[0]);
                holder.device_name.setText(time[1] + " " + name);
                holder.device_status.setText(status);
                holder.tv_msg_content.setText(bean.getWarnContent());
                holder.tv_sm_num.setText(Util.getRounding(bean.getData().getSmoke()) + "%");
                holder.tv_te_num.setText(Util.getRounding(bean.getData().getTemp()) + "℃");
                holder.tv_humidity_num.setText(Util.getRounding(bean.getData().getDamp()) + "%");
                holder.tv_ep_num.setText(Util.getRounding(bean.getData().getPower()) + "%");
            }

    }

    private void setTextColor(TextView textView, int color) {
        textView.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView device_status;
        TextView tv_time;
        TextView device_name;
        TextView tv_msg_content;
        TextView tv_sm_num;
        TextView tv_te_num;
        TextView tv_humidity_num;
        TextView tv_ep_num;
        LinearLayout la_bottom;

        public ViewHolder(View view) {
            super(view);
            device_status = (TextView) view.findViewById(R.id.device_status);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            device_name = (TextView) view.findViewById(R.id.device_name);
            tv_msg_content = (TextView) view.findViewById(R.id.tv_msg_content);
            tv_sm_num = (TextView) view.findViewById(R.id.tv_sm_num);
            tv_te_num = (TextView) view.findViewById(R.id.tv_te_num);
            tv_humidity_num = (TextView) view.findViewById(R.id.tv_humidity_num);
            tv_ep_num = (TextView) view.findViewById(R.id.tv_ep_num);
            la_bottom = (LinearLayout) view.findViewById(R.id.la_bottom);
        }
    }
}
