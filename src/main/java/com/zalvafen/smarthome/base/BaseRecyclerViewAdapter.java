/*
 * Holds the list and the click listener for subclasses, which create and bind their own holders;
 * the base onBindViewHolder does nothing.
 */
package com.zalvafen.smarthome.base;

import android.support.v7.widget.RecyclerView;

import com.zalvafen.smarthome.listener.OnItemClickListener;

import java.util.List;

/**
 * RecyclerView adapter over a list; subclasses bind the rows and report taps to
 * mOnItemClickListener.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> mList;
    protected OnItemClickListener mOnItemClickListener;

    public BaseRecyclerViewAdapter(List<T> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mList == null ? 0 : mList.size();
    }
}
