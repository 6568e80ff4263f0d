/*
 * Binds invitation records to rows of invited_device_list_item, one row per list entry. Each row
 * shows the device name, the status text and a round device icon. Rows are recycled through a
 * ViewTag stored on the view. A row's button passes its item, the value 1 and its position to the
 * owning fragment's opShare. The button is styled by status and is hidden for the follow list
 * type.
 */
package com.zalvafen.smarthome.ui.deviceshare.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.deviceshare.bean.InvitedListBean;
import com.zalvafen.smarthome.ui.deviceshare.fragment.InvitedListFragment;

import java.util.List;

/**
 *邀请记录列表
 */
public class InvitedListAdapter extends BaseAdapter {
    /**
     * Same list object the caller passed in; rows are read from it by position.
     */
    List<InvitedListBean.DataBean.AcceptListBean> dataList;
    private BaseActivity mContext;

    private final InvitedListFragment mInvitedListFragment;
    /**
     * One of TYPE_INVITED or TYPE_FOLLOW; it is set only in the constructor.
     */
    private int mType;


    public  static final int TYPE_INVITED = 0;//被邀请人列表
    public static final int TYPE_FOLLOW = 1;//我关注人列表



    /**
     * context must be a BaseActivity, otherwise the cast throws ClassCastException.
     */
    public InvitedListAdapter(InvitedListFragment f,List<InvitedListBean.DataBean.AcceptListBean> dataList, Context context,int type) {
        this.dataList = dataList;
        this.mContext = (BaseActivity) context;
        this.mInvitedListFragment = f;
        this.mType = type;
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
        final InvitedListBean.DataBean.AcceptListBean itemBean = dataList.get(position);
        ViewTag tag = new ViewTag();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.invited_device_list_item, null);
            tag.device_icon = (ImageView) convertView.findViewById(R.id.device_icon);
            tag.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tag.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            tag.btn = (TextView) convertView.findViewById(R.id.btn);
            convertView.setTag(tag);
        } else {
            tag = (ViewTag) convertView.getTag();
        }
        tag.tv_name.setText(itemBean.getDeviceName());
        tag.tv_type.setText(itemBean.getStatusDes());
        // A new listener is attached on every bind, so a recycled row always acts on its current
        // item and position.
        tag.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInvitedListFragment != null){
                    // With a null fragment, a tap does nothing.
                    mInvitedListFragment.opShare(itemBean,1,position);
                }
            }
        });
        // Only TYPE_FOLLOW changes visibility; any other type leaves the button as inflated.
        switch (mType){
            case TYPE_FOLLOW:
                tag.btn.setVisibility(View.GONE);
                break;
        }
        // Status 0 gives a blue, clickable button and status 1 a transparent, grey, unclickable
        // one. Any other value keeps the styling the recycled view already had.
        switch (itemBean.getStatus()){
            case 0://0 未接受
                tag.btn.setBackgroundResource(R.drawable.btn_shape_choose_blue);
                tag.btn.setTextColor(Color.WHITE);
                tag.btn.setClickable(true);
                break;
            case 1://1 已接受
                tag.btn.setBackgroundColor(Color.TRANSPARENT);
                tag.btn.setTextColor(mContext.getResources().getColor(R.color.main_gray_pading_color2));
                tag.btn.setClickable(false);
                break;
            default:
                break;
        }

       // The icon URL is loaded into a circular image through the activity's helper.
       mContext.loadCircleImageView(mContext, tag.device_icon, itemBean.getDeviceIcon());

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewTag {
        private ImageView device_icon;
        private TextView btn, tv_name, tv_type;
    }
}
