/*
 * Renders a list of LinkManBean contacts as RecyclerView rows and reports taps back through
 * OnChooseListener as a position plus an action code. onBindViewHolder reads the contact at a
 * position, wires four click targets to codes 3 to 6, then sets visibility from two flags.
 * isAddContact turns a row into an empty placeholder, while linkManType and the adapter-wide edit
 * mode decide whether the edit icon or the delete label shows. The list is held by reference, so
 * the caller must call a notify method after changing it or toggling edit mode for rows to redraw.
 */
package com.zalvafen.smarthome.ui.tracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LinkManBean;

import java.util.List;

public class TrackerContactAdapter extends RecyclerView.Adapter<TrackerContactAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference from the constructor; getItemCount and binding read it directly, so its
     * size and order define the rows.
     */
    private List<LinkManBean> mData;
    private TrackerContactAdapter.OnChooseListener mOnChooseListener;
    /**
     * Shared by every row; changing it through setmIsEditMode only affects rows bound afterwards,
     * so visible rows must be rebound to show or hide their delete labels.
     */
    private boolean mIsEditMode = false;

    public TrackerContactAdapter(Context context,List<LinkManBean> mData){
        this.context=context;
        this.mData=mData;
    }

    public boolean ismIsEditMode() {
        return mIsEditMode;
    }

    public void setmIsEditMode(boolean mIsEditMode) {
        this.mIsEditMode = mIsEditMode;
    }

    /**
     * type is 3 for a row tap, 4 for delete, 5 for the voice area and 6 for the message area, as
     * dispatched in onBindViewHolder.
     */
    public interface OnChooseListener {
        void OnChoose(int position, int type);
    }

    public void setOnChooseListener(TrackerContactAdapter.OnChooseListener mOnChooseListener){
        this.mOnChooseListener=mOnChooseListener;
    }


    @Override
    public TrackerContactAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracker_contact, parent, false);
        return new TrackerContactAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrackerContactAdapter.ViewHolder holder, final int position) {
        // position is captured as final by the click listeners below, so a tap reports the index
        // the row had when it was bound.
        final LinkManBean bean=mData.get(position);
        holder.tv_name.setText(bean.linkManName);


        // The row tap fires only for contacts of linkManType 3 or for the placeholder row
        // (isAddContact 1), and other contacts ignore it. Both cases send code 3, so the listener
        // must check isAddContact itself to tell them apart.
        holder.ll_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnChooseListener!=null){
                    if(bean.linkManType==3||bean.isAddContact==1)
                        mOnChooseListener.OnChoose(position,3);

                }
            }
        });
        // Delete sends code 4 only for linkManType 3, matching the visibility rule below that
        // hides the label for every other type.
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.linkManType==3){
                    mOnChooseListener.OnChoose(position,4);
                }
            }
        });
        // Voice and message taps send codes 5 and 6 for any row; both areas are hidden on the
        // placeholder row, so only real contacts reach them.
        holder.ll_vocie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnChooseListener.OnChoose(position,5);

            }
        });

        holder.ll_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnChooseListener.OnChoose(position,6);

            }
        });

        // Both branches give every view an explicit visibility because holders are recycled.
        // Without this, a placeholder row reused for a real contact would keep its hidden name and
        // actions. The placeholder shows fixed text in the phone field instead of a number.
        if(bean.isAddContact==1){
            holder.tv_phone.setText("未设置");
            holder.tv_name.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.GONE);
            holder.image_edit.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
            holder.ll_msg.setVisibility(View.GONE);
            holder.ll_vocie.setVisibility(View.GONE);
            holder.view_line2.setVisibility(View.GONE);

        }else {
            // Edit mode swaps the edit icon for the delete label.
            if(ismIsEditMode()){
                holder.image_edit.setVisibility(View.GONE);
                holder.tv_del.setVisibility(View.VISIBLE);
            }else {
                holder.image_edit.setVisibility(View.VISIBLE);
                holder.tv_del.setVisibility(View.GONE);
            }
            // Runs after the edit-mode choice so it overrides it. For example, a type 1 contact in
            // edit mode first gets the delete label VISIBLE, then ends with both views GONE.
            if(bean.linkManType!=3) {
                holder.image_edit.setVisibility(View.GONE);
                holder.tv_del.setVisibility(View.GONE);
            }

            holder.tv_phone.setText(bean.linkManPhone);
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
            holder.ll_msg.setVisibility(View.VISIBLE);
            holder.ll_vocie.setVisibility(View.VISIBLE);
            holder.view_line2.setVisibility(View.VISIBLE);
        }



    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the row's views once per inflated item so rebinding does not search the layout
     * again. tv_del reads the text_del id and ll_vocie reads ll_voice.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_phone;
        TextView tv_del;
        ImageView image_edit;
        LinearLayout ll_contact;
        LinearLayout ll_vocie;
        LinearLayout ll_msg;
        View view_line ;
        View view_line2 ;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_del = (TextView) view.findViewById(R.id.text_del);
            image_edit = (ImageView) view.findViewById(R.id.image_edit);
            ll_contact = (LinearLayout) view.findViewById(R.id.ll_contact);
            ll_vocie = (LinearLayout) view.findViewById(R.id.ll_voice);
            ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);
            view_line = view.findViewById(R.id.view_line);
            view_line2 = view.findViewById(R.id.view_line2);

        }
    }

}
