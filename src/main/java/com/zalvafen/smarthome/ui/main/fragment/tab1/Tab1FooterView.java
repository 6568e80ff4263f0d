/*
 * Owns an empty LinearLayout footer on the device list and, after each device-list refresh,
 * replaces its content with an empty-state view sized to fill the screen space below the rows.
 * addFooterView must run first, since it stores the list and activity that
 * upgradeFooterViewLayoutParams reads.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab1;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.sdkHaier.AddDeviceMainpageActivity;
import com.zalvafen.smarthome.widget.CuttleListView;

import rx.functions.Action1;

public class Tab1FooterView {

    private CuttleListView deviceListView;
    private BaseActivity mContext;
    private int height;
    /** 最后一个FooterView */
    private LinearLayout perantLayout;

    public int getHeight() {
        return height;
    }

    public void addFooterView(MainTab1Fragment tab1Fragment, CuttleListView listView) {
        deviceListView = listView;
        mContext = (BaseActivity) tab1Fragment.getContext();
        perantLayout = new LinearLayout(mContext);
        // Added as not selectable, so tapping the footer does not reach the list's item click
        // listener.
        listView.addFooterView(perantLayout, "", false);
    }

    /**
     * 动态更新最后的FooterView高度，去填补listview由于条目少而带来的空余高度
     *
     * @param isFaild
     * @param result
     */
    public void upgradeFooterViewLayoutParams(int sreenHeight, int titleViewHeight, int header3ViewHeight, final boolean isFaild, String result) {
        // The previous empty-state view is removed so repeated refreshes do not stack views.
        perantLayout.removeAllViews();
        View view = mContext.getLayoutInflater().inflate(R.layout.empty_view_tab1, null);
        ImageView imEmpty = (ImageView) view.findViewById(R.id.imEmpty);
        TextView tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        if (isFaild) {
            imEmpty.setImageResource(R.drawable.emptypic_net_error);
            tvEmpty.setText(result);
        } else {
            imEmpty.setImageResource(R.drawable.tabad);
            tvEmpty.setText("");
        }
        mContext.baseCliked(view.findViewById(R.id.button), new Action1() {
            @Override
            public void call(Object o) {
                // On a failure the button does nothing; otherwise it opens the add-device screen.
                if (isFaild) return;
                Intent intent = new Intent(mContext, AddDeviceMainpageActivity.class);
                mContext.startActivity(intent);
            }
        });
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Total height of the rows after the headers, as computed by Tab1PageUtil from the header
        // count.
        int item_height = Tab1PageUtil.getTotalHeightofListView(deviceListView, deviceListView.getHeaderViewsCount());
        //已有设备则隐藏，加载成功也隐藏
        if (item_height == 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE still takes up layout space, so the footer keeps filling the gap even when
            // the image and text are hidden.
            view.setVisibility(View.INVISIBLE);
        }
        if (isFaild) {
            view.setVisibility(View.VISIBLE);
        }
        /** 屏幕高度-40dp-标题栏高度-第3个HeaderView高度-条目总高度 */
        int resultHeight = sreenHeight - mContext.getResources().getDimensionPixelSize(R.dimen.distance_40dp) - titleViewHeight - (header3ViewHeight) - (item_height);
        // Negative heights are clamped to 0. For example, 1920 - 120 (40dp at 3x density) - 150 -
        // 200 - 900 gives 550 px, while 1600 px of rows makes the result negative, so it becomes
        // 0.
        resultHeight = resultHeight < 0 ? 0 : resultHeight;
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resultHeight));
        perantLayout.addView(view);
    }
}
