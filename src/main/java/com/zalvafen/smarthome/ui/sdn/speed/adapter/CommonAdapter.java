/*
 * Generic list adapter base that keeps its own ArrayList of items and leaves row binding to
 * subclasses. getView obtains a helper for the row, attaches the item to it and calls the abstract
 * convert, so subclasses only fill in views. Every mutator changes the list and then calls
 * notifyDataSetChanged so attached list views redraw.
 */
package com.zalvafen.smarthome.ui.sdn.speed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
	protected static final String TAG = "CommonAdapter";

	protected Context context;
	protected List<T> datas;
	protected LayoutInflater inflater;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, final int itemLayoutId) {
		this(context, itemLayoutId, (List<T>) null);
	}

	public CommonAdapter(Context context, final int itemLayoutId,
                         List<T> datas) {
		// The given list is copied, so later changes to the caller's list do not reach the
		// adapter; null gives an empty list.
		this.datas = (datas == null ? new ArrayList<T>() : new ArrayList<T>(
				datas));

		this.context = context;
		mItemLayoutId = itemLayoutId;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView,
				parent, mItemLayoutId, position);

		T item = getItem(position);
		helper.setAssociatedObject(item);
		convert(helper, item);
		return helper.getView();
	}

	@Override
	public int getCount() {
		return CollectionUtils.isNullList(datas) ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		// On an empty list this returns null instead of throwing, but a position past the end of a
		// non-empty list still throws.
		return datas.isEmpty() ? null : datas.get(position);
	}

	public List<T> getDatas() {
		return datas;
	}

	public void addAll(List<T> data) {
		datas.addAll(data);
		notifyDataSetChanged();
	}

	public void addFirstItem(T item) {
		datas.add(0, item);
		notifyDataSetChanged();
	}

	public void addItem(T item) {
		datas.add(item);
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		datas.remove(position);
		notifyDataSetChanged();
	}

	public void removeItem(T item) {
		datas.remove(item);
		notifyDataSetChanged();
	}

	public void replaceAll(List<T> elem) {
		// The copy is taken before clearing, so passing getDatas() itself does not leave the
		// adapter empty.
		List<T> copy = new ArrayList<T>(elem);
		datas.clear();
		datas.addAll(copy);
		notifyDataSetChanged();
	}

	public boolean contains(T item) {
		return datas.contains(item);
	}

	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	protected abstract void convert(BaseAdapterHelper helper, T item);

	@Override
	public long getItemId(int position) {
		return position;
	}
}
