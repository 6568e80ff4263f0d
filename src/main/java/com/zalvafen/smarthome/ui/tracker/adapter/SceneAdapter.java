/*
 * Shows SceneBean images as a single-choice list. Each row draws the bean's image resource and
 * shows the border view only on the chosen bean. A tap clears isChoose on every bean, marks the
 * tapped one and redraws all rows, then passes the position to the listener.
 */
package com.zalvafen.smarthome.ui.tracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.tracker.bean.SceneBean;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.ViewHolder> {

    private Context context;
    private List<SceneBean> mData;

    private OnChooseListener mOnChooseListener;

    public SceneAdapter(Context context, List<SceneBean> Data){
        this.context = context;
        this.mData = Data;
    }

    /**
     * 选择
     */
    public interface OnChooseListener{
        void OnChoose(int position);
    }

    public void setOnChooseListener(OnChooseListener onChooseListener){
        this.mOnChooseListener = onChooseListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SceneAdapter.ViewHolder holder, final int position) {
        final SceneBean data = mData.get(position);
        holder.image.setImageResource(data.resource);
        // The border is hidden first and shown again only for a chosen bean, so a recycled row
        // never keeps the border of an earlier item.
        holder.image_border.setVisibility(View.GONE);

        if (data.isChoose){
            holder.image_border.setVisibility(View.VISIBLE);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i=0;i<mData.size();i++){
                    mData.get(i).isChoose = false;
                }

                // Marks the bean captured at bind time, which is the same object as
                // mData.get(position) while the list is unchanged since that bind.
                data.isChoose = true;
                notifyDataSetChanged();
                // The listener is called without a null check, so setOnChooseListener must be
                // called before any image can be tapped.
                mOnChooseListener.OnChoose(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout re_bg;
        ImageView image;
        View image_border;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            image_border = (View) itemView.findViewById(R.id.image_border);
            re_bg = (RelativeLayout) itemView.findViewById(R.id.re_bg);
        }
    }
}
