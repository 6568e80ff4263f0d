/*
 * Lists the user's devices that can be picked as a scene action, hiding those whose MAC is already
 * in the list passed by toPage. initViews reads that list and builds the list view with a
 * pull-to-refresh header and an empty-state view. queryDeviceList then fetches devices for
 * CommandConstant.user and fills mDevicesList, the same list the adapter reads. Tapping a
 * supported HAIER device opens its settings page. When a result of 10010 arrives, onActivityResult
 * passes the data back to the caller and closes this screen.
 */
package com.zalvafen.smarthome.ui.scene.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.scene.adapter.SceneDeviceListAdapter;
import com.zalvafen.smarthome.ui.scene.bean.AddSceneNewListBean;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddSceneChooseDeviceListActivity extends BaseActivity {
    private TextView btn_right;
    private ListView mListView;
    /**
     * Holds this activity. It is set in initViews before initView, which uses it for the inflater,
     * the adapter and the network callback.
     */
    private AddSceneChooseDeviceListActivity mContext;
    /**
     * Shared by reference with deviceAdapter, so it is only cleared and refilled in place,
     * followed by notifyDataSetChanged. Replacing the object would leave the adapter reading the
     * old list.
     */
    private List<AddSceneNewListBean.DataBean> mDevicesList = new ArrayList<>();
    private SceneDeviceListAdapter deviceAdapter;
    private boolean isEdit;
    private TwinklingRefreshLayout refreshLayout;
    private View emptyView;
    private TextView tvEmpty;
    private ImageView imEmpty;
    /**
     * MACs the caller already chose; devices with these MACs are dropped from the results. It must
     * be non-null whenever the server returns devices, because the filter loop iterates over it.
     */
    private ArrayList<String> maclis;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_scene_choose_device;
    }


    /**
     * Starts this screen with request code 1010, which the caller's onActivityResult must match. A
     * result reaches that caller only when this screen forwards a 10010 result.
     */
    public static void toPage(BaseActivity mContext, ArrayList<String> maclis) {
        Intent intent = new Intent(mContext, AddSceneChooseDeviceListActivity.class);
        intent.putStringArrayListExtra("list", maclis);
        mContext.startActivityForResult(intent, 1010);
    }

    @Override
    protected void initViews() {
        // Read before initView, because initView ends by starting the query whose filter uses this
        // list.
        maclis = getIntent().getStringArrayListExtra("list");
        mContext = this;
        initView();
        initTitle();
    }

    @Override
    protected void clickEvents() {
        // throttleFirst passes the first click and drops any other clicks in the next 500 ms.
        RxView.clicks(btn_right)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {


                });
    }

    private void initView() {
        mListView =  findViewById(R.id.mListView);
        // The empty view is added as a sibling of the ListView in its parent, not as a list
        // header, so list positions still index mDevicesList directly.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        imEmpty = emptyView.findViewById(R.id.imEmpty);
        imEmpty.setImageResource(R.drawable.emptypic_no_data);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        deviceAdapter = new SceneDeviceListAdapter(mDevicesList, mContext);
        // Looked up before setupListView and queryDeviceList, which both use it. On the offline
        // path, queryDeviceList calls finishRefreshing on it at once.
        refreshLayout = findViewById(R.id.refresh);
        //设置适配器

        mListView.setAdapter(deviceAdapter);
        //设置下拉刷新
        setupListView(mListView);
        queryDeviceList();
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);

        TextView toolbar_title = findViewById(R.id.toolbar_title);
        btn_right = findViewById(R.id.right_title);
        toolbar_title.setText("添加执行任务");
        btn_right.setVisibility(View.GONE);
        btn_right.setText("保存");
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only after setSupportActionBar on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupListView(ListView listView) {
        ProgressLayout headerView = new ProgressLayout(mContext);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        // With load-more disabled and onLoadMore only finishing, pull-to-refresh re-running
        // queryDeviceList is the only reload after the first one.
        refreshLayout.setEnableLoadmore(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into mDevicesList because the adapter is built on that
                // list and there is no header.
                AddSceneNewListBean.DataBean dataBean = mDevicesList.get(position);
                jump(dataBean);
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                queryDeviceList();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void jump(AddSceneNewListBean.DataBean dataBean) {

        // Only a HAIER device with deviceType "20", "2" or "6" opens a settings page. Any other
        // supply code or type ignores the tap.
        switch (dataBean.getSupplyCode()) {
            case "HAIER":
                switch (dataBean.getDeviceType()) {
                    case "20":
                        AddSceneClenerSettingActivity.toPage(mContext, dataBean);
                        break;
                    case "2":
                        AddSceneDeviceSettingActivity.toPage(mContext, dataBean);
                        break;
                    case "6":
                        AddSceneWaterHeaterSettingActivity.toPage(mContext, dataBean);
                        break;
                }
                break;

        }
    }

    /**
     * 查询设备列表
     */
    private void queryDeviceList() {
        // When offline, the empty view shows the network-error image and text and the refresh ends
        // without calling the server. The current list is left as it was.
        if (!NetWorkUtil.isNetworkConnected()) {
            emptyView.setVisibility(View.VISIBLE);
            imEmpty.setImageResource(R.drawable.emptypic_net_error);
            tvEmpty.setText(getString(R.string.empty_net_error));
            refreshLayout.finishRefreshing();
            return;
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Without a logged-in user the method returns before the loading dialog is shown, so there
        // is nothing to dismiss.
        if (CommandConstant.user == null) return;
        shapeLoadingDialog.show();
        // The request body is a BaseParams whose param is a map holding only the userId.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", CommandConstant.user.getUserId());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(paramMap);
        addSubscribe(RetrofitManager.getInstance().createService()
                .getSceneDevice(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<AddSceneNewListBean>(mContext) {
                    @Override
                    public void onSuccess(AddSceneNewListBean entity) {
                        // The list is cleared before the retCode check. A response with a code
                        // other than "000000", or with no data, therefore leaves it empty, and
                        // notifyData shows the no-device message.
                        mDevicesList.clear();
                        refreshLayout.finishRefreshing();
                        if (TextUtils.equals("000000", entity.getRetCode())) {
                            List<AddSceneNewListBean.DataBean> list = entity.getData();
                            if (list != null && list.size() > 0) {
                                // Each server device is compared with every MAC in maclis, and a
                                // match skips it. For example, with maclis ["A"] and the server
                                // returning A and B, only B is added.
                                for (AddSceneNewListBean.DataBean bean : list) {
                                    boolean isexitd = false;
                                    for (String mac : maclis) {
                                        if (TextUtils.equals(mac, bean.getMac())) {
                                            isexitd = true;
                                            break;
                                        }
                                    }
                                    if (isexitd) {
                                        continue;
                                    }
                                    mDevicesList.add(bean);
                                }
                            }
                        }
                        shapeLoadingDialog.dismiss();
                        notifyData();
                    }

                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(String reason) {
                        // On failure the reason text appears in the empty view. mDevicesList is
                        // not cleared and the adapter is not notified.
                        shapeLoadingDialog.dismiss();
                        refreshLayout.finishRefreshing();
                        emptyView.setVisibility(View.VISIBLE);
                        imEmpty.setImageResource(R.drawable.emptypic_net_error);
                        tvEmpty.setText(reason);
                    }
                }));
    }

    private void notifyData() {
        // Called after each successful fetch. It either hides the empty view or shows the
        // no-device image and text, then redraws the list.
        if (mDevicesList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            imEmpty.setImageResource(R.drawable.emptypic_no_data);
            tvEmpty.setText(getString(R.string.empty_no_device_to_add));
            emptyView.setVisibility(View.VISIBLE);
        }
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When result 10010 arrives for request 1010, its Intent is passed unchanged to this
        // screen's caller with the same code, and this screen closes. Any other result keeps the
        // list open so another device can be picked.
        if (requestCode == 1010 && resultCode == 10010) {
            setResult(10010, data);
            this.finish();
        }
    }
}
