/*
 * Shows a message screen with three tab labels, each switching to its own list. Views are looked
 * up in lazyLoad, after initViews has stored the root. hasPrepared records whether that lookup has
 * run, so that OnCall only refreshes list data once the views exist.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab2;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseFragment;

public class MainTab2Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set to false by getLayoutId and to true when initData finishes. It keeps OnCall from
     * touching views that have not been looked up yet.
     */
    private boolean hasPrepared = false;
    private TextView tvWarm;
    private TextView tvHome;
    private TextView tvSystem;
    private FragmentActivity context;
    private ListView lvAlarm;
    private ListView lvChat;
    private ListView lvEvent;
    private View root;

    public MainTab2Fragment() {
    }

    @Override
    protected void lazyLoad() {
        initData();
    }

    /**
     * Commands that arrive before lazy loading has run are passed to the base class but do not
     * refresh the lists.
     */
    @Override
    public void OnCall(Object cmd) {
        super.OnCall(cmd);
        if(hasPrepared)
        initListData();
    }

    @Override
    public void initViews(View root) {
        this.root=root;
    }

    /**
     * Resets hasPrepared and captures the hosting activity each time the layout is requested, so a
     * recreated view counts as unprepared until initData runs again.
     */
    @Override
    public int getLayoutId() {
        hasPrepared = false;
        this.context = getActivity();
        return R.layout.view_messages;
    }

    /**
     * Needs root from initViews, since every lookup goes through it. Tab 1 is selected first, so
     * the alarm list is the one shown initially.
     */
    public void initData() {
        tvWarm = (TextView)root.findViewById(R.id.tab_warm);
        tvHome = (TextView)root.findViewById(R.id.tab_home);
        tvSystem = (TextView)root.findViewById(R.id.tab_system);

        lvAlarm = (ListView)root.findViewById(R.id.lv_alarm);
        lvChat = (ListView)root.findViewById(R.id.lv_chat);
        lvEvent = (ListView)root.findViewById(R.id.lv_event);

        tvWarm.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        tvSystem.setOnClickListener(this);

        tabSelected(1);
        initListData();
        hasPrepared = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_warm:
                tabSelected(1);
                break;
            case R.id.tab_home:
                tabSelected(2);
                break;
            case R.id.tab_system:
                tabSelected(3);
                break;
        }
    }

    /**
     * Indices 1, 2 and 3 select the warm, home and system tabs; any other value deselects all
     * three and hides every list.
     */
    private void tabSelected(int index) {
        tvWarm.setSelected(1== index);
        tvHome.setSelected(2== index);
        tvSystem.setSelected(3== index);
        setViewVisibialbe(index);
    }

    private void setViewVisibialbe(int index) {
        lvAlarm.setVisibility(1 == index ? View.VISIBLE : View.GONE);
        lvChat.setVisibility(2 == index ? View.VISIBLE : View.GONE);
        lvEvent.setVisibility(3 == index ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up the icon, name, message and time views of one list row by id.
     */
    class ViewHolder {
        ImageView msg_icon;
        TextView tvName;
        TextView tvMsg;
        TextView tvTime;

        public ViewHolder(View convertView) {
            msg_icon = (ImageView) convertView.findViewById(R.id.msg_icon);
            tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        }
    }

    private void initListData() {

    }

    @Override
    public void clickEvents() {

    }
}
