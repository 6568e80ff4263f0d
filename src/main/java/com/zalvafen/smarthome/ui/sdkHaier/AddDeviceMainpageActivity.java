/*
 * Lists the kinds of device that can be added and sends each tap to the pairing flow for that
 * kind. findDevices posts the app version code to the findDevices service on an IO thread. Back on
 * the main thread, it replaces dataList and refreshes MListAdapter, which draws one image per
 * entry; pull-to-refresh calls the same method again. An empty view placed beside the ListView
 * shows either a network-error picture or a no-device picture. The item click handler switches on
 * the entry's supply code, and the JD branch asks for storage permission and then phone-state
 * permission before opening its guide.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.AppInfo;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.activity.ScanToAddActivity;
import com.zalvafen.smarthome.ui.sdkaircheck720.AirGuidActivity;
import com.zalvafen.smarthome.ui.sdkdy.DyGuidActivity1;
import com.zalvafen.smarthome.ui.sdkjd.BullGuidActivity;
import com.zalvafen.smarthome.ui.sdkyj.GuidActivity;
import com.zalvafen.smarthome.ui.tracker.activity.DeviceActivationActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.PermissonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddDeviceMainpageActivity extends BaseActivity {
    private AddDeviceMainpageActivity mContext;
    /**
     * Backing list for MListAdapter; it changes only in onSuccess on the main thread, where it is
     * cleared and possibly refilled, and each change is followed by notifyDataSetChanged.
     */
    private List<AddDeviceBean> dataList = new ArrayList<>();
    private MListAdapter adapter;
    private TextView btn_right;

    private TwinklingRefreshLayout refreshLayout;
    private ListView lv;

    private View emptyView;
    private ImageView imEmpty;
    private TextView tvEmpty;
    @Override
    protected void initViews() {
        mContext = this;
        initTitle();
        initEmptyView();
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        lv = (ListView) findViewById(R.id.mListView);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
        adapter = new MListAdapter();
        lv.setAdapter(adapter);
        setupListView(lv);
        findDevices();
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view,null);
        imEmpty = (ImageView) emptyView.findViewById(R.id.imEmpty);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
        // Inflating with a null parent drops the root's layout params, so full-size params are set
        // here by hand.
        emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * Only the network-error branch forces the empty view visible; the no-data branch sets just
     * text and picture and leaves visibility to the ListView, which shows its empty view only
     * while the adapter has no items.
     */
    private void showEmptyData(boolean netError,String tip){
        if (netError) {
            emptyView.setVisibility(View.VISIBLE);
            tvEmpty.setText(tip);
            imEmpty.setImageResource(R.drawable.emptypic_net_error);
        } else {
            tvEmpty.setText(tip);
            imEmpty.setImageResource(R.drawable.emptypic_no_data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupListView(ListView listview) {
        ProgressLayout headerView = new ProgressLayout(mContext);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        // With load-more off, the onLoadMore below only closes the footer if it is ever called.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A pull re-runs the whole fetch, and findDevices ends the refresh animation on
                // each path: no network, a response, or a failure.
                findDevices();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });
    }


    /**
     * Holder stored in each row view's tag, so recycled rows skip findViewById.
     */
    static class ViewTag {
        private ImageView im;
    }

    class MListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final AddDeviceBean bean = dataList.get(position);
            // A fresh holder is built on every call but is kept only when a row is inflated; for a
            // recycled row it is replaced by the cached one.
            ViewTag viewTag = new ViewTag();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.add_device_list_item, null);
                viewTag.im = (ImageView) convertView.findViewById(R.id.im);
                convertView.setTag(viewTag);
            } else {
                viewTag = (ViewTag) convertView.getTag();
            }
            // Rows show only the entry's picture, loaded through the inherited loadImageALLView.
            loadImageALLView(mContext, viewTag.im, bean.getFirsitPicture());

            return convertView;
        }


    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("添加设备");
        btn_right.setText(getString(R.string.edit));
        btn_right.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Without a network connection it shows the error view and stops the spinner without calling
     * the service, so the previous dataList stays on screen.
     */
    private void findDevices() {
        if (!NetWorkUtil.isNetworkConnected()) {
            showEmptyData(true,getString(R.string.empty_net_error));
            refreshLayout.finishRefreshing();
            return;
        }
        // The empty view is hidden while the request runs; the callbacks decide what shows next.
        emptyView.setVisibility(View.GONE);
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        // The only request parameter is the app's version code, wrapped in BaseParams.
        map.put("appVersion", AppInfo.getAppInfo(mContext).versionCode);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);
        // The subscription is handed to addSubscribe; the call runs on an IO thread and the
        // callbacks return on the main thread, where views and dataList may be touched.
        addSubscribe(RetrofitManager.getInstance().createService().
                findDevices(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<AddDeviceBean>>>(mContext) {

                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<AddDeviceBean>> baseBean) {
                        // The list is cleared before the return code is checked, so a response
                        // with any other code also empties the list on screen.
                        dataList.clear();
                        refreshLayout.finishRefreshing();
                        // Only a return code of "000000" loads the result list; any other code
                        // shows the server's message in a single-button dialog.
                        if (baseBean.getRetCode().equals("000000")) {
                            List<AddDeviceBean> mlist = baseBean.getResultList();
                            dataList.addAll(mlist);
                            // This sets only the text and picture; if the result list is empty,
                            // the ListView makes the empty view visible with the no-device picture
                            // after the notify below.
                            showEmptyData(false,getString(R.string.empty_device));
                            adapter.notifyDataSetChanged();
                        } else {
                            DialogUtil.showSingleConfirmDialog(baseBean.getRetMsg(), mContext);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        refreshLayout.finishRefreshing();
                        showEmptyData(true,msg);
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading dialog that was shown before the request.
                        shapeLoadingDialog.dismiss();
                    }
                }));
    }

    @Override
    protected void clickEvents() {
        // Each supply code maps to its own pairing screen, and most receive the tapped bean; TCP
        // opens DeviceActivationActivity with no extras, and unknown codes are ignored.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the click position indexes dataList directly.
                final AddDeviceBean bean = dataList.get(position);
                switch (bean.getSupplyCode()) {
                    case "QINGGUO":
                        com.zalvafen.smarthome.ui.sdkqlive.GuidActivity.toPage(mContext, bean);
                        break;
                    case "YAJIN":
                        GuidActivity.toPage(mContext,bean);
                        break;
                    case "HEALTH":
                        AirGuidActivity.toThisPage(mContext,bean);
                        break;
                    case "DIYUAN":
                        DyGuidActivity1.toThisPage(mContext,bean);
                        break;
                    case "JD":
                        // JD needs storage permission and then phone-state permission before its
                        // guide opens; doStoragePermission starts that chain.
                        doStoragePermission(bean);
                        break;
                    case "TCP":
                        Intent i = new Intent(mContext, DeviceActivationActivity.class);
                        startActivity(i);
                        break;
                    case "HAIER":
                        WebActivity.loadUrl(mContext, bean);
                        break;
                    case "SDN":
                        ScanToAddActivity.toScanPage(mContext, bean);
                        break;
                    case "NB":
                        // NB reuses the scan page once camera permission is granted, first writing
                        // a fixed device name and type code 1009 onto the bean; a refusal does
                        // nothing.
                        PermissonUtil.doCameraPermission(new PermissonUtil.CallBack() {
                            @Override
                            public void onSuccess(boolean granted) {
                                bean.setDeviceName("烟雾感应器");
                                bean.setDeviceType("1009");
                                ScanToAddActivity.toScanPage(mContext,bean);
                            }

                            @Override
                            public void onFail() {

                            }
                        },mContext);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * First link of the JD chain: a storage grant moves on to the phone-state request, while a
     * refusal ends the chain silently and the guide never opens.
     */
    private void doStoragePermission(final AddDeviceBean bean) {
        PermissonUtil.doStoragePermission(new PermissonUtil.CallBack() {
            @Override
            public void onSuccess(boolean granted) {
                doReadPhoneState(bean);
            }

            @Override
            public void onFail() {

            }
        },mContext);
    }

    /**
     * Second link of the JD chain: a grant opens BullGuidActivity with the bean, and a refusal
     * shows a dialog asking the user to re-grant the permission in settings.
     */
    private void doReadPhoneState(final AddDeviceBean bean) {
        PermissonUtil.doReadPhoneState(new PermissonUtil.CallBack() {
            @Override
            public void onSuccess(boolean granted) {
                bean.setDeviceType(bean.getDeviceType());
                BullGuidActivity.toThisPage(mContext, bean);
            }

            @Override
            public void onFail() {
                DialogUtil.showSingleConfirmDialog("当前应用获取手机联系人权限被禁用，导致app无法正常使用，请前往设置重新授权", mContext);
            }
        },mContext);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_adddevice_mainpage;
    }

}
