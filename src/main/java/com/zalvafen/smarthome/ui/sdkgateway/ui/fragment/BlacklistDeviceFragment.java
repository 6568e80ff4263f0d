/*
 * Shows the gateway's blacklisted devices in a pull-to-refresh list and opens a detail screen when
 * one is tapped. The rows come from the host activity: the adapter reads the activity's blacklist
 * list directly. getData asks the activity to reload through initData with a callback, and the
 * callback then redraws the adapter. A reload runs on every resume and on each pull-down, and its
 * callback stops the refresh animation and sets the empty-state image and text. initViews must run
 * before getData, because getData uses the views and the activity that initViews binds.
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

import rx.Observable;

/**
 * 描述：网关设备黑名单
 *
 */
public class BlacklistDeviceFragment extends BaseFragment {
    private Observable<String> mObserver;
    private GatewayDeviceSumActivity mContext;
    private ListView wirelessListView;
    private DeviceBlackListAdapter lisAdapter;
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
        // The host must be a GatewayDeviceSumActivity, or this cast throws. Its device lists,
        // device item and initData are used throughout.
        mContext = (GatewayDeviceSumActivity) getActivity();

        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(mContext);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        // Only pull-down refresh is used here. Load-more is switched off, which is why onLoadMore
        // below is empty.
        refreshLayout.setEnableLoadmore(false);
        imEmpty = (ImageView) view.findViewById(R.id.imEmpty);
        imEmpty.setImageResource(R.drawable.emptypic_no_data);
        wirelessListView = (ListView) view.findViewById(R.id.fragment_wireless_list_view);
        empty_text_view = (TextView) view.findViewById(R.id.tvEmpty);
        listEmptyView = view.findViewById(R.id.listEmptyView);
        // The view starts hidden. Once setEmptyView is set, the ListView shows it by itself
        // whenever the adapter reports zero rows.
        listEmptyView.setVisibility(View.GONE);
        // The adapter keeps this exact list object, so a reload appears only if the activity fills
        // this same list rather than assigning a new one.
        lisAdapter = new DeviceBlackListAdapter(getContext(), mContext.mBlackListDeviceList);
        empty_text_view.setText("暂无数据");
        wirelessListView.setEmptyView(listEmptyView);
        wirelessListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // No header views are added, so the click position indexes the adapter's
                        // list directly.
                        onItemClicked(lisAdapter.getItem(i));
                    }
                });
        wirelessListView.setAdapter(lisAdapter);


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
        // Reloads every time the fragment resumes, so returning from the detail screen shows the
        // current blacklist.
        getData();
    }

    public void getData() {
        listEmptyView.setVisibility(View.GONE);
        mContext.initData(new BaseCallback() {
            @Override
            public void onFailed(String errorMessage) {
                // Both outcomes end the refresh, so the pull header collapses whether the load
                // came from a pull or from onResume.
                refreshLayout.finishRefreshing();
                showEmptyData(true,errorMessage);
            }

            @Override
            public void onSuceess(String reponse) {
                refreshLayout.finishRefreshing();
                // notifyDataSetChanged makes the ListView count the rows again, and with zero rows
                // it brings back the empty view that getData hid.
                lisAdapter.notifyDataSetChanged();
                // Example: with three blacklisted devices the method returns here and keeps the
                // list. With an empty list it falls through and shows the no-data image with the
                // response text.
                if(mContext.mBlackListDeviceList != null && mContext.mBlackListDeviceList.size() != 0){
                    return;
                }
                showEmptyData(false,reponse);

            }
        });

    }

    private void showEmptyData(boolean isNoNet,String reponse){
        empty_text_view.setText(reponse);
        // A failure forces the empty view visible with the network-error image. The no-data case
        // only swaps the image and text and leaves visibility to the ListView.
        if(isNoNet){
            listEmptyView.setVisibility(View.VISIBLE);
            imEmpty.setImageResource(R.drawable.emptypic_net_error);
        }else{
            imEmpty.setImageResource(R.drawable.emptypic_no_data);
        }

    }

    @Override
    protected void lazyLoad() {

    }

    private void onItemClicked(GatewayDeviceListBean.DataBean.BlacklistBean item) {
        SumDeviceInfoBean bean = new SumDeviceInfoBean();
        // The gateway MAC and supply code come from the activity's device item. Every other field
        // is copied from the tapped entry, and the image URL is passed as it is, so it may be
        // null.
        bean.setGetawayMac(mContext.deviceItem.getMac());
        bean.setSupplyCode(mContext.deviceItem.getSupplyCode());
        bean.setDevMac(item.getDeviceMac());
        bean.setDevName(item.getDeviceName());
        bean.setBrand(item.getBrand());
        bean.setIp(item.getIp());
        bean.setConnectType(item.getConnectType());
        bean.setDevType(item.getDevType());
        bean.setPort(item.getPort());
        bean.setOS(item.getOs());
        bean.setDeviceUrl(item.getDevImgUrl());
        // Marks the bean as a blacklist entry; the wired list sets false here instead.
        bean.setBlackListItem(true);
        ConnectionDeviceInfoActivity.toThisPage(bean,mContext);
    }

}
