/*
 * RecyclerView adapter that renders mounted-device rows. Each row shows an image loaded through
 * Glide from the device's image path, plus its type, IP and MAC. The list is kept by reference,
 * and notifyData swaps in a new list and redraws every row.
 */
package com.zalvafen.smarthome.ui.sdn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.response.MountingDeviceResponse;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.MyViewHolder> {

    List<MountingDeviceResponse.DeviceList> mDatas;
    private Context mContext;

    public DeviceListAdapter(Context context, List<MountingDeviceResponse.DeviceList> datas){
        mContext = context;
        mDatas = datas;
    }

    /**
     * Replaces the list reference and refreshes the whole list; there are no per-item change
     * notifications, so rows are rebound rather than animated.
     */
    public void notifyData(List<MountingDeviceResponse.DeviceList> datas){
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_mount_device_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
         MountingDeviceResponse.DeviceList deviceList = mDatas.get(position);
         Glide.with(mContext).load(deviceList.getMount_device_img_path()).into(holder.device_image);
         // A null type shows the fixed label "未知设备" (unknown device) instead of an empty text.
         holder.device_item_type.setText(deviceList.getMount_device_type() == null ? "未知设备" : deviceList.getMount_device_type());
         holder.device_item_ip.setText(deviceList.getMount_device_ip());
         // The MAC value is written into the view held as device_item_port.
         holder.device_item_port.setText(deviceList.getMount_device_mac());
    }

    @Override
    public int getItemCount() {
        // mDatas must not be null; a null list from the constructor or notifyData makes this call
        // throw.
        return mDatas.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the view tree
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView device_image;
        TextView device_item_type;
        TextView device_item_ip;
        TextView device_item_port;


        public MyViewHolder(View itemView) {
            super(itemView);

            device_image = (ImageView) itemView.findViewById(R.id.device_image);
            device_item_type = (TextView) itemView.findViewById(R.id.device_item_type);
            device_item_ip = (TextView) itemView.findViewById(R.id.device_item_ip);
            device_item_port = (TextView) itemView.findViewById(R.id.device_item_port);

        }

    }
}
