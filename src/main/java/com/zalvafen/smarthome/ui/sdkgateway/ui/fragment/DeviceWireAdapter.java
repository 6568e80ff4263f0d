/*
 * Turns a list of wired-device entries into ListView rows built from the shared
 * adapter_mount_device_item layout. getView reuses a recycled row when one is offered and keeps a
 * MyViewHolder in its tag, and onBindViewHolder writes the entry's text into it. Unlike the other
 * two device adapters, it loads no image and it fills the brand view. notifyData replaces the list
 * and redraws.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;

import java.util.List;

public class DeviceWireAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must not be null, because getCount and getItem read it directly. It is the caller's list
     * object, not a copy.
     */
    private List<GatewayDeviceListBean.DataBean.WireDevicesBean> mDatas;

    public DeviceWireAdapter(Context context, List<GatewayDeviceListBean.DataBean.WireDevicesBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void notifyData(List<GatewayDeviceListBean.DataBean.WireDevicesBean> datas) {
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GatewayDeviceListBean.DataBean.WireDevicesBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mount_device_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    public void onBindViewHolder(MyViewHolder holder, final int position) {
        GatewayDeviceListBean.DataBean.WireDevicesBean item = mDatas.get(position);
        // A null name or IP shows a fixed placeholder instead. The IP row stays visible either
        // way, unlike in the blacklist adapter.
        holder.device_item_type.setText(item.getDeviceName() == null ? "未知设备" : item.getDeviceName());
        holder.device_item_ip.setText(item.getIp() == null ? "--" : item.getIp());
        holder.device_item_port.setText(item.getDeviceMac() == null ? "--" : item.getDeviceMac());
        // The MAC text is written but its view is hidden on every bind, so it never shows in this
        // list.
        holder.device_item_port.setVisibility(View.GONE);
        // The label is cleared on each bind so that no recycled text remains.
        holder.typeText.setText("");
        holder.id_Brand.setText(item.getBrand());
    }

    class MyViewHolder {
        ImageView device_image;
        TextView device_item_type;
        TextView device_item_ip;
        TextView device_item_port;
        TextView typeText;
        /**
         * Looked up only by this adapter's holder, since the other adapters leave the brand view
         * untouched.
         */
        TextView id_Brand;

        public MyViewHolder(View convertView) {
            device_image = (ImageView) convertView.findViewById(R.id.device_image);
            device_item_type = (TextView) convertView.findViewById(R.id.device_item_type);
            device_item_ip = (TextView) convertView.findViewById(R.id.device_item_ip);
            device_item_port = (TextView) convertView.findViewById(R.id.device_item_port);
            typeText = (TextView) convertView.findViewById(R.id.typeText);
            id_Brand = (TextView) convertView.findViewById(R.id.id_Brand);
        }
    }

}
