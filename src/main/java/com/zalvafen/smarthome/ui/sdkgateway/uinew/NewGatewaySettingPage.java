/*
 * Gateway settings screen that only supplies its layout; initViews and clickEvents are empty, so
 * no views or clicks are wired.
 */
package com.zalvafen.smarthome.ui.sdkgateway.uinew;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;

/**
 *
 *      智能网关设备的设置页面
 *
 */
public class NewGatewaySettingPage extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.new_gateway_settingpage;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void clickEvents() {

    }


}
