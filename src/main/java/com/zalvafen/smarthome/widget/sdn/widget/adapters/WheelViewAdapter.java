package com.zalvafen.smarthome.widget.sdn.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * wheel view 的 Adapter 通用接口.
 */
public interface WheelViewAdapter {
	/**
	 * 获取wheel view item 的数目
	 * @return the count of wheel items
	 */
    public int getItemsCount();

	/**
	 * 获取对应item 的view
	 * @param index 显示item的索引
	 * @param cachedView 空间view (可能是空的)
	 * @param parent 显示的view.
	 * @return wheel item view
	 */
    public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * 获取一个空的item view 如果有不够的item.
	 * @param cachedView the old view that can be reused.
	 * @param parent the parent view that maybe used to inflate new view.
	 * @return empty view
	 */
    public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * @param observer the object that gets notified when the data set changes.
	 */
    public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * @param observer the object to unregister.
	 */
    public void unregisterDataSetObserver(DataSetObserver observer);

}
