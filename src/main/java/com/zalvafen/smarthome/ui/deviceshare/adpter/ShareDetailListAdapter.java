/*
 * Binds shared-user records to rows of share_list_item. Views are reused through a ViewTag kept on
 * each row. Each row shows the user's nickname with the user name in brackets, a status line and a
 * round user icon. The row's arrow is hidden on every bind.
 */
package com.zalvafen.smarthome.ui.deviceshare.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareDviceListBean;

import java.util.List;

/**
 * 共享列表adapter
 */
public class ShareDetailListAdapter extends BaseAdapter {
    List<ShareDviceListBean.DataBean.ShareDeviceListBean> dataList ;
    private BaseActivity mContext;


    /**
     * context must be a BaseActivity, since the cast throws otherwise and the icon helper is
     * called on it.
     */
    public ShareDetailListAdapter(List<ShareDviceListBean.DataBean.ShareDeviceListBean> dataList, Context context) {
        this.dataList = dataList;
        this.mContext = (BaseActivity) context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShareDviceListBean.DataBean.ShareDeviceListBean itemBean = dataList.get(position);
        ViewTag tag = new ViewTag();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_list_item, null);
            tag.device_icon = (ImageView) convertView.findViewById(R.id.device_icon);
            tag.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tag.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            tag.arrowView = convertView.findViewById(R.id.arrow);
            convertView.setTag(tag);
        } else {
            tag = (ViewTag) convertView.getTag();
        }
        // Joins the two names, so nickname "Tom" and user name "tom01" show as "Tom(tom01)"; a
        // null part prints as "null".
        tag.tv_name.setText(itemBean.getNickName()+"("+itemBean.getUserName()+")");
        // Prepending "" turns the status into a String, so a null status shows as "null".
        tag.tv_type.setText(""+itemBean.getStatusDes());
        // Hidden on every bind, so recycled rows never show the arrow.
        tag.arrowView.setVisibility(View.GONE);

        // Loads headPicpath as a round icon through the activity, passing defalt_up_photo along
        // with it.
        mContext.loadRoundUserIcon(mContext, tag.device_icon, itemBean.getHeadPicpath(), R.mipmap.defalt_up_photo);

        return convertView;
    }

    /**
     * Caches the row's child views so they are found only when a row is first inflated.
     */
    static class ViewTag {
        private ImageView device_icon;
        private TextView tv_name, tv_type;
        private View arrowView;
    }
}
