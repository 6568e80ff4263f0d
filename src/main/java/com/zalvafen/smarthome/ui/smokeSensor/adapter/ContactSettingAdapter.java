/*
 * Shows a list of contacts as rows with name, phone number and a toggle image, and reports every
 * tap to one listener as a (type, position) pair built from the TYPE_ constants. An edit mode set
 * from outside swaps the toggle for edit and delete buttons on rows whose linkManType is 3. The
 * adapter only reads the LinkManBean objects and never writes to them, so whoever handles the
 * listener must update the beans for a change to show.
 */
package com.zalvafen.smarthome.ui.smokeSensor.adapter;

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

public class ContactSettingAdapter extends RecyclerView.Adapter<ContactSettingAdapter.ViewHolder> {

    private List<LinkManBean> mData;
    private onClickListener onClickListener;
    /**
     * Action codes passed as the first argument of onClickListener.onClick; the tapped row's
     * position is the second.
     */
    public final static int TYPE_PUSH_OPEN = 1;
    public final static int TYPE_PUSH_CLOSE = 2;
    public final static int TYPE_EDIT = 3;
    public final static int TYPE_DEL = 4;
    public final static int TYPE_PUSH_VOICE = 5;
    public final static int TYPE_PUSH_MSG = 6;

    /**
     * Read on every bind, so after changing it the caller must refresh the adapter for rows to
     * switch between the toggle and the edit/delete controls.
     */
    private boolean mIsEditMode = false;

    public ContactSettingAdapter(List<LinkManBean> data) {
        mData = data;
    }

    public boolean ismIsEditMode() {
        return mIsEditMode;
    }

    public void setmIsEditMode(boolean mIsEditMode) {
        this.mIsEditMode = mIsEditMode;
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ContactSettingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cotact_setting_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactSettingAdapter.ViewHolder holder, final int position) {
        final LinkManBean bean = mData.get(position);
        holder.tv_name.setText(bean.linkManName);
        holder.tv_number.setText(bean.linkManPhone);
        // Only ruleBtn 1 shows the open image; any other value, 0 included, shows the closed one.
        if (bean.ruleBtn == 1) {
            holder.img_slide.setImageResource(R.mipmap.ic_slide_open);
        } else {
            holder.img_slide.setImageResource(R.mipmap.ic_slide_close);
        }

        // Both conditions are needed: outside edit mode, or for any other linkManType, the row
        // keeps its toggle and hides edit and delete. Every visibility is set in both branches
        // because holders are reused for other rows.
        if (ismIsEditMode() && bean.linkManType == 3) {
            holder.img_slide.setVisibility(View.GONE);
            holder.tv_edit.setVisibility(View.VISIBLE);
            holder.tv_del.setVisibility(View.VISIBLE);
        } else {
            holder.img_slide.setVisibility(View.VISIBLE);
            holder.tv_edit.setVisibility(View.GONE);
            holder.tv_del.setVisibility(View.GONE);
        }

        // These handlers keep the position from this bind and call onClickListener without a null
        // check, so a listener is expected to be set before rows can be tapped.
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(TYPE_EDIT, position);
            }
        });

        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(TYPE_DEL, position);
            }
        });

        holder.ll_vocie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(TYPE_PUSH_VOICE, position);
            }
        });
        holder.ll_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(TYPE_PUSH_MSG, position);
            }
        });
        // The tap asks to flip the current state: ruleBtn 0 requests TYPE_PUSH_OPEN and any other
        // value requests TYPE_PUSH_CLOSE. The redraw right after only shows a new image if the
        // listener has already changed ruleBtn before it returns.
        holder.img_slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.ruleBtn == 0) {
                    onClickListener.onClick(TYPE_PUSH_OPEN, position);
                } else {
                    onClickListener.onClick(TYPE_PUSH_CLOSE, position);
                }
                ContactSettingAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the row views of cotact_setting_item once per holder so that binding needs no more
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_number;
        TextView tv_voice;
        TextView tv_msg;
        ImageView img_slide;
        TextView tv_del;
        TextView tv_edit;
        LinearLayout ll_vocie;
        LinearLayout ll_msg;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_voice = (TextView) view.findViewById(R.id.text_voice);
            tv_msg = (TextView) view.findViewById(R.id.text_msg);
            img_slide = (ImageView) view.findViewById(R.id.image_slide);
            tv_del = (TextView) view.findViewById(R.id.text_del);
            tv_edit = (TextView) view.findViewById(R.id.text_edit);
            ll_vocie = (LinearLayout) view.findViewById(R.id.ll_voice);
            ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);
        }
    }

    /**
     * Receives one of the TYPE_ codes and the adapter position the tapped row had when it was
     * bound.
     */
    public interface onClickListener {
        void onClick(int type, int position);
    }
}
