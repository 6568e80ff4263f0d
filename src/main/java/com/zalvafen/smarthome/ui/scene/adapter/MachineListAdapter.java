/*
 * Shows each device as a button labeled with its name in a RecyclerView and reports button taps to
 * the base adapter's mOnItemClickListener as the row view and position. The list is held by
 * BaseRecyclerViewAdapter as mList; this class only inflates rows and binds them.
 */
package com.zalvafen.smarthome.ui.scene.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseRecyclerViewAdapter;
import com.zalvafen.smarthome.bean.DevicesListBean;

import java.util.List;

public class MachineListAdapter extends BaseRecyclerViewAdapter<DevicesListBean.DataBean> {

    public MachineListAdapter(List<DevicesListBean.DataBean> list) {
        super(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to attach it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.machine_item, parent, false);
        return new MachineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The base class binding runs first, then the button text and click handler are set for
        // this position.
        super.onBindViewHolder(holder, position);
        DevicesListBean.DataBean dataBean = mList.get(position);
        MachineViewHolder machineViewHolder = (MachineViewHolder) holder;
        machineViewHolder.btnMachine.setText(dataBean.getName());
        // Only the button reacts, not the whole row; with no listener registered the tap is
        // ignored. The position reported is the one captured at bind time.
        machineViewHolder.btnMachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(holder.itemView,position);
                }
            }
        });
    }

    class MachineViewHolder extends RecyclerView.ViewHolder{

        private Button btnMachine;

        public MachineViewHolder(View itemView) {
            super(itemView);
            btnMachine = (Button) itemView.findViewById(R.id.btn_machine);
        }
    }
}
