/*
 * Shows the gateway's wired devices in a pull-to-refresh list and opens the detail screen for a
 * tapped device. The adapter shares the host activity's wired-device list, and getData asks the
 * activity to reload through initData with a callback. That callback stops the refresh, redraws
 * the adapter and chooses the empty-state image and text. Loads run on every resume and on each
 * pull-down, and they depend on the views that initViews binds.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseCallback;
import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.ui.sdkgateway.ui.ConnectionDeviceInfoActivity;
import com.zalvafen.smarthome.ui.sdkgateway.ui.GatewayDeviceSumActivity;

/**
 * 描述：网关有线设备列表
 *
 */
public class WiredDeviceListFragment extends BaseFragment {
    private GatewayDeviceSumActivity mContext;
    private ListView wirelessListView;
    private DeviceWireAdapter lisAdapter;
    private TextView empty_text_view;
    private View listEmptyView;
    private TwinklingRefreshLayout refreshLayout;
    private ImageView imEmpty;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wireless_device_list;
    }

    @Override
    public void initViews(final View view) {
        // The host must be a GatewayDeviceSumActivity, or this cast throws.
        mContext = (GatewayDeviceSumActivity) getActivity();
        wirelessListView = (ListView) view.findViewById(R.id.fragment_wireless_list_view);
        empty_text_view = (TextView) view.findViewById(R.id.tvEmpty);
        imEmpty = (ImageView) view.findViewById(R.id.imEmpty);
        imEmpty.setImageResource(R.drawable.emptypic_no_data);
        listEmptyView = view.findViewById(R.id.listEmptyView);
        listEmptyView.setVisibility(View.GONE);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(mContext);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        // Only pull-down refresh is active, so onLoadMore below has nothing to do.
        refreshLayout.setEnableLoadmore(false);
        // The adapter holds the activity's list object itself, so reloads must fill that same list
        // to be shown.
        lisAdapter = new DeviceWireAdapter(getContext(), mContext.mWireDeviceList);
        wirelessListView.setAdapter(lisAdapter);
        empty_text_view.setText("暂无数据");
        // When the adapter has zero rows, the ListView shows this view on its own.
        wirelessListView.setEmptyView(listEmptyView);
        wirelessListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // No header views are added, so the position maps straight to the
                        // adapter's list.
                        onItemClicked(lisAdapter.getItem(i));
                    }
                });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout layout) {
                getData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout layout) {
            }

        });
    }

    @Override
    public void clickEvents() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, including when the user comes back from the detail screen.
        getData();
    }

    public void getData() {
        // Hidden first so a previous error view does not linger while the load runs.
        listEmptyView.setVisibility(View.GONE);
        mContext.initData(new BaseCallback() {
            @Override
            public void onFailed(String errorMessage) {
                // Both outcomes end the refresh so the pull header collapses.
                refreshLayout.finishRefreshing();
                showEmptyData(true, errorMessage);
            }

            @Override
            public void onSuceess(String reponse) {
                refreshLayout.finishRefreshing();
                // Makes the ListView count the rows again, and with zero rows it shows the empty
                // view.
                lisAdapter.notifyDataSetChanged();
                // Example: five wired devices return here and stay listed. An empty list falls
                // through to the no-data image with the response text.
                if (mContext.mWireDeviceList != null && mContext.mWireDeviceList.size() != 0) {
                    return;
                }
                showEmptyData(false, reponse);

            }
        });
    }

    private void showEmptyData(boolean isNoNet,String reponse){
        empty_text_view.setText(reponse);
        // A failure forces the empty view visible with the network-error image. The no-data case
        // only changes the image and text.
        if(isNoNet){
            listEmptyView.setVisibility(View.VISIBLE);
            imEmpty.setImageResource(R.drawable.emptypic_net_error);
        }else{
            imEmpty.setImageResource(R.drawable.emptypic_no_data);
        }
    }

    private void onItemClicked(GatewayDeviceListBean.DataBean.WireDevicesBean item) {
        SumDeviceInfoBean bean = new SumDeviceInfoBean();
        // The gateway MAC and supply code come from the activity's device item, not from the
        // tapped row.
        bean.setGetawayMac(mContext.deviceItem.getMac());
        bean.setSupplyCode(mContext.deviceItem.getSupplyCode());
        bean.setDevType(item.getDevType());
        bean.setDevName(item.getDeviceName());
        bean.setBrand(item.getBrand());
        bean.setIp(item.getIp());
        bean.setConnectType(item.getConnectType());
        bean.setPort(item.getPort());
        bean.setOS(item.getOs());
        bean.setDevMac(item.getDeviceMac());
        // The "" prefix turns a null image URL into the text "null".
        bean.setDeviceUrl("" + item.getDevImgUrl());
        // Marks the bean as a wired entry rather than a blacklist entry.
        bean.setBlackListItem(false);
        ConnectionDeviceInfoActivity.toThisPage(bean,mContext);
    }

    @Override
    protected void lazyLoad() {

    }
}
