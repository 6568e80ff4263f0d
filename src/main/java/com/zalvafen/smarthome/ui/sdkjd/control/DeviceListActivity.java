/*
 * Loads the user's devices from the server, lists those that pass a filter, and opens a device's
 * control page when it is tapped. initViews calls loadData, which builds {"userId": ...} params
 * and runs query. On success it rebuilds two parallel lists: devices holds the beans and the
 * adapter holds their names, in the same order. Subclasses change the source by overriding query
 * and the filter by overriding accept, as TYtest does.
 */
package com.zalvafen.smarthome.ui.sdkjd.control;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The user's JD devices by name; tapping one opens its control page.
 */
public class DeviceListActivity extends BaseActivity {
    /**
     * This list is kept in step with adapter: each accepted device is added to both, so row i of
     * the list view is devices.get(i).
     */
    private final List<DeviceNewBean.DataBean> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void initViews() {
        setNavLeftBackAndTitle("设备列表");
        ListView listView = (ListView) findViewById(R.id.lv_device);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This relies on devices and adapter having the same order and size; adding to
                // only one of them would open the wrong device.
                Tab1PageUtil.toMachine(devices.get(position), mContext);
            }
        });
        // This runs after setAdapter because onSuccess writes into adapter, which must already
        // exist.
        loadData();
    }

    @Override
    protected void clickEvents() {
    }

    /**
     * This is the hook that subclasses override to load devices from another endpoint with the
     * same params.
     */
    protected Observable<DeviceNewBean> query(BaseParams params) {
        return RetrofitManager.getInstance().createService().esgaDevicesList(params);
    }

    protected boolean accept(DeviceNewBean.DataBean device) {
        return TextUtils.equals("JD", device.getSupplyCode());
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        // CommandConstant.user must already be set; if it is null, this line throws a
        // NullPointerException.
        map.put("userId", CommandConstant.user.getUserId());
        BaseParams params = new BaseParams();
        params.setParam(map);
        addSubscription(query(params), new MHttpCallback<DeviceNewBean>(this) {
            @Override
            public void onSuccess(DeviceNewBean bean) {
                // Both lists are cleared before the reply is checked, so a rejected reply leaves
                // the screen empty rather than showing old rows.
                devices.clear();
                adapter.clear();
                // Only retCode "000000" with non-null data counts as success; any other reply
                // shows retMsg as a toast and lists nothing.
                if (!"000000".equals(bean.getRetCode()) || bean.getData() == null) {
                    ToastUtil.ShowToast_long(mContext, bean.getRetMsg());
                    return;
                }
                for (DeviceNewBean.DataBean device : bean.getData()) {
                    // For example, with the base accept, replies with supply codes JD, X, JD give
                    // two rows, and tapping row 1 opens the third item of the reply.
                    if (accept(device)) {
                        devices.add(device);
                        adapter.add(device.getName());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.ShowToast_long(mContext, msg);
            }

            @Override
            public void onFinish() {
                // This closes the loading dialog that onLaunch showed before the request.
                shapeLoadingDialog.dismiss();
            }

            @Override
            public void onLaunch() {
                shapeLoadingDialog.show();
            }
        });
    }
}
