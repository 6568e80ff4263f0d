/*
 * Lists scene devices in a ListView, showing only each item's name in a single TextView, with
 * recycled rows reusing the ViewTag holder kept in the view's tag. It sets no click handling.
 */
package com.zalvafen.smarthome.ui.scene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.scene.bean.AddSceneNewListBean;

import java.util.List;

public class SceneDeviceListAdapter extends BaseAdapter {

    private List<AddSceneNewListBean.DataBean> dataList;
    private BaseActivity mContext;

    /**
     * The cast requires a BaseActivity; any other Context throws ClassCastException here.
     */
    public SceneDeviceListAdapter(List<AddSceneNewListBean.DataBean> list, Context context) {
        this.dataList = list;
        this.mContext = (BaseActivity)context;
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
        // An empty list skips binding and returns convertView unchanged; getCount is 0 then, so
        // rows are normally not requested.
        if (dataList.size() > 0) {

            final AddSceneNewListBean.DataBean bean = dataList.get(position);
            ViewTag viewTag = new ViewTag();
            // Only a new row is inflated and tagged; a recycled row supplies its saved holder, so
            // tv_name is looked up once per view.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.scene_divice_item, null);
                viewTag.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewTag);
            }else {
                viewTag = (ViewTag) convertView.getTag();
            }
            // Set on every bind because a recycled row still shows the previous item's name.
            viewTag.tv_name.setText(bean.getName());
        }
        return convertView;
    }

    static class ViewTag{

        private TextView tv_name;
    }



}
