/*
 * Shows a contact list in a RecyclerView, one row per LinkManBean with name, phone and a delete
 * icon. The caller passes the list in through setData and registers an OnDeleteListener. A tap on
 * a row's icon reports that row's current adapter position to the listener. removeData lets the
 * caller drop an item from the same list and animate its removal. The row whose phone equals the
 * logged-in user's login name has its delete icon hidden.
 */
package com.zalvafen.smarthome.ui.smokeSensor.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LinkManBean;

import java.util.List;

public class ShowContactAdapter extends RecyclerView.Adapter<ShowContactAdapter.ViewHolder> {

    /**
     * Shared with the caller rather than copied: setData stores the reference, and removeData
     * removes from this same list.
     */
    private List<LinkManBean> mData;

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }

    /**
     * Stays null until setOnDeleteListener is called; taps on the delete icon are ignored while it
     * is null.
     */
    private OnDeleteListener mOnDeleteListener;

    public interface OnDeleteListener{
        void OnDelete(int position);
    }

    public void setData(List<LinkManBean> data){
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Inflated with attachToRoot set to false so that RecyclerView attaches the row view
       // itself.
       return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_ac_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LinkManBean linkManBean = mData.get(position);
        holder.tv_name.setText(linkManBean.linkManName);
        holder.tv_num.setText(linkManBean.linkManPhone);
        //如果是用户本人，不显示删除按钮
        if(TextUtils.equals(linkManBean.linkManPhone, CommandConstant.user.getLoginName())){
            holder.deleteView.setVisibility(View.INVISIBLE);
        }else {
            // The visible branch is needed because rows are recycled: a reused view may still be
            // INVISIBLE from the row it showed before.
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time instead of the bound position, because removals
                // shift rows after binding; NO_POSITION means the row is being removed or the data
                // was just changed.
                int currentPosition = holder.getAdapterPosition();
                if(mOnDeleteListener != null && currentPosition != RecyclerView.NO_POSITION){
                    // Passes on the row's current position at click time. Removing the row is left to the
                    // listener.
                    mOnDeleteListener.OnDelete(currentPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView deleteView;
        TextView tv_name,tv_num;

        public ViewHolder(View itemView) {
            super(itemView);
            deleteView = (ImageView) itemView.findViewById(R.id.deleteView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    /**
     * Removes by index from the shared list and notifies only that one row; with 3 items,
     * removeData(1) leaves 2, and the item that was at 2 moves up to 1.
     */
    public void removeData(int position){
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
