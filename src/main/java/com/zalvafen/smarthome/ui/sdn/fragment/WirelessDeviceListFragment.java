/*
 * Shows the wireless devices mounted on the gateway in a list, first from a JSON copy cached in
 * shared preferences under "mount_device" and then from a network query keyed by the stored
 * "loid". initViews builds the list and sets isPrepared, and only then can loadingData run, and
 * only while the fragment is visible. loadingData shows the cached list if it has wireless
 * entries, sets isDialog so the loading dialog appears only when there was nothing to show, and
 * always calls initData. A successful query overwrites the cache and refreshes the adapter through
 * deviceNotify. Tapping a row opens ConnectionDeviceActivity for a result, and a RESPONSE_CODE
 * result reruns the query.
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
 * 无线设备列表
 */
public class WirelessDeviceListFragment extends SDNBaseFragment {
    private DeviceListViewAdapter adapterList;
    private TextView empty_text_view;
    private ListView wirelessListView;
    /**
     * Guards loadingData until the views and adapter exist; it is set at the end of initViews.
     */
    private boolean isPrepared;
    private static final int REQUEST_CODE = 0x1100;
    /**
     * Result code the child screen must return for onActivityResult to reload the list; any other
     * result is ignored.
     */
    private static final int RESPONSE_CODE = 0x1101;
    /**
     * True when no cached wireless devices could be shown, so the loading dialog covers an
     * otherwise empty list.
     */
    private boolean isDialog;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_wireless_device_list;
    }


    @Override
    public void initViews(View view) {
        wirelessListView = (ListView) view.findViewById(R.id.fragment_wireless_list_view);
        empty_text_view = (TextView) view.findViewById(R.id.empty_text_view);
        // The adapter starts with an empty list so the ListView has an adapter at once;
        // deviceNotify later swaps in data through notifyData.
        wirelessListView.setAdapter(adapterList = new DeviceListViewAdapter(getContext(), new ArrayList<MountingDeviceResponse.DeviceList>()));
        empty_text_view.setText("暂无数据");
        // While the adapter is empty the ListView shows this text view instead of rows.
        wirelessListView.setEmptyView(empty_text_view);
        wirelessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MountingDeviceResponse.DeviceList deviceList = adapterList.getItem(position);
                onItemClicked(deviceList);
            }
        });
        // Must be set before loadingData, whose first check returns early without it.
        isPrepared = true;
        loadingData();
    }

    private void onItemClicked(MountingDeviceResponse.DeviceList deviceList) {
        Bundle bundle = new Bundle();
        String[] strs = {
                deviceList.getMount_device_type(),
                deviceList.getMount_device_type(),
                deviceList.getMount_device_port(),
                deviceList.getMount_device_mac(),
                deviceList.getMount_device_ip()};
        // The whole device object travels as a Serializable extra with type "0".
        bundle.putSerializable("deviceInfo", deviceList);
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
        // Both conditions are needed: the views must exist and the fragment must be visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        //加载无线设备
        String mountDeviceString = SpUtils.getInstance(getContext()).getString("mount_device", "");
        // An empty string means nothing has been cached yet, so the dialog is shown.
        if (TextUtils.isEmpty(mountDeviceString)) {
            isDialog = true;
        } else {
            MountingDeviceResponse response = JsonUtil.string2Obejct(mountDeviceString, MountingDeviceResponse.class);
            // The chain of null checks covers a malformed or partial cache entry; for example, a
            // cached response whose wireless list has size 0 sets isDialog and leaves the list as
            // it was.
            if (response == null || response.getMountDeviceList() == null
                    || response.getMountDeviceList().getMountWirelessDeviceList() == null
                    || response.getMountDeviceList().getMountWirelessDeviceList().size() == 0) {
                isDialog = true;
            } else {
                // Cached devices appear at once, and the query below then refreshes them without a
                // dialog.
                deviceNotify(response);
                isDialog = false;
            }
        }

        // The network query runs whether or not the cache was usable.
        initData();
    }

    private void initData() {
        MountDeviceInfoRequest request = new MountDeviceInfoRequest();
        String loid = SpUtils.getInstance(getContext()).getString("loid", "");
        request.setLoid(loid);

        addSubscription(SDNRetrofitManager.getInstance().createService().queryMountDeviceList(request), new HttpCallback<MountingDeviceResponse>(getContext()) {
            @Override
            public void onLaunch() {
                if (isDialog) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(MountingDeviceResponse mountingDeviceResponse) {
                // The fresh response replaces the cache so the next loadingData can show it
                // immediately.
                String jsonString = JsonUtil.dto2String(mountingDeviceResponse);
                SpUtils.getInstance(getContext()).putString("mount_device", jsonString);
                deviceNotify(mountingDeviceResponse);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                // Called without checking isDialog.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 刷新列表
     */
    private void deviceNotify(MountingDeviceResponse mountingDeviceResponse) {
        MountingDeviceResponse.MountDevice mountDeviceList = mountingDeviceResponse.getMountDeviceList();
        // A null device group is treated as no device online: a toast is shown and the list keeps
        // its current rows.
        if (mountDeviceList == null) {
            //当前没有设备在线
            ToastUtils.show(getContext(), "当前没有设备在线", 1000);
            return;
        }
        // Only the wireless group reaches the adapter, and a null wireless list leaves the adapter
        // unchanged.
        if (mountDeviceList.getMountWirelessDeviceList() != null) {
            adapterList.notifyData(mountDeviceList.getMountWirelessDeviceList());
        }
        mountDeviceList.getMountWiredDeviceList();
        mountDeviceList.getMountUnlineDeviceList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return with RESPONSE_CODE from the screen opened in onItemClicked triggers a
        // fresh query.
        if (requestCode == REQUEST_CODE && resultCode == RESPONSE_CODE) {
            //刷新
            initData();
        }
    }
}
