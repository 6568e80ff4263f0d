package com.zalvafen.smarthome.ui.sdn.speed.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Holds one row of a CommonAdapter: the inflated view and its looked-up children. The helper is
 * kept as the row's tag, so a recycled row reuses it. The item the adapter associates with the row
 * is not kept (nothing reads it).
 */
public class BaseAdapterHelper {

	private final SparseArray<View> views = new SparseArray<>();
	private final Context context;
	private final View convertView;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		this.context = context;
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		if (convertView == null) {
			return new BaseAdapterHelper(context, parent, layoutId);
		}
		return (BaseAdapterHelper) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getView() {
		return convertView;
	}

	public void setAssociatedObject(Object associatedObject) {
	}

	public BaseAdapterHelper setText(int viewId, String value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
		ImageView view = getView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	public BaseAdapterHelper setImageUrl(int viewId, String imageUrl) {
		ImageView view = getView(viewId);
		Glide.with(context).load(imageUrl).into(view);
		return this;
	}
}
