/*
 * Lets the user edit a list of custom speed-up entries and hand it back to the calling screen as
 * an activity result. initViews reads the intent extras first, then sets up the toolbar, then
 * builds the list, so the extras are already in place when initView picks one of three ways to
 * fill the shared list field. The add row appends blank entries to that same list. The toolbar's
 * right text returns the adapter's current list and closes the screen.
 */
package com.zalvafen.smarthome.ui.sdn.speed;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.CustomSpeedUpAdapter;
import com.zalvafen.smarthome.ui.sdn.speed.entity.CustomSpeedUp;
import com.zalvafen.smarthome.widget.MyListView;

import java.util.ArrayList;

public class CustomSpeedUpActivity extends SDNBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;

    private CustomSpeedUpAdapter adapter;
    /**
     * Addresses from the "selectedAddress" extra; when this list is non-empty the screen switches
     * to the mode where the add row is hidden.
     */
    private ArrayList<String> selectedLists;

    MyListView customSpeedUpList;
    LinearLayout customSpeedUpAddLayout;

    /**
     * Backing list handed to the adapter; initView fills it and the add row appends to it, so both
     * work on this one instance.
     */
    ArrayList<CustomSpeedUp> list = new ArrayList<>();
    ArrayList<CustomSpeedUp> customSpeedUps;

    /**
     * Passed to the adapter; set to false only when selectedLists is non-empty, and true on both
     * other paths.
     */
    private boolean isSelected = true;
    /**
     * Returned as the result code instead of RESULT_OK, so the caller has to compare against this
     * exact value.
     */
    private static final int RESPONSE_CODE = 0x2010;



    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_speed_up;
    }

    @Override
    protected void initViews() {
        getIntentData();
        initToolbar();
        initView();
    }

    @Override
    protected void clickEvents() {

    }

    public void getIntentData() {
        // Either extra may be absent, which leaves the field null; initView checks both for null
        // before using them.
        selectedLists = getIntent().getStringArrayListExtra("selectedAddress");
        customSpeedUps = getIntent().getParcelableArrayListExtra("customSpeedUps");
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
        customSpeedUpList = (MyListView) findViewById(R.id.custom_speed_up_list);
        customSpeedUpAddLayout = (LinearLayout) findViewById(R.id.custom_speed_up_add_layout);
        customSpeedUpAddLayout.setOnClickListener(this);
        if (selectedLists != null && selectedLists.size() > 0) {
            isSelected = false;
            // INVISIBLE rather than GONE hides the add row but keeps its space in the layout.
            customSpeedUpAddLayout.setVisibility(View.INVISIBLE);
            // Each address becomes a type "1" entry named after it; for example, ["a", "b"] yields
            // two entries in the same order.
            for (int i = 0; i < selectedLists.size(); i++) {
                CustomSpeedUp customSpeedUp = new CustomSpeedUp();
                customSpeedUp.setSpeedUpType("1");
                customSpeedUp.setSpeedUpName(selectedLists.get(i));
                list.add(customSpeedUp);
            }
            adapter = new CustomSpeedUpAdapter(this, list, isSelected);
        } else if (customSpeedUps != null && customSpeedUps.size() >= 1) {
            customSpeedUpAddLayout.setVisibility(View.VISIBLE);
            isSelected = true;
            list.addAll(customSpeedUps);
            adapter = new CustomSpeedUpAdapter(this, list, isSelected);
        } else {
            // With neither extra present, one blank type "1" entry is added so the list never
            // starts empty.
            customSpeedUpAddLayout.setVisibility(View.VISIBLE);
            CustomSpeedUp customSpeedUp = new CustomSpeedUp();
            customSpeedUp.setSpeedUpType("1");
            customSpeedUp.setSpeedUpName("");
            list.add(customSpeedUp);
            isSelected = true;
            adapter = new CustomSpeedUpAdapter(this, list, isSelected);
        }

        customSpeedUpList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_title:
                Intent intent = new Intent();
                // Reads the adapter's list rather than the list field, so whatever the adapter
                // holds at this moment is returned under the "CustomSpeedUp" key.
                ArrayList<CustomSpeedUp> customSpeedUps = adapter.getLists();
                intent.putParcelableArrayListExtra("CustomSpeedUp", customSpeedUps);
                setResult(RESPONSE_CODE, intent);
                this.finish();
                break;
            case R.id.custom_speed_up_add_layout:
                CustomSpeedUp customSpeedUp = new CustomSpeedUp();
                customSpeedUp.setSpeedUpType("1");
                customSpeedUp.setSpeedUpName("");
                // Appends at the end, because the index equals the size, and then passes the grown
                // list to the adapter to refresh.
                list.add(list.size(), customSpeedUp);
                adapter.notifyData(list);
                break;
        }
    }
}
