package com.zalvafen.smarthome.ui.sdkjd.config;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.sdkjd.test.JdSdkDeviceUtils;

/**
 * Network configuration: the user picks a JD device type, then gives the Wi-Fi password and the
 * one-step config for that type starts (see JdSdkDeviceUtils.jdAuthorize).
 */
public class ConfigNetActivity extends BaseActivity {
    /**
     * The device types JdSdkDeviceUtils knows a product for.
     */
    private static final String[] TYPES = {"1010", "1012", "1013"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_config_net;
    }

    @Override
    protected void initViews() {
        setNavLeftBackAndTitle("设备配网");
        ListView listView = (ListView) findViewById(R.id.lv_product);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, TYPES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddDeviceBean bean = new AddDeviceBean("JD");
                bean.setDeviceType(TYPES[position]);
                JdSdkDeviceUtils.getInstance(ConfigNetActivity.this).jdAuthorize(bean);
            }
        });
    }

    @Override
    protected void clickEvents() {
    }
}
