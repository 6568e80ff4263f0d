/*
 * Shows the wired devices behind the LOID saved in preferences: it first shows the cached response
 * stored as JSON under "mount_device", then always queries the server, caches the new response and
 * refreshes the list. isDialog is set from the cache, so the loading dialog appears only when the
 * cache gave no wired devices. Tapping a device opens ConnectionDeviceActivity, and a result with
 * RESPONSE_CODE triggers a fresh query.
 */
package com.zalvafen.smarthome.ui.sdn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.request.MountDeviceInfoRequest;
import com.zalvafen.smarthome.bean.sdn.response.MountingDeviceResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.net.sdn.SDNRetrofitManager;
import com.zalvafen.smarthome.ui.sdn.adapter.DeviceListViewAdapter;
import com.zalvafen.smarthome.ui.sdn.device.ConnectionDeviceActivity;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.utils.sdn.JsonUtil;

import java.util.ArrayList;

/**
 * 有线设备
 */
public class WiredDeviceListFragment extends SDNBaseFragment {

    private ListView wiredListView;
    private DeviceListViewAdapter adapterList;
    /**
     * True when the cache offered no wired devices to show, so the network load shows a loading
     * dialog.
     */
    private boolean isDialog;
    private TextView empty_text_view;
    /**
     * A result counts only when both codes match in onActivityResult.
     */
    private static final int REQUEST_CODE = 0x1100;
    private static final int RESPONSE_CODE = 0x1101;
    private boolean isPrepared;

    @Override
    public int getLayoutId() {

        return R.layout.fragment_wired_device_list; 
    }

    @Override
    public void initViews(View view) {
        wiredListView = (ListView) view.findViewById(R.id.fragment_wired_list_view);
        empty_text_view = (TextView) view.findViewById(R.id.empty_text_view);

        // Starts with an empty list, so the empty view shows "暂无数据" until data arrives.
        wiredListView.setAdapter(adapterList = new DeviceListViewAdapter(getContext(), new ArrayList<MountingDeviceResponse.DeviceList>()));
        empty_text_view.setText("暂无数据");
        wiredListView.setEmptyView(empty_text_view);

        wiredListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MountingDeviceResponse.DeviceList deviceList = adapterList.getItem(i);
                onItemClicked(deviceList);
            }
        });

        // Must be set before loadingData, or its guard returns without loading.
        isPrepared = true;
        loadingData();
    }

    /**
     * Passes the tapped device as a Serializable under "deviceInfo" with type "0".
     */
    private void onItemClicked(MountingDeviceResponse.DeviceList item) {

        Bundle bundle = new Bundle();
        String[] titleValues = new String[5];

        //设备类型
        titleValues[0] = item.getMount_device_type();
        titleValues[1] = item.getMount_device_type();
        //端口号
        titleValues[2] = item.getMount_device_port();
        //MAC地址
        titleValues[3] = item.getMount_device_mac();
        //设备IP
        titleValues[4] = item.getMount_device_ip();

        bundle.putSerializable("deviceInfo", item);
        bundle.putString("type", "0");

        Intent intent = new Intent(getContext(), ConnectionDeviceActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void clickEvents() {

    }

    @Override
    protected void loadingData() {
        // Runs only after views are bound and while the fragment is visible.
        if(!(isPrepared && isVisible)) {
            return;
        }
        String data = SpUtils.getInstance(getContext()).getString("mount_device", "");

        if (TextUtils.isEmpty(data)) {
            isDialog = true;
        } else {
            // A cache that fails to parse or lacks the wired list counts as empty and leads to the
            // dialog.
            MountingDeviceResponse response = JsonUtil.string2Obejct(data, MountingDeviceResponse.class);
            //缓存中可能没有设备列表
            if (response == null || response.getMountDeviceList() == null
                    || response.getMountDeviceList().getMountWiredDeviceList() == null) {
                isDialog = true;
            } else {
                //获取设备列表
                int wiredSize = response.getMountDeviceList().getMountWiredDeviceList().size();

                // e.g. 3 cached wired devices are shown at once and the refresh runs without a
                // dialog; 0 devices shows the dialog.
                if (wiredSize != 0) {
                    //通知设备发生变化
                    deviceNotify(response);
                    isDialog = false;
                }else {
                    isDialog = true;
                }
            }
        }


        //获取网络上的设备列表
        initData();
    }

    /**
     * Queries the server regardless of the cache; each success overwrites the cache and the list.
     */
    private void initData() {
        MountDeviceInfoRequest mountDeviceInfoRequest = new MountDeviceInfoRequest();
        mountDeviceInfoRequest.setLoid(SpUtils.getInstance(getContext()).getString("loid", ""));

        addSubscription(SDNRetrofitManager.getInstance().createService().queryMountDeviceList(mountDeviceInfoRequest), new HttpCallback<MountingDeviceResponse>(getContext()) {
            @Override
            public void onLaunch() {
                if (isDialog) {
                    showLoadingDialog();
                }

            }


            @Override
            public void onSuccess(MountingDeviceResponse data) {
                //将当前的列表json使用本地保存
                String jsonStr = JsonUtil.dto2String(data);
                // Saved so the next loadingData can show this list immediately without a dialog.
                SpUtils.getInstance(WiredDeviceListFragment.this.getContext()).putString("mount_device", jsonStr);
                

                deviceNotify(data);
            }


            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * A response with no mount-device block shows a "no device online" toast and leaves the list
     * unchanged; a null wired list also leaves it unchanged.
     */
    private void deviceNotify(MountingDeviceResponse data) {
        MountingDeviceResponse.MountDevice mountDevice = data.getMountDeviceList();
        if(mountDevice==null){
            ToastUtils.show(getContext(),"当前没有设备在线",1000);
            return;
        }
        //获取挂载无线设备个数
        int wirelessSize = mountDevice.getMountWirelessDeviceList()==null?0:mountDevice.getMountWirelessDeviceList().size();
        //有线设备列表存在时更新数据
        if (mountDevice.getMountWiredDeviceList() != null) {
            adapterList.notifyData(mountDevice.getMountWiredDeviceList());
        }
        //获取离线设备的个数
        int unlineSize = mountDevice.getMountUnlineDeviceList()== null ? 0 : mountDevice.getMountUnlineDeviceList().size();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the server only when the device screen returned RESPONSE_CODE for this
        // request.
        if (requestCode == REQUEST_CODE && resultCode == RESPONSE_CODE) {
            initData();
        }
    }
}
