/*
 * Shows speed-up addresses in a RecyclerView and returns the adapter's string list to the caller
 * when the toolbar's right text is tapped. Intent extras are read after the toolbar is set up but
 * before initView, which needs them to choose the adapter's mode and address source. When a
 * non-empty "selectedAddress" extra arrives, the adapter gets those addresses with the flag false
 * and the reminder text changes. Otherwise it gets the "speedAddresses" extra with the flag true.
 */
package com.zalvafen.smarthome.ui.sdn.speed;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.SpeedUpAddressAdapter;
import com.zalvafen.smarthome.ui.sdn.speed.entity.SpeedAddress;

import java.util.ArrayList;

public class SpeedAddressActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;
    private SpeedUpAddressAdapter addressAdapter;
    private ArrayList<SpeedAddress> lists;
    private ArrayList<String> addressList;
    private ArrayList<String> selectedLists;
    /**
     * Starts true and is cleared only by a non-empty selectedLists in initView.
     */
    private boolean isSelected = true;
    /**
     * Sent as the result code instead of RESULT_OK, so callers must match this value.
     */
    private static final int RESPONSE_CODE = 0x1010;

    RecyclerView speedAddressRecyclerView;
    TextView speedAddressReminder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_address;
    }

    @Override
    protected void initViews() {

        initToolbar();
        getIntentData();
        initView();
    }

    @Override
    protected void clickEvents() {

    }

    public void getIntentData() {
        // Each of these extras may be absent, in which case its field stays null.
        lists = getIntent().getParcelableArrayListExtra("lists");
        selectedLists = getIntent().getStringArrayListExtra("selectedAddress");
        addressList = getIntent().getStringArrayListExtra("speedAddresses");
    }

    /**
     * toolbar初始化
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("自定义加速");
        right_title.setVisibility(View.VISIBLE);
        right_title.setText("选择");
        right_title.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initView() {
        speedAddressRecyclerView = (RecyclerView) findViewById(R.id.speed_address_recycler_view);
        speedAddressReminder = (TextView) findViewById(R.id.speed_address_reminder);

        // The reminder text is replaced only in this mode; otherwise the text from the layout
        // stays.
        if (selectedLists != null && selectedLists.size() > 0) {
            isSelected = false;
            speedAddressReminder.setText("您已开通的加速类别");
        }
        int size = 0;
        if (lists != null)
            size = lists.size();
        speedAddressRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The platform list is the same either way; the second list and the flag decide whether
        // the adapter receives the already selected addresses or the full address list.
        if (!isSelected) {
            addressAdapter = new SpeedUpAddressAdapter(this, lists, selectedLists, isSelected);
        } else {
            addressAdapter = new SpeedUpAddressAdapter(this, lists, addressList, isSelected);
        }

        speedAddressRecyclerView.setAdapter(addressAdapter);
        // Draws a divider line between the rows of the vertical list.
        speedAddressRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_title:
                Intent intent = new Intent();
                // The returned list comes from the adapter and goes under the "address_up" key,
                // and the screen finishes right after setting the result.
                ArrayList<String> addressUps = addressAdapter.getLists();
                intent.putStringArrayListExtra("address_up", addressUps);
                setResult(RESPONSE_CODE, intent);
                this.finish();
                break;
        }
    }
}
