/*
 * Shows the open-business layout, set directly in onCreate after the base setup rather than
 * through getLayoutId, which returns 0. initViews and clickEvents are empty, so the screen shows
 * only that layout.
 */
package com.zalvafen.smarthome.ui.sdn.business;

import android.os.Bundle;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;

public class ChinaNetBusinessOpenActivity extends SDNBaseActivity {

    public static final String EXTRA_BUSINESS_TYPE = "businessType";


    @Override
    protected void initViews() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china_net_business_open);
    }
}
