/*
 * Shows the blacklisted devices for the account stored under "loid" and opens a detail screen for
 * a tapped device. Loading is gated by loadingData. It runs only after initViews has set
 * isPrepared and the base class has marked the fragment visible, so whichever of the two happens
 * last starts the request. initData fetches the list through addSubscription and shows the loading
 * dialog while the request runs. It then hands the result to the list adapter. When the detail
 * screen returns RESPONSE_CODE for REQUEST_CODE, the list is fetched again.
 */
package com.zalvafen.smarthome.ui.sdn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.request.BlacklistRequest;
import com.zalvafen.smarthome.bean.sdn.response.BlacklistResponse;
import com.zalvafen.smarthome.bean.sdn.response.MountingDeviceResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.net.sdn.SDNRetrofitManager;
import com.zalvafen.smarthome.ui.sdn.adapter.DeviceListViewAdapter;
import com.zalvafen.smarthome.ui.sdn.device.ConnectionBlackDeviceActivity;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.widget.sdn.EmptyRecyclerView;

import java.util.ArrayList;

public class BlacklistDeviceFragment extends SDNBaseFragment {
    private ListView blacklistListView;
    private EmptyRecyclerView blacklistRecyclerView;
    private boolean isPrepared;
    private DeviceListViewAdapter adapterList;
    private TextView empty_text_view;
    /**
     * Request code for the detail screen. onItemClicked passes the same value as a literal, and
     * onActivityResult reloads only when both this and RESPONSE_CODE match.
     */
    private static final int REQUEST_CODE  = 0x1100;
    private static final int RESPONSE_CODE = 0x1101;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_blacklist_device_list;
    }

    @Override
    public void initViews(View view) {
        // Set before loadingData so its gate can pass. The response is delivered through a
        // main-thread post, so it is handled after this method returns, once adapterList below
        // exists.
        isPrepared = true;
        loadingData();
        blacklistListView = (ListView) view.findViewById(R.id.fragment_blacklist_list_view);
        empty_text_view = (TextView) view.findViewById(R.id.empty_text_view);
        adapterList = new DeviceListViewAdapter(getContext(), new ArrayList<MountingDeviceResponse.DeviceList>());
        blacklistListView.setAdapter(adapterList);
        empty_text_view.setText("暂无数据");
        // While the adapter has no items, the list shows the empty text view instead. This stays
        // so until a successful load supplies items.
        blacklistListView.setEmptyView(empty_text_view);
        blacklistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                    onItemClicked(adapterList.getItem(position));
            }
        });

    }
    private void onItemClicked(final MountingDeviceResponse.DeviceList item){
        Bundle bundle = new Bundle();
        String[] deviceInfo = new String[]{
                item.getMount_device_type(),item.getMount_device_type(),
                item.getMount_device_port(),item.getMount_device_mac(),
                item.getMount_device_ip()
        };
        // The whole device object travels as a Serializable extra under "deviceInfo", together
        // with the "type" string.
        bundle.putSerializable("deviceInfo",item);
        //2表示Blacklist
        bundle.putString("type","2");
        Intent intent = new Intent(getContext(), ConnectionBlackDeviceActivity.class);
        intent.putExtras(bundle);
        // 0x1100 equals REQUEST_CODE, which onActivityResult uses to recognise this screen's
        // result.
        startActivityForResult(intent, 0x1100);
    }

    @Override
    public void clickEvents() {

    }

    /**
     * Called from initViews and from the base class's onVisible. Each time the fragment becomes
     * visible again after setup, the list is fetched again.
     */
    protected void loadingData() {
        if (!isPrepared || !isVisible) {
            return;
        } else {
            initData();
        }
    }

    private void initData(){
        BlacklistRequest blacklistRequest = new BlacklistRequest();
        // The account id comes from SpUtils under "loid"; when none is stored, an empty string is
        // sent.
        blacklistRequest.setLoid(SpUtils.getInstance(getContext()).getString("loid",""));
        addSubscription(SDNRetrofitManager.getInstance().createService().getDefriendMountDeviceList(blacklistRequest),
                new HttpCallback<BlacklistResponse>(getContext()) {
                    @Override
                    public void onLaunch() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BlacklistResponse data) {
                        BlacklistResponse.DefriendDevice defriendDeviceList = data.getDefriendDeviceList();
                        // A missing outer object shows a toast and leaves the current list
                        // unchanged. A present object whose inner list is null also leaves the
                        // list unchanged.
                        if(defriendDeviceList==null){
                            ToastUtil.ShowToast_long(getContext(),"当前没有设备在线");
                           return;
                        }
                            if (defriendDeviceList.getMountDefriendDeviceList() != null) {
                                adapterList.notifyData(defriendDeviceList.getMountDefriendDeviceList());
                            }
                    }

                    // Failures are ignored, so the list keeps whatever it showed before.
                    @Override
                    public void onFailure(String errorMsg) {

                    }

                    @Override
                    public void onFinish() {
                        // Closes the dialog opened in onLaunch.
                        dismissLoadingDialog();
                    }
                });
   }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG------", "============fragment========"+requestCode);
        Log.e("TAG------", "=RESPONSE_CODE="+RESPONSE_CODE);
        Log.e("TAG------", "=REQUEST_CODE="+REQUEST_CODE);
        // Only a result for this fragment's request that carries RESPONSE_CODE triggers a reload;
        // any other combination leaves the list as it is.
        if(requestCode == REQUEST_CODE && resultCode == RESPONSE_CODE){
            initData();
        }

    }
}
