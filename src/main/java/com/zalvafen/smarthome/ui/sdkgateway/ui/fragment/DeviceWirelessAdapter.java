/*
 * Turns a list of wireless-device entries into ListView rows built from the shared
 * adapter_mount_device_item layout. getView inflates a row only when no recycled view is given and
 * caches its children in a MyViewHolder kept in the tag. onBindViewHolder then loads the brand
 * image with Glide and writes the entry's text fields. notifyData replaces the list and redraws.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvafen.smarthome.R;

import java.util.List;

public class DeviceWirelessAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must not be null, because getCount and getItem use it directly.
     */
    private List<GatewayDeviceListBean.DataBean.WirelessDevicesBean> mDatas;

    public DeviceWirelessAdapter(Context context, List<GatewayDeviceListBean.DataBean.WirelessDevicesBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void notifyData(List<GatewayDeviceListBean.DataBean.WirelessDevicesBean> datas) {
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GatewayDeviceListBean.DataBean.WirelessDevicesBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so the id is not tied to a particular device.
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
        GatewayDeviceListBean.DataBean.WirelessDevicesBean item = mDatas.get(position);
        // The "" prefix makes a null URL reach Glide as the text "null" rather than as null.
        Glide.with(mContext).load("" + item.getBrandImgUrl()).into(holder.device_image);
        holder.device_item_type.setText(item.getDeviceName() == null ? "未知设备" : item.getDeviceName());
        // Each text field falls back to a fixed placeholder when its value is null, and each one
        // is rewritten on every bind so recycled rows never keep old values.
        holder.device_item_ip.setText(item.getIp() == null ? "--" : item.getIp());
        // Visibility is never changed here, so the MAC view keeps the layout's own setting, while
        // the other two adapters hide it.
        holder.device_item_port.setText(item.getDeviceMac() == null ? "--" : item.getDeviceMac());
        // This label gets fixed text here, whereas the other two adapters clear it.
        holder.typeText.setText("设备名称:");
    }

    class MyViewHolder {
        ImageView device_image;
        TextView device_item_type;
        TextView device_item_ip;
        TextView device_item_port;
        TextView typeText;

        public MyViewHolder(View convertView) {
            device_image = (ImageView) convertView.findViewById(R.id.device_image);
            device_item_type = (TextView) convertView.findViewById(R.id.device_item_type);
            device_item_ip = (TextView) convertView.findViewById(R.id.device_item_ip);
            device_item_port = (TextView) convertView.findViewById(R.id.device_item_port);
            typeText = (TextView) convertView.findViewById(R.id.typeText);
        }
    }

}
