/*
 * Turns each ItemBean into a list row that shows its text, its image resource and a red dot whose
 * visibility follows the bean's show flag. The adapter keeps the caller's list by reference, so a
 * caller can change a bean's flag and call notifyDataSetChanged to redraw the row.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.main.fragment.tab4.m.ItemBean;

import java.util.List;

class MListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ItemBean> dataList;

	public MListAdapter(List<ItemBean> lis, Context c) {
		this.dataList = lis;
		this.mContext = c;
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ItemBean bean = dataList.get(position);
		// Each call inflates a new row instead of reusing convertView, and then fills it from the
		// bean at this position.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.main_tab4_list_item, null);
		TextView tv = (TextView) v.findViewById(R.id.tv);
		ImageView im = (ImageView) v.findViewById(R.id.im);
		View red=v.findViewById(R.id.redDot);
		tv.setText(bean.getText());
		im.setImageResource(bean.getRid());
		
		if(bean.isShow()){
			red.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE hides the dot but keeps its space in the row layout, so the row's width
			// does not shift.
			red.setVisibility(View.INVISIBLE);
		}
		return v;
	}
}
