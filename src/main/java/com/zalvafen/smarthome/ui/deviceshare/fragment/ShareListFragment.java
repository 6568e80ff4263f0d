/*
 * Shows the current user's own devices that can be shared, loaded from the server into a
 * pull-to-refresh list, with an inflated empty view standing in when there is nothing to show.
 * initViews builds the views and clickEvents wires the listeners. lazyLoad and each resume after
 * the first go through queryDeviceList. Its callback refills the shared deviceList, which the
 * adapter and the item click both read by position. showEmptyData switches the empty view between
 * the network-error and no-data states. The "go to mall" button in the empty view sends the app to
 * the third main tab.
 */
package com.zalvafen.smarthome.ui.deviceshare.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.deviceshare.activity.ShareInfoActivity;
import com.zalvafen.smarthome.ui.main.fragment.tab3.MainTab3Fragment;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.sdn.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareListFragment extends BaseFragment {

    private BaseActivity mContext;
    private View view;
    private View emptyView;
    ListView mListView;
    private TextView tvEmpty;
    private ImageView imEmpty;
    private  Button gotoMall;
    private MListAdapter mShareListAdapter;
    private List<DeviceNewBean.DataBean> deviceList = new ArrayList<>();
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Starts true so the first onResume skips the query; the initial load comes from lazyLoad
     * instead.
     */
    private boolean mIsCreate = true;

    /**
     * startRefresh plays the header animation, and the listener registered in clickEvents then
     * calls queryDeviceList, so this assumes clickEvents has already run.
     */
    @Override
    protected void lazyLoad() {
        refreshLayout.startRefresh();
    }

    @Override
    public void initViews(View view) {
        mContext = (BaseActivity) getActivity();
        this.view = view;
        initListView();
    }

    @Override
    public void clickEvents() {
        // Posts the main tab index on the RxBus under "actionGoToMainTab", then finishes the host
        // activity so that tab is what the user sees.
        mContext.baseCliked(gotoMall, new Action1() {
            @Override
            public void call(Object o) {
                RxBus.get().post("actionGoToMainTab", MainTab3Fragment.getIndex());
                mContext.finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps straight into deviceList because the list has no header rows.
                ShareInfoActivity.toThisPage(mContext, deviceList.get(i));
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshlayout) {
                queryDeviceList();
            }
            // Load-more is turned off in initListView; this only closes the footer if it is ever
            // triggered.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore();
            }
        });
    }

    /**
     * initEmptyView must run first because gotoMall is looked up inside the inflated empty view,
     * not the fragment layout.
     */
    private void initListView() {
        initEmptyView();
        refreshLayout = view.findViewById(R.id.refresh);
        mListView = view.findViewById(R.id.mListView);
        gotoMall = emptyView.findViewById(R.id.bt_submit);
        gotoMall.setText("去商城逛逛");
        gotoMall.setVisibility(View.VISIBLE);
        initTab1();

        ProgressLayout header = new ProgressLayout(mContext);
        refreshLayout.setHeaderView(header);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableLoadmore(false);
    }

    private void initEmptyView() {
        // Inflated with a null parent, so it belongs to no hierarchy until showEmptyData adds it
        // next to the ListView.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        imEmpty = emptyView.findViewById(R.id.imEmpty);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        // The list-style match-parent params let the empty view fill the area the ListView would
        // occupy.
        AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(mLayoutParams);
    }

    /**
     * The text, image and refresh state are updated on every call. The view is attached only on
     * the first call.
     */
    private void showEmptyData(boolean isConnectedError, String msg) {
        tvEmpty.setText(msg);

        // setEmptyView lets the ListView hide itself and show this view whenever the adapter count
        // is zero. The null check keeps addView from being called twice on the same view.
        if (mListView.getEmptyView() == null) {
            ((ViewGroup) mListView.getParent()).addView(emptyView);
            mListView.setEmptyView((emptyView));
        }

        // Only the error branch stops the refresh animation and forces the view visible. The
        // no-data branch leaves visibility to the ListView's empty-view switching.
        if (isConnectedError) {
            refreshLayout.onFinishRefresh();
            emptyView.setVisibility(View.VISIBLE);
            imEmpty.setImageResource(R.drawable.emptypic_net_error);
        }else{
            imEmpty.setImageResource(R.drawable.emptypic_no_data);
        }
    }

    public void initTab1() {
        mShareListAdapter = new MListAdapter();
        //设置Adapter
        mListView.setAdapter(mShareListAdapter);
    }

    class MListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return deviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return deviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DeviceNewBean.DataBean dataBean = deviceList.get(position);
            // A fresh holder is created on every call but thrown away when convertView is
            // recycled; the tag from the first inflation is reused.
            ViewTag viewTag = new ViewTag();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.share_list_item, null);
                viewTag.deviceName = (TextView) convertView.findViewById(R.id.tv_name);
                viewTag.shareCount = (TextView) convertView.findViewById(R.id.tv_type);
                viewTag.device_icon = (ImageView) convertView.findViewById(R.id.device_icon);
                convertView.setTag(viewTag);
            } else {
                viewTag = (ViewTag) convertView.getTag();
            }
            viewTag.deviceName.setText(dataBean.getName());
            viewTag.shareCount.setText(dataBean.getShareCount());
            mContext.loadCircleImageView(mContext, viewTag.device_icon, dataBean.getDeviceIcon());
            return convertView;
        }
    }

    static class ViewTag {
        private TextView deviceName;
        private TextView shareCount;
        private ImageView device_icon;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries on every resume except the first, for example after returning from another
        // page, so share counts stay current.
        if (!mIsCreate){
            queryDeviceList();
        }else {
            mIsCreate = false;
        }
    }

    private void queryDeviceList() {
        if (!NetWorkUtil.isNetworkConnected()) {
            showEmptyData(true, getString(R.string.empty_net_error));
            return;
        }

        // Without a logged-in user there is no userId to send, so the spinner is just stopped and
        // the list is left as it is.
        if (CommandConstant.user==null) {
            refreshLayout.onFinishRefresh();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        map.put("isRedis","0");
        BaseParams params = new BaseParams();
        params.setParam(map);
        Subscription rxSubscription = RetrofitManager.getInstance().createService().esgaDevicesList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<DeviceNewBean>(mContext) {
                    @Override
                    public void onSuccess(DeviceNewBean fashData) {
                         // Sets the no-data text and image before the list is filled. It only
                         // shows if the filtered list ends up empty.
                         showEmptyData(false, "您还没有属于自己的设备不能共享给好友");
                        // Cleared in both branches, so a non-success code also leaves an empty
                        // list and the no-data view.
                        deviceList.clear();
                        if (fashData.getRetCode().equals("000000")){
                            for (DeviceNewBean.DataBean dataBean : fashData.getData()) {
                                // Only entries whose shareType equals "0" are kept.
                                // TextUtils.equals tolerates a null shareType, which is simply
                                // dropped.
                                if (TextUtils.equals("0", dataBean.getShareType())) {
                                    deviceList.add(dataBean);
                                }
                            }
                            mShareListAdapter.notifyDataSetChanged();
                            refreshLayout.onFinishRefresh();
                        }else {
                            ToastUtil.ShowToast_long(mContext, fashData.getRetMsg());
                            mShareListAdapter.notifyDataSetChanged();
                            refreshLayout.onFinishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        showEmptyData(true, msg);
                        refreshLayout.onFinishRefresh();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onLaunch() {
                    }
                });
        // Registering the subscription with the activity lets it be unsubscribed along with the
        // activity's other requests.
        mContext.addSubscribe(rxSubscription);
    }


    @Override
    public int getLayoutId() {
        return R.layout.share_list_fragment;
    }
}
