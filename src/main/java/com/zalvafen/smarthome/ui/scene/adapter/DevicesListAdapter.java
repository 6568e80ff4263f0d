/*
 * Fills a ListView row for each device with its name, an optional status line, a new-device dot
 * and an online/offline icon, and opens a device screen when the row is tapped. getView reuses
 * recycled rows through the ViewTag holder stored as the view's tag, then rebinds every widget
 * from the DataBean at that position. The tap handler calls toMachine, which picks an activity
 * class from the bean's supplier code and, for one supplier, its type code, then starts it with
 * the bean attached. The list and the activity are held by reference and shared by both paths.
 */
package com.zalvafen.smarthome.ui.scene.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.DevicesListBean;
import com.zalvafen.smarthome.ui.equipment.AirConditionerOpActivity;
import com.zalvafen.smarthome.ui.equipment.WaterHeaterActivity;
import com.zalvafen.smarthome.ui.sdkHaier.CleanRobotActivity;
import com.zalvafen.smarthome.ui.sdkaircheck720.AirCheckActivity;
import com.zalvafen.smarthome.ui.sdkgateway.ui.GatewayActivity;
import com.zalvafen.smarthome.ui.sdkyj.WaterPurifierActivity;

import java.util.List;

public class DevicesListAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes to this list show after notifyDataSetChanged;
     * getCount and getView read it directly.
     */
    private List<DevicesListBean.DataBean> dataList;
    private BaseActivity mContext;

    /**
     * The context must be a BaseActivity or the cast throws ClassCastException; it is needed for
     * loadCircleImageView and for starting activities.
     */
    public DevicesListAdapter(List<DevicesListBean.DataBean> list, Context context) {
        this.dataList = list;
        this.mContext = (BaseActivity)context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Guards get(position) on an empty list; then getCount is 0 so rows are normally not
        // requested, and convertView is returned unchanged.
        if (dataList.size() > 0) {

            final DevicesListBean.DataBean bean = dataList.get(position);
            // This fresh holder is only filled for a newly inflated row; for a recycled row it is
            // replaced by the holder saved in the view's tag.
            ViewTag viewTag = new ViewTag();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_device_list, null);
                viewTag.device_icon = (ImageView) convertView.findViewById(R.id.device_icon);
                viewTag.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewTag.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                viewTag.redDot = convertView.findViewById(R.id.redDot);
                viewTag.im_onlineStatus = convertView.findViewById(R.id.im_onlineStatus);
                convertView.setTag(viewTag);
            }else {
                viewTag = (ViewTag) convertView.getTag();
            }
            viewTag.tv_name.setText(bean.getName());
            // Null or empty status text hides the line with GONE so it takes no space; each branch
            // sets visibility explicitly because a recycled row may still carry the previous
            // item's state.
            if (TextUtils.isEmpty(bean.getStatuContents())) {
                viewTag.tv_type.setVisibility(View.GONE);
            }
            else{
                viewTag.tv_type.setVisibility(View.VISIBLE);
                viewTag.tv_type.setText(bean.getStatuContents());
            }

            // Only the value 1 shows the dot; 0 or any other value hides it.
            if (1 == bean.getIsRedPoint()) {//新设备添加提示
                viewTag.redDot.setVisibility(View.VISIBLE);
            }
            else{
                viewTag.redDot.setVisibility(View.GONE);
            }

            // Only the first status entry is read: exactly "TRUE" (case-sensitive) picks the
            // online icon, anything else the offline one. With no status list the icon is
            // INVISIBLE, keeping its space, unlike tv_type which uses GONE.
            if (bean.getStatus() != null && bean.getStatus().size() > 0) {
                viewTag.im_onlineStatus.setVisibility(View.VISIBLE);
                if (bean.getStatus().get(0).getValue().equals("TRUE")) {
                    viewTag.im_onlineStatus.setBackgroundResource(R.drawable.m_new_icon_online_status_icon);
                }
                else{
                    viewTag.im_onlineStatus.setBackgroundResource(R.drawable.m_new_icon_offline_status_icon);
                }
            }
            else {
                viewTag.im_onlineStatus.setVisibility(View.INVISIBLE);
            }

            mContext.loadCircleImageView(mContext, viewTag.device_icon, bean.getDeviceIcon());

            // Set on every bind, not only at inflation, so a recycled row opens the bean it now
            // shows rather than the one it was first created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toMachine(bean);
                }
            });
        }
        return convertView;
    }

    static class ViewTag{
        private ImageView device_icon;
        private TextView tv_name;
        private TextView tv_type;
        private View redDot;
        private View im_onlineStatus;
    }

    /**
     * TIANYI, HEALTH and YAJIN each map straight to one activity, while HAIER is split further by
     * type code; any other supplier leaves intent null and the tap does nothing.
     */
    private void toMachine(DevicesListBean.DataBean dataBean) {
        Intent intent = null;
        Bundle mBundle = new Bundle();
        switch (dataBean.getSupplyCode()) {
            case "TIANYI":
                intent = new Intent(mContext, GatewayActivity.class);
                break;
            case "HAIER":
                // A null type code becomes "-1", which matches no case; for example HAIER with
                // type null or "07" leaves intent null and the method returns early.
                String deviceType = dataBean.getType().getType() == null ? "-1" : dataBean.getType().getType();
                switch (deviceType) {
                    case "06":
                        intent = new Intent(mContext, WaterHeaterActivity.class);
                        break;
                    case "02"://空调
                        intent = new Intent(mContext, AirConditionerOpActivity.class);
                        break;
                    case "14":
                        intent = new Intent(mContext, CleanRobotActivity.class);
                        break;
                }
                break;
            case "HEALTH":
                intent = new Intent(mContext, AirCheckActivity.class);
                break;
            case "YAJIN":
                intent = new Intent(mContext, WaterPurifierActivity.class);
                break;
        }

        // Unknown supplier or device type: nothing to open
        if (intent == null) {
            return;
        }
        // The whole bean goes to whichever activity was chosen, under the key "deviceItem".
        mBundle.putSerializable("deviceItem", dataBean);
        intent.putExtras(mBundle);
        mContext.startActivity(intent);
    }
}
