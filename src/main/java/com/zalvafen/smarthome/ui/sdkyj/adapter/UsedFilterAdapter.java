/*
 * Binds a list of used-filter beans to rows inflated from water_progress_item. Each row shows a
 * one-based number, a rounded progress bar, a percent label and the filter name. The list is
 * handed to the base adapter and read back through mList by position. A bean whose progress string
 * is empty leaves its row unbound, so a recycled view keeps whatever it showed before.
 */
package com.zalvafen.smarthome.ui.sdkyj.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseRecyclerViewAdapter;
import com.zalvafen.smarthome.bean.UsedFilterBean;
import com.zalvafen.smarthome.widget.RoundCornerProgressBar;

import java.util.List;

public class UsedFilterAdapter extends BaseRecyclerViewAdapter<UsedFilterBean> {

    public UsedFilterAdapter(List<UsedFilterBean> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.water_progress_item, parent, false);
        return new UserFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        UserFilterViewHolder userFilterHolder = (UserFilterViewHolder) holder;
        UsedFilterBean filterBean = mList.get(position);
        // Progress must be a decimal integer string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(filterBean.getProgress())) {
            int progress = Integer.parseInt(filterBean.getProgress());
            // Values below 15 get the #fd9639 bar color and all others #1E8CFF. For example, 14
            // takes the first and 15 the second, the same threshold UsedFilterFragment uses for
            // its replace warning.
            if (progress < 15) {
                userFilterHolder.mCornerProgressBar.setProgressColor(Color.parseColor("#fd9639"));
            } else {
                userFilterHolder.mCornerProgressBar.setProgressColor(Color.parseColor("#1E8CFF"));
            }
            userFilterHolder.mCornerProgressBar.setProgress(progress);
            // The number is one-based, so position 0 shows 1.
            userFilterHolder.tvNumber.setText(String.valueOf(position + 1));
            userFilterHolder.tvProgress.setText(progress + "%");
            userFilterHolder.filterName.setText(filterBean.getFilterName());
        }
    }

    /**
     * Caches the four child views, looked up once per inflated row rather than on every bind.
     */
    class UserFilterViewHolder extends RecyclerView.ViewHolder {
        private TextView tvProgress;
        private TextView tvNumber;
        private TextView filterName;
        private RoundCornerProgressBar mCornerProgressBar;

        public UserFilterViewHolder(View view) {
            super(view);
            tvProgress = view.findViewById(R.id.tv_progress);
            tvNumber = view.findViewById(R.id.tv_number);
            filterName = view.findViewById(R.id.filter_name);
            mCornerProgressBar = view.findViewById(R.id.progress_b);
        }
    }
}
