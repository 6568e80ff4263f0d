/*
 * Shows filter usage by reading the comma-separated realtime string that WaterQualityFragment
 * stores in WaterPurifierActivity.dataString. Fields 3 through 7 become five progress values, each
 * listed under a fixed filter name. initViews fills the name list first, binds the adapter to the
 * shared mData list, then parses, and notifyDataSetChanged refreshes the rows. If any value is
 * under 15, the header switches to the replace message and the unhappy image.
 */
package com.zalvafen.smarthome.ui.sdkyj.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.bean.UsedFilterBean;
import com.zalvafen.smarthome.ui.sdkyj.WaterPurifierActivity;
import com.zalvafen.smarthome.ui.sdkyj.adapter.UsedFilterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤芯使用情况界面
 */
public class UsedFilterFragment extends BaseFragment {
    private ImageView ilterState;
    public static final String TAG = UsedFilterFragment.class.getName();

    private TextView tv_intro;
    private TextView tvUse;

    /**
     * The adapter holds this same list, so entries appended here show up without passing it a new
     * list. This list and filterData are only appended to and never cleared.
     */
    private List<UsedFilterBean> mData = new ArrayList<>();
    private List<String> filterData = new ArrayList<>();

    private UsedFilterAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.layout_used_filter;
    }

    @Override
    public void initViews(View mContentView) {
        // Must run before queryYj, which looks up names in filterData by entry index.
        initFilterName();
        ilterState = mContentView.findViewById(R.id.filter_state);
        tv_intro = mContentView.findViewById(R.id.tv_intro);
        tvUse = mContentView.findViewById(R.id.tv_use);
        RecyclerView recyclerView = mContentView.findViewById(R.id.recyclerView_state);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new UsedFilterAdapter(mData);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        queryYj();
    }

    @Override
    public void clickEvents() {

    }

    @Override
    protected void lazyLoad() {

    }

    private void initFilterName() {
        filterData.add("PP棉滤芯");
        filterData.add("活性炭颗粒");
        filterData.add("压缩活性炭");
        filterData.add("RO反渗透滤芯");
        filterData.add("后置活性炭滤芯");
    }

    private void queryYj() {
        String realtimeData = WaterPurifierActivity.dataString; //取第4至第8项
        // An empty or unset shared string leaves the list empty and the header views untouched.
        if (TextUtils.isEmpty(realtimeData)) {
            return;
        }
        String[] values = realtimeData.split(",");
        for (int i = 0; i < values.length; i++) {
            // Indices 3 to 7 inclusive give at most five entries. For example,
            // "a,b,c,90,80,10,70,60,x" yields 90, 80, 10, 70 and 60; a string with fewer fields
            // gives fewer entries.
            if (i > 2 && i < 8) {
                UsedFilterBean filterBean = new UsedFilterBean();
                filterBean.setProgress(values[i]);
                mData.add(filterBean);
            }
        }
        boolean isReplace = true;
        for (int i = 0; i < mData.size(); i++) {
            // A single value under 15 is enough to flag replacement, and a non-integer field makes
            // parseInt throw.
            if (Integer.parseInt(mData.get(i).getProgress()) < 15) {
                isReplace = false;
            }
            // Names pair by index with the five entries in filterData, so entry 0 is always the
            // first filter name.
            mData.get(i).setFilterName(filterData.get(i));

        }
        if (!isReplace) {
            tvUse.setText("滤芯使用不正常，请更换！");
            tvUse.setTextColor(Color.YELLOW);
            ilterState.setBackgroundResource(R.drawable.unhappy);
            tv_intro.setText("滤芯不正常时,示例公司会为您免费更换");
        } else {
            tvUse.setText("滤芯正常使用！");
            tvUse.setTextColor(Color.WHITE);
            ilterState.setBackgroundResource(R.mipmap.smile);
            tv_intro.setText("滤芯不正常时,示例公司会为您免费更换");
        }
        adapter.notifyDataSetChanged();
    }
}
