/*
 * Shows the four device scene pictures in a list; on a tap it stores the 1-based scene number
 * through TrackerUtil and opens MainContactActivity. The page registers with EventBus in initViews
 * and unregisters in onDestroy, and it closes itself when an EventBusBindSuccess event arrives on
 * the main thread. The toolbar gets a back icon and a separate title view in place of the action
 * bar title.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusBindSuccess;
import com.zalvafen.smarthome.utils.TrackerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSceneActivity extends BaseActivity {
    private TextView btn_right;
    private ListView lv;
    /**
     * Icon resource ids; list position + 1 is the scene number stored on a tap, so this order
     * defines the numbering.
     */
    private List<Integer> mDatas = new ArrayList<>();
    private MListAdapter adapter;
    /**
     * Held for the adapter's LayoutInflater.
     */
    private DeviceSceneActivity mContext;

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        mContext = this;
        initTitle();
        lv = (ListView) findViewById(R.id.mListView);
        //1 儿童  2 老人 3 宠物 4 财产
        mDatas.add(R.mipmap.ic_tracker_scene1);
        mDatas.add(R.mipmap.ic_tracker_scene2);
        mDatas.add(R.mipmap.ic_tracker_scene3);
        mDatas.add(R.mipmap.ic_tracker_scene4);
        adapter = new MListAdapter();
        lv.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_adddevice_mainpage;
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusBindSuccess synEvent) {
        if (synEvent != null) {
            finish();
        }
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("设备使用场景选择");
        setSupportActionBar(toolbar);
        // Shows the up arrow and hides the default title, since toolbar_title carries the text.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }


    class MListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the ImageView held in its tag, and the new ViewTag made below
            // is kept only when a row is inflated. The click listener is set again on every call,
            // so a recycled row reports its current position.
            final int src = mDatas.get(position);
            ViewTag tag = new ViewTag();
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.add_device_list_item, null);
                tag.im = (ImageView) convertView.findViewById(R.id.im);
                convertView.setTag(tag);
            } else {
                tag = (ViewTag) convertView.getTag();
            }
            tag.im.setImageResource(src);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores scene position + 1 and opens the main contact page, which leads on
                    // to DeviceDataActivity in add mode.
                    TrackerUtil.setScene(String.valueOf(position + 1));
                    startActivity(new Intent(DeviceSceneActivity.this, MainContactActivity.class));
                }
            });
            return convertView;
        }
    }

    /**
     * Row holder stored as the view's tag, so a reused row skips findViewById.
     */
    static class ViewTag {
        private ImageView im;
    }

}
