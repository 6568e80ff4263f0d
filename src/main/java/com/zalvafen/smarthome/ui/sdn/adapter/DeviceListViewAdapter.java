/*
 * ListView adapter for the same mounted-device rows. getView reuses recycled rows through a holder
 * stored in the view's tag and delegates filling to onBindViewHolder. Binding matches the
 * RecyclerView version and also writes the MAC into an id_Brand view. notifyData swaps the list
 * reference and redraws.
 */
package com.zalvafen.smarthome.ui.sdn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.response.MountingDeviceResponse;

import java.util.List;

public class DeviceListViewAdapter extends BaseAdapter {

    List<MountingDeviceResponse.DeviceList> mDatas;
    private Context mContext;

    public DeviceListViewAdapter(Context context, List<MountingDeviceResponse.DeviceList> datas){
        mContext = context;
        mDatas = datas;
    }

    public void notifyData(List<MountingDeviceResponse.DeviceList> datas){
        mDatas = datas;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the list is stored as given, so later changes to it show up
        // only after notifyDataSetChanged.
        return mDatas.size();
    }

    @Override
    public MountingDeviceResponse.DeviceList getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across notifyData calls that reorder
        // or replace items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A row is inflated and its holder created only when no recycled view is offered. The
        // holder rides on the view's tag, so later calls skip the findViewById lookups.
        if (convertView == null){
            // Passing parent with attachToRoot false applies the parent's layout params to the row
            // while leaving attachment to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_mount_device_item,parent,false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // Binding runs on every call, because a recycled view still shows the previous row's data
        // until it is overwritten.
        onBindViewHolder(holder, position);

        return convertView;
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
         MountingDeviceResponse.DeviceList deviceList = mDatas.get(position);
         Glide.with(mContext).load(deviceList.getMount_device_img_path()).into(holder.device_image);
         holder.device_item_type.setText(deviceList.getMount_device_type() == null ? "未知设备" : deviceList.getMount_device_type());
         holder.device_item_ip.setText(deviceList.getMount_device_ip());
         holder.device_item_port.setText(deviceList.getMount_device_mac());
         // id_Brand receives the same MAC value as device_item_port.
         holder.id_Brand.setText(deviceList.getMount_device_mac());
    }

    /**
     * Plain holder object, not a RecyclerView.ViewHolder, since BaseAdapter keeps no holder
     * itself.
     */
    class MyViewHolder {

        ImageView device_image;
        TextView device_item_type;
        TextView device_item_ip;
        TextView device_item_port;

        TextView id_Brand;

        public MyViewHolder(View itemView) {
            device_image = (ImageView) itemView.findViewById(R.id.device_image);
            device_item_type = (TextView) itemView.findViewById(R.id.device_item_type);
            device_item_ip = (TextView) itemView.findViewById(R.id.device_item_ip);
            device_item_port = (TextView) itemView.findViewById(R.id.device_item_port);
            id_Brand = (TextView) itemView.findViewById(R.id.id_Brand);
        }

    }
}
