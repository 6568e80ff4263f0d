/*
 * Turns a list of blacklisted-device entries into ListView rows built from the
 * adapter_mount_device_item layout. getView inflates a row only when no recycled view is offered,
 * and it stores a MyViewHolder in the view's tag so the child lookups happen once per row.
 * onBindViewHolder then fills that holder from the entry at the given position. The list belongs
 * to the caller, and notifyData replaces it and redraws.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvafen.smarthome.R;

import java.util.List;

public class DeviceBlackListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must not be null, because getCount and getItem call it without a check.
     */
    private List<GatewayDeviceListBean.DataBean.BlacklistBean> mDatas;

    public DeviceBlackListAdapter(Context context, List<GatewayDeviceListBean.DataBean.BlacklistBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void notifyData(List<GatewayDeviceListBean.DataBean.BlacklistBean> datas) {
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GatewayDeviceListBean.DataBean.BlacklistBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an entry's id changes when entries are added or
        // removed before it.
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
        GatewayDeviceListBean.DataBean.BlacklistBean item = mDatas.get(position);
        // Concatenating with "" turns a null URL into the text "null" instead of passing null to
        // Glide.
        Glide.with(mContext).load("" + item.getBrandImgUrl()).into(holder.device_image);
        // Every view is set on each bind because a recycled row still shows the previous entry's
        // content.
        holder.device_item_type.setText(item.getDeviceName() == null ? "未知设备" : item.getDeviceName());
        holder.device_item_port.setText(item.getDeviceMac() == null ? "--" : item.getDeviceMac());
        holder.device_item_port.setVisibility(View.GONE);
        holder.typeText.setText("");
        // TextUtils.isEmpty is true for both null and "", and either case hides the whole IP row
        // (the text view's parent). The else branch is needed to hide a row that a recycled view
        // had shown.
        if(!TextUtils.isEmpty(item.getIp())){
            ((View)holder.device_item_ip.getParent()).setVisibility(View.VISIBLE);
            holder.device_item_ip.setText(item.getIp());
        }else{
            ((View)holder.device_item_ip.getParent()).setVisibility(View.GONE);
        }

    }

    /**
     * Holds the row's child views, found once when the row is inflated and then reused on every
     * bind.
     */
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
