/*
 * Backs a list of CustomSpeedUp entries whose names can be edited in place and whose rows can be
 * deleted. The isSelected flag given at construction picks the mode: when false each name field is
 * disabled, and when true the delete button and the icon tap are wired. Typed text is written
 * straight into the item's name, so getLists returns the edited entries.
 */
package com.zalvafen.smarthome.ui.sdn.speed.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.sdn.speed.entity.CustomSpeedUp;
import com.zalvafen.smarthome.widget.sdn.SwipeMenuLayout;

import java.util.ArrayList;

public class CustomSpeedUpAdapter extends BaseAdapter{

    private ArrayList<CustomSpeedUp> lists;
    private LayoutInflater inflater;
    private boolean isSelected;

    private Context mContext;

    public CustomSpeedUpAdapter(Context mContext, ArrayList<CustomSpeedUp> list, boolean isSelected) {
        this.mContext = mContext;
        // The list is held by reference, not copied, so edits and deletions below change the
        // caller's list too.
        lists = list;
        inflater = LayoutInflater.from(mContext);
        this.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public CustomSpeedUp getItem(int position) {
        return lists.get( position );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void notifyData(ArrayList<CustomSpeedUp> list) {
        this.lists = list;
        notifyDataSetChanged();
    }

    public ArrayList<CustomSpeedUp> getLists() {
        return lists;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not used, so each row gets new
        // views and a new text watcher.
        View view = inflater.inflate( R.layout.adapter_custom_speed_up, null, false );
        ImageView speedImage = (ImageView) view.findViewById(R.id.adapter_custom_speed_image);
        EditText text = (EditText) view.findViewById(R.id.adapter_custom_speed_edit);
        Button button = (Button) view.findViewById(R.id.adapter_custom_delete);
        final SwipeMenuLayout customSpeedSwipe = (SwipeMenuLayout) view.findViewById(R.id.custom_speed_swipe);

        text.setText( lists.get( position ).getSpeedUpName() );
        if (!isSelected) {
            text.setFocusable( false );
            text.setEnabled( false );
        }

        // The watcher is added after setText, so the initial name does not trigger it; every later
        // change replaces the item's name with the whole field text.
        text.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lists.get( position ).setSpeedUpName( s.toString() );
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        } );

        // Both listeners are set only in editable mode, so in view mode tapping the delete button
        // or the icon does nothing.
        if (isSelected){
            button.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position this row was built for, then passes the same list to
                    // notifyData to refresh.
                    lists.remove( position );
                    notifyData( lists );
                }
            } );

            speedImage.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customSpeedSwipe.smoothExpand();
                }
            } );

        }

        return view;
    }


    public static class ViewHolder {
        public ImageView adapterCustomSpeedImage;
        public EditText adapterCustomSpeedEdit;
        public Button adapterCustomDelete;
        public SwipeMenuLayout customSpeedSwipe;
    }

}
