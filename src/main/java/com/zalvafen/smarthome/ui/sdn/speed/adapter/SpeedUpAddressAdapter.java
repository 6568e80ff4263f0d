/*
 * RecyclerView adapter listing speed-up addresses and marking which ones are chosen. Selection is
 * kept as a list of address strings, shared by reference with the caller, rather than as
 * positions. Each bind colours a row and shows its tick image by checking whether that row's
 * address is in the list. In selectable mode a row tap toggles its address in the list and rebinds
 * every row; getLists returns that same list.
 */
package com.zalvafen.smarthome.ui.sdn.speed.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.sdn.speed.entity.SpeedAddress;

import java.util.ArrayList;

public class SpeedUpAddressAdapter extends RecyclerView.Adapter<SpeedUpAddressAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<SpeedAddress> lists;
    private ArrayList<String> selectedList;
    private static final int SELECTED = 1;
    private static final int NOT_SELECTED = 2;
    private boolean isSelected;


    public SpeedUpAddressAdapter(Context context, ArrayList<SpeedAddress> list, ArrayList<String> selectedList, boolean isSelected) {
        mContext = context;
        lists = list;
        this.selectedList = selectedList;
        this.isSelected = isSelected;
    }

    public ArrayList<String> getLists() {
        return selectedList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_speed_up_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final SpeedAddress speedAddress = lists.get(position);
        String speedCategory = speedAddress.getSpeedName();
        holder.speedCategoryText.setText(speedCategory);

        // Membership uses equals on the address string, so two entries with the same address show
        // as chosen together.
        if (selectedList.contains(speedAddress.getSpeedAddress())){
            holder.speedCategoryText.setTextColor(mContext.getResources().getColor( R.color.colorPrimary));
            holder.speedCategoryImage.setVisibility(View.VISIBLE);
        }else {
            holder.speedCategoryText.setTextColor(mContext.getResources().getColor( R.color.dark_gray));
            // INVISIBLE rather than GONE keeps the image's space, so the text stays aligned
            // whether or not a row is chosen.
            holder.speedCategoryImage.setVisibility(View.INVISIBLE);
        }

        holder.speedCategoryLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When built with isSelected false a tap does nothing, giving a read-only list.
                if (isSelected){
                    SpeedAddress speed = lists.get(position);
                    if (selectedList.contains(speed.getSpeedAddress())){
                        // remove(Object) drops only the first matching string; the toggle keeps at
                        // most one copy as long as the list started without duplicates.
                        selectedList.remove(speed.getSpeedAddress());
                    }else {
                        selectedList.add(speed.getSpeedAddress());
                    }
                    // A full refresh is needed because the tapped row's colour and image are set
                    // only in onBindViewHolder.
                    notifyDataSetChanged();
                }
            }
        } );
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView speedCategoryText;
        ImageView speedCategoryImage;
        LinearLayout speedCategoryLayout;

        public MyViewHolder(View view) {
            super( view );
            speedCategoryText = (TextView) view.findViewById( R.id.speed_category_text );
            speedCategoryImage = (ImageView) view.findViewById( R.id.speed_category_image );
            speedCategoryLayout = (LinearLayout) view.findViewById(R.id.speed_category_layout);
        }

    }

}
