/*
 * Fills a given LinearLayout with one view of three indicator cells built from home data, and
 * wires each cell to open a device screen. All the work happens in the constructor, which calls
 * create once, so a caller can create an instance and discard it. With no data, create shows fixed
 * labels with placeholder views; with data, it picks one of two layouts from the weather flag. For
 * the second layout it also picks a weather icon by matching the first entry's value against a
 * table of names. Each cell gets an MClick listener that checks connectivity and then launches an
 * activity chosen by the entry's supply code.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.bean.HomeDataBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkaircheck720.AirCheckActivity;
import com.zalvafen.smarthome.ui.sdkaircheck720.AirIocnAndNameBean;
import com.zalvafen.smarthome.ui.sdkyj.WaterPurifierActivity;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import java.util.List;

/**
 * Builds and attaches its views during construction and keeps references to them only in its
 * fields.
 */
public class AirInfoPagerAdapter {
    private BaseActivity context;
    private BaseBean<List<HomeDataBean>> bean;
    private LayoutInflater inflater;
    private int pageCount = 1;
    private View.OnClickListener lis;
    private TextView tv1, tv2, tv3, tv1Value, tv2Value, tv3Value;
    /**
     * Maps weather names to drawables; array order matters because create keeps the last entry
     * whose name occurs in the value.
     */
    private AirIocnAndNameBean[] arrAirIocnAndNameBean = new AirIocnAndNameBean[]{
            new AirIocnAndNameBean("多云", R.drawable.air_info_sun_cloudy),
            new AirIocnAndNameBean("小雨", R.drawable.air_info_rain_light),
            new AirIocnAndNameBean("阵雨", R.drawable.air_info_rain_max),
            new AirIocnAndNameBean("中雨", R.drawable.air_info_rain_mid),
            new AirIocnAndNameBean("雷雨", R.drawable.air_info_rain_storm),
            new AirIocnAndNameBean("小雪", R.drawable.air_info_snow_light),
            new AirIocnAndNameBean("大雪", R.drawable.air_info_snow_max),
            new AirIocnAndNameBean("阵雪", R.drawable.air_info_rain_mid),
            new AirIocnAndNameBean("雨夹雪", R.drawable.air_info_snow_rain),
            new AirIocnAndNameBean("晴", R.drawable.air_info_sun),
            new AirIocnAndNameBean("少云", R.drawable.air_info_cloudy),
            new AirIocnAndNameBean("阴", R.drawable.air_info_cloudy),
            new AirIocnAndNameBean("雾", R.drawable.fog),
            new AirIocnAndNameBean("霾", R.drawable.haze)
    };
    private ImageView airLevelIcon;

    /**
     * The layout passed in is cleared and replaced by the inflated view, unless the data has a
     * null result list.
     */
    public AirInfoPagerAdapter(BaseActivity context, BaseBean<List<HomeDataBean>> bean, LinearLayout l) {
        this.context = context;
        this.bean = bean;
        inflater = LayoutInflater.from(this.context);
        create(l);
    }

    /**
     * Reads the first three result entries as cell 1, 2 and 3; the weather flag decides whether
     * cell 1 is plain text or a weather icon.
     */
    private void create(LinearLayout l) {
        View v = null;
        // No data: fixed labels, values hidden and placeholders shown, and no click listeners are
        // set.
        if (bean == null) {
            v = inflater.inflate(R.layout.tab1_airinfo_page_item1, null);
            tv1 = (TextView) v.findViewById(R.id.tv1);
            tv2 = (TextView) v.findViewById(R.id.tv2);
            tv3 = (TextView) v.findViewById(R.id.tv3);
            tv1Value = (TextView) v.findViewById(R.id.tv1Value);
            tv2Value = (TextView) v.findViewById(R.id.tv2Value);
            tv3Value = (TextView) v.findViewById(R.id.tv3Value);
            tv1.setText("水质");
            tv1Value.setVisibility(View.GONE);
            tv2.setText("温度");
            tv2Value.setVisibility(View.GONE);
            tv3.setText("PM2.5");
            tv3Value.setVisibility(View.GONE);
            v.findViewById(R.id.emptytv3).setVisibility(View.VISIBLE);
            v.findViewById(R.id.emptytv2).setVisibility(View.VISIBLE);
            v.findViewById(R.id.emptytv1).setVisibility(View.VISIBLE);
        } else {
            List<HomeDataBean> list = bean.getResultList();
            // Returns before removeAllViews, so whatever the layout held before stays on screen.
            if (list == null) {
                return;
            }
            // Expects at least three entries; get(2) on a shorter list throws
            // IndexOutOfBoundsException.
            HomeDataBean bean1 = list.get(0);
            HomeDataBean bean2 = list.get(1);
            HomeDataBean bean3 = list.get(2);
            // A weather flag of 0 selects the plain layout where cell 1 shows name and value as
            // text.
            if (bean.getWeatherShow() == 0) {
                v = inflater.inflate(R.layout.tab1_airinfo_page_item1, null);
                tv1 = (TextView) v.findViewById(R.id.tv1);
                tv2 = (TextView) v.findViewById(R.id.tv2);
                tv3 = (TextView) v.findViewById(R.id.tv3);
                tv1Value = (TextView) v.findViewById(R.id.tv1Value);
                tv2Value = (TextView) v.findViewById(R.id.tv2Value);
                tv3Value = (TextView) v.findViewById(R.id.tv3Value);
                tv1.setText(bean1.getName());
                tv1Value.setText(bean1.getValue());
            } else {
                // Any other flag selects the layout whose first cell is an icon; tv2 and tv3 are
                // bound to the tv4 and tv5 views here.
                v = inflater.inflate(R.layout.tab1_airinfo_page_item2, null);
                airLevelIcon = (ImageView) v.findViewById(R.id.imAirLevel);
                tv2 = (TextView) v.findViewById(R.id.tv4);
                tv3 = (TextView) v.findViewById(R.id.tv5);
                tv2Value = (TextView) v.findViewById(R.id.tv4Value);
                tv3Value = (TextView) v.findViewById(R.id.tv5Value);
                // the last weather name contained in the value decides the icon
                int resIdTag = -1;
                // Array order, not text order, decides: for a value of "小雨转多云" both "多云" and "小雨"
                // match, and "小雨" comes later in the array, so the light-rain icon wins.
                for (AirIocnAndNameBean bean4 : arrAirIocnAndNameBean) {
                    if (bean1.getValue().contains(bean4.getName())) {
                        resIdTag = bean4.getRid();

                    }
                }
                // -1 means no name matched; the icon keeps its layout default and a toast is
                // shown.
                if (resIdTag != -1) {
                    airLevelIcon.setBackgroundResource(resIdTag);
                } else {
                    ToastUtil.ShowToast_long(context, "获取天气图片失败");
                }
            }

            // A cell is clickable only when its entry's isClick equals 1; otherwise MClick still
            // checks the network but launches nothing.
            MClick mClick1 = new MClick(bean1.getIsClick() == 1, bean1);
            v.findViewById(R.id.te1).setOnClickListener(mClick1);
            MClick mClick2 = new MClick(bean2.getIsClick() == 1, bean2);
            v.findViewById(R.id.te2).setOnClickListener(mClick2);
            MClick mClick3 = new MClick(bean3.getIsClick() == 1, bean3);
            v.findViewById(R.id.te3).setOnClickListener(mClick3);

            // Cells 2 and 3 are filled the same way in both layouts, through whichever views the
            // branch bound to tv2/tv3.
            tv2Value.setText(bean2.getValue());
            tv3Value.setText(bean3.getValue());

            tv2.setText(bean2.getName());
            tv3.setText(bean3.getName());
        }
        // The old content is removed first, so repeated construction on the same layout never
        // stacks views.
        l.removeAllViews();
        l.addView(v);
    }

    /**
     * Click handler for one cell: does nothing for a null entry, toasts when offline, and
     * navigates only when flag is true.
     */
    class MClick implements View.OnClickListener {
        private boolean flag;
        private HomeDataBean bean;

        public MClick(boolean flag, HomeDataBean bean) {
            this.flag = flag;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (bean == null) {
                return;
            }
            // The connectivity check comes before the flag check, so even a non-clickable cell
            // shows the network toast when offline.
            if (!NetWorkUtil.isNetworkConnected()) {
                ToastUtil.ShowToast_long(context, context.getString(R.string.empty_net_error));
                return;
            }
            // Copies the entry's mac, name and supply code into a device item passed to the target
            // activity under the key "deviceItem".
            if (flag) {
                DeviceNewBean.DataBean deviceItem = new DeviceNewBean.DataBean();
                deviceItem.setMac(bean.getDeviceMac());
                deviceItem.setName(bean.getDeviceName());
                deviceItem.setSupplyCode(bean.getSupplyCode());
                Intent intent = null;
                // Only the supply codes "HEALTH" and "YAJIN" map to an activity; any other code
                // leaves intent null.
                switch (bean.getSupplyCode()) {
                    case "HEALTH":
                        intent = new Intent(context, AirCheckActivity.class);
                        break;
                    case "YAJIN":
                        intent = new Intent(context, WaterPurifierActivity.class);
                        break;
                }
                // Unknown supply codes end here without starting anything.
                if (intent == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceItem", deviceItem);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
