/*
 * Binds device entries to list rows showing icon, name, share and online badges, warning icons and
 * a status line. getView recycles row views through a ViewTag and records on each bean the tag
 * currently showing it, which lets updateItem redraw one visible row without rebinding the whole
 * list. setData resets the warning icons and applies per-supply-code content, then setDefaultData
 * applies name, share state, online state and image, so its offline branch overrides what the
 * type-specific step set.
 */
package com.zalvafen.smarthome.ui.main.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.main.beans.MainTab1DeviceListBean;
import com.zalvafen.smarthome.ui.main.fragment.tab1.MainTab1Fragment;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.utils.Util;
import com.zalvafen.smarthome.widget.ScrollTextView;

import java.util.List;

/**
 * 设备适配
 */
public class DevicesListAdapter extends BaseAdapter {
    /**
     * The list is kept by reference, so getCount and getView read the caller's current contents.
     */
    private List<MainTab1DeviceListBean> dataList;
    private BaseActivity mContext;
    private MainTab1Fragment tab1Fragment;

    public DevicesListAdapter(List<MainTab1DeviceListBean> dataList, MainTab1Fragment tab1Fragment) {
        this.dataList = dataList;
        // The fragment must already be attached, because its activity is cast to BaseActivity and
        // used for inflation, colours and image loading.
        mContext = (BaseActivity) tab1Fragment.getActivity();
        this.tab1Fragment = tab1Fragment;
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
        ViewTag vt;
        MainTab1DeviceListBean data = dataList.get(position);
        if (convertView == null) {//不存在，进行控件的查找
            vt = new ViewTag();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_device_list, null);
            vt.im_onlineStatus = convertView.findViewById(R.id.im_onlineStatus);
            vt.fireWar = (ImageView) convertView.findViewById(R.id.im_fire);
            vt.tempWar = (ImageView) convertView.findViewById(R.id.im_temp);
            vt.device_icon = (ImageView) convertView.findViewById(R.id.device_icon);
            vt.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vt.im_shareStatus = convertView.findViewById(R.id.im_shareStatus);
            vt.tv_type1 = (ScrollTextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(vt);
        } else {//找到
            vt = (ViewTag) convertView.getTag();
        }
        // A recycled row may still be recorded on the bean it showed before; clearing that link
        // keeps updateItem from redrawing a row that now shows another device. Example: when a row
        // moves from bean 2 to bean 7, bean 2's tag becomes null and bean 7 takes it.
        for (MainTab1DeviceListBean other : dataList) {
            if (other != data && other.getViewTag() == vt) other.setViewTag(null);
        }
        data.setViewTag(vt);
        // true lets setDefaultData load the network icon; updateItem passes false so a refresh
        // keeps the current image.
        setData(data, vt, true);
        return convertView;
    }

    /**
     * 设置
     */
    private void setData(MainTab1DeviceListBean data, ViewTag vt, boolean isCallick) {

        try {
            DeviceNewBean.DataBean deviceNewBean = data.getDevice();
            // Both warning icons are reset first because the row may be recycled; warn type 1 or 2
            // then shows the fire icon and 3 the temperature icon.
            vt.fireWar.setVisibility(View.GONE);
            vt.tempWar.setVisibility(View.GONE);
            if (deviceNewBean.getmWarnTypeIcon() == 1 || deviceNewBean.getmWarnTypeIcon() == 2) {
                vt.fireWar.setVisibility(View.VISIBLE);
            } else if (deviceNewBean.getmWarnTypeIcon() == 3) {
                vt.tempWar.setVisibility(View.VISIBLE);
            }
            vt.tv_type1.setVisibility(View.VISIBLE);
            vt.im_onlineStatus.setVisibility(View.VISIBLE);
            vt.tv_name.setTextColor(mContext.getResources().getColor(R.color.black80));
            // TCP and NB build their own status line, YAJIN hides the online badge, add is the
            // add-device tile with a local icon, grey name and no status line, and any other code
            // shows the server status text.
            switch (deviceNewBean.getSupplyCode()) {//根据产品类型进行区别化图标显示
                case "TCP":
                    setTrakerData(vt, deviceNewBean);
                    break;
                case "YAJIN":
                    vt.im_onlineStatus.setVisibility(View.GONE);
                    break;
                case "add":
                    vt.im_onlineStatus.setVisibility(View.GONE);
                    mContext.loadFromDrawable(mContext, vt.device_icon, R.drawable.sadd);
                    vt.tv_name.setTextColor(mContext.getResources().getColor(R.color.main_gray_pading_color2));
                    vt.tv_type1.setVisibility(View.GONE);
                    break;
                case "NB":
                    setNBData(vt, deviceNewBean);
                    break;
                default:
                    vt.tv_type1.setText(deviceNewBean.getStatuContents());
                    break;
            }
                setDefaultData( vt, deviceNewBean, isCallick);
        } catch (Exception e) {

        }
    }


    private void setDefaultData(ViewTag vt, DeviceNewBean.DataBean deviceNewBean, boolean isCallick) {
        //判断共享状态
        vt.tv_name.setText(deviceNewBean.getName());
        // Share types "3" and "1" each get their own badge; any other value, including null, hides
        // the badge.
        if (TextUtils.equals("3", deviceNewBean.getShareType())) {
            vt.im_shareStatus.setBackgroundResource(R.drawable.new_pic_guanzhu);
            vt.im_shareStatus.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals(deviceNewBean.getShareType(), "1")) {
            vt.im_shareStatus.setBackgroundResource(R.drawable.m_new_icon_share_status_icon);
            vt.im_shareStatus.setVisibility(View.VISIBLE);
        } else {
            vt.im_shareStatus.setVisibility(View.GONE);
        }
        //判断在线状态
        if (TextUtils.equals(deviceNewBean.getIsOnline(), "TRUE")) { //在线
            vt.im_onlineStatus.setBackgroundResource(R.drawable.m_new_icon_online_status_icon);
        } else { //离线
            vt.im_onlineStatus.setBackgroundResource(R.drawable.m_new_icon_offline_status_icon);
            vt.fireWar.setVisibility(View.GONE);//离线时不显示报警信息,温度过高等报警图标
            vt.tempWar.setVisibility(View.GONE);
            vt.tv_type1.setText(deviceNewBean.getStatuContents());
        }

        //加载图片
        if (isCallick && !TextUtils.equals(deviceNewBean.getSupplyCode(), "add"))//添加新设备不加载
            mContext.loadCircleImageView(mContext, vt.device_icon, deviceNewBean.getDeviceIcon());//默认加载网络
    }

    /**
     * 位置设备
     */

    @SuppressLint("SetTextI18n")
    private void setTrakerData(ViewTag vt, DeviceNewBean.DataBean deviceNewBean) {
        // Online trackers redo the warnings: type 6 shows the low-battery image and 1, 2 or 8 the
        // danger image, both on the fire view, while a type 3 temperature icon set by setData is
        // hidden.
        if (TextUtils.equals(deviceNewBean.getIsOnline(), "TRUE")) { //在线
            // 设备报警状态
            vt.fireWar.setVisibility(View.GONE);
            vt.tempWar.setVisibility(View.GONE);
            if (deviceNewBean.getmWarnTypeIcon() == 6) {
                vt.fireWar.setVisibility(View.VISIBLE);
                vt.fireWar.setBackgroundResource(R.mipmap.ic_low_battery_warning);
            } else if (deviceNewBean.getmWarnTypeIcon() == 1 || deviceNewBean.getmWarnTypeIcon() == 2 || deviceNewBean.getmWarnTypeIcon() == 8) {
                vt.fireWar.setVisibility(View.VISIBLE);
                vt.fireWar.setBackgroundResource(R.mipmap.ic_danger_warning);
            }
            StringBuilder sb = new StringBuilder();
            // Power is truncated to int before the checks: 3.7 becomes 3 and shows 电量:<5%, -1 adds
            // no battery text, and 42.6 appends the value from Util.getRounding.
            int aewfegb = (int) deviceNewBean.getPower();
            if (aewfegb >= 0 && aewfegb < 5) {//可能为0
                sb.append("电量:<5%");
            } else if (aewfegb != -1) {
                sb.append("电量:" + Util.getRounding(deviceNewBean.getPower()) + "%");
            }

            // Either the update time or 更新中... ends the line; the last setText below covers both
            // branches.
            if (!TextUtils.isEmpty(deviceNewBean.getPowerTime())) {
                sb.append(" 设备信息更新于");
                sb.append(deviceNewBean.getPowerTime());
            } else {
                sb.append(" 更新中...");
                //开启滚动
                vt.tv_type1.setText(sb.toString());
                vt.tv_type1.setSelected(true);
            }
            vt.tv_type1.setText(sb.toString());

        } else {
            vt.tv_type1.setText(deviceNewBean.getStatuContents());
        }
    }

    /**
     * NB设备
     */
    @SuppressLint("SetTextI18n")
    private void setNBData(ViewTag vt, DeviceNewBean.DataBean deviceNewBean) {
        if (TextUtils.equals(deviceNewBean.getIsOnline(), "TRUE")) { //在线
            // 设备报警状态
            vt.fireWar.setVisibility(View.GONE);
            vt.tempWar.setVisibility(View.GONE);
            if (deviceNewBean.getmWarnTypeIcon() == 6) {
                vt.fireWar.setVisibility(View.VISIBLE);
                vt.fireWar.setBackgroundResource(R.mipmap.ic_low_battery_warning);
            } else if (deviceNewBean.getmWarnTypeIcon() == 1 || deviceNewBean.getmWarnTypeIcon() == 2 || deviceNewBean.getmWarnTypeIcon() == 8) {
                vt.fireWar.setVisibility(View.VISIBLE);
                vt.fireWar.setBackgroundResource(R.mipmap.ic_danger_warning);
            }
            StringBuilder sb = new StringBuilder();
            // Each reading is truncated before its test, so a temperature of 0.6 becomes 0 and is
            // left out while -5.2 is shown; humidity appears only when its truncated value is
            // above zero.
            int temperature = (int) deviceNewBean.getTemperature();
            if (temperature != 0) {
                sb.append("温度:" + Util.getRounding(deviceNewBean.getTemperature()) + "℃");
                if (deviceNewBean.getmWarnTypeIcon() >= 1) {
                    switch (deviceNewBean.getmWarnTypeIcon()) {
                        case 1://过高
                            break;
                        case 2://过低

                            break;
                        case 3://模块损坏

                            break;


                    }
                }
            }
            int humidity = (int) deviceNewBean.getHumidity();
            if (humidity > 0) {
                sb.append(" 湿度:" + Util.getRounding(deviceNewBean.getHumidity()) + "%");
            }

            // Same battery rule as trackers, with a leading space because it follows the other
            // readings; when no temperature or humidity was added, the line starts with that
            // space.
            int aewfegb = (int) deviceNewBean.getPower();
            if (aewfegb >= 0 && aewfegb < 5) {
                sb.append(" 电量:<5%");
            } else if (aewfegb != -1) {
                sb.append(" 电量:" + Util.getRounding(deviceNewBean.getPower()) + "%");
            }
            String message = sb.toString();
            // When nothing was appended, the label is cleared.
            if (message != null && !message.equals("")) {
                vt.tv_type1.setText(message);
            } else {
                vt.tv_type1.setText("");
            }
        } else {
            vt.tv_type1.setText(deviceNewBean.getStatuContents());
        }
    }

    /**
     * Holds a row's child views so a recycled row skips findViewById; beans keep a reference to it
     * through setViewTag so updateItem can reach the row.
     */
    public static class ViewTag {
        private ImageView device_icon;
        private TextView tv_name;
        private View im_onlineStatus;
        private View im_shareStatus;
        private ScrollTextView tv_type1;
        private ImageView fireWar;
        private ImageView tempWar;
    }

    /**
     * Redraws only the row whose tag the bean still holds, without reloading its icon; a bean with
     * no row attached is skipped. Call it after changing that bean's device data.
     */
    public void updateItem(int position) {
        MainTab1DeviceListBean data = dataList.get(position);
        if (data.getViewTag() != null)
            setData(data, data.getViewTag(), false);
    }
}
