/*
 * Shows a paged list of messages for the current tracker inside a pull-to-refresh layout. A pull
 * runs onRefresh, which resets mPageIndex to 1, and a load-more gesture advances it. Both paths
 * call queryMessage, which requests 20 rows of that page for the logged-in user and the serial
 * number from TrackerUtil. An accepted response replaces the list for page 1 or appends to it
 * otherwise, clears the device's red point and asks the device list to refresh. A failed or empty
 * later page moves mPageIndex back, so the next load-more asks for that page again.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.tracker.adapter.MessageAdapter;
import com.zalvafen.smarthome.ui.tracker.bean.MessageBean;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusDeviceListRefresh;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 消息
 */

public class MessageActivity extends BaseActivity {
    private TwinklingRefreshLayout refreshLayout;
    /**
     * 1-based number of the last page requested; only onLoadMore advances it, and it is rolled
     * back when that page fails or comes back empty.
     */
    private int mPageIndex = 1;
    /**
     * Backing list shared with the adapter; queryMessage changes it in place and then notifies the
     * adapter.
     */
    private List<MessageBean.MessagesBean> mData = new ArrayList<>();
    private MessageAdapter adapter;
    private RecyclerView message_list;
    private RelativeLayout re_empty;
    private TextView tvEmpty;
    private String sn;
    private String name;

    @Override
    protected void initViews() {
        sn = getIntent().getStringExtra("sn");
        name = getIntent().getStringExtra("name");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView title = (TextView) findViewById(R.id.toolbar_title);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        message_list = (RecyclerView) findViewById(R.id.message_list);
        message_list.setLayoutManager(mLayoutManager);

        title.setText("消息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        re_empty = (RelativeLayout) findViewById(R.id.re_empty);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        adapter = new MessageAdapter(mData);
        message_list.setAdapter(adapter);
        // ProgressLayout becomes the pull header. Over-scroll refresh is off and load-more is on,
        // so further pages come only from the explicit gesture.
        ProgressLayout progressLayout = new ProgressLayout(mContext);

        refreshLayout.setHeaderView(progressLayout);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableLoadmore(true);
        // Puts the list into its refreshing state as the screen opens.
        refreshLayout.startRefresh();
    }

    @Override
    protected void clickEvents() {
        // Tapping the empty view retries with the current page index, without resetting it.
        baseCliked(re_empty, new Action1() {
            @Override
            public void call(Object o) {
                queryMessage();
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                mPageIndex = 1;
                queryMessage();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                mPageIndex++;
                queryMessage();
                // finishLoadmore runs right after queryMessage starts the request, so the footer
                // closes before the response arrives.
                refreshLayout.finishLoadmore();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_message;
    }

    private void queryMessage() {
        // The loading dialog opens for every request and is dismissed in both onSuccess and
        // onFailure.
        shapeLoadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", CommandConstant.user.getUserId() + "");
        params.put("sn", TrackerUtil.getSn());
        params.put("page", mPageIndex);
        params.put("rows", 20);
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(params);
        Subscription subscription = RetrofitManager.getInstance().createService().
                getMsgList(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<MessageBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<MessageBean> bean) {
                        shapeLoadingDialog.dismiss();
                        refreshLayout.onFinishRefresh();
                        // "000000" is the only return code treated as success; any other code has
                        // its message shown in a dialog.
                        if (bean.getRetCode().equals("000000")) {
                            EventBus.getDefault().post(new EventBusDeviceListRefresh());
                            TrackerUtil.setSnRedPoint(TrackerUtil.getSn(), false);

                            // Page 1 replaces the old list and later pages append to it. If page 3
                            // comes back empty, mPageIndex drops to 2, so the next load-more asks
                            // for page 3 again.
                            if (mPageIndex == 1) {
                                mData.clear();
                            }
                            mData.addAll(bean.getData().messages);
                            if (mPageIndex > 1 && bean.getData().messages.isEmpty()) {
                                mPageIndex--;
                            }
                            // The empty view appears only when the whole list, across all pages,
                            // is empty. The adapter is always notified of the new data.
                            adapter.notifyDataSetChanged();
                            if (mData.size() > 0) {
                                re_empty.setVisibility(View.GONE);
                            } else {
                                tvEmpty.setText("暂无告警消息");
                                re_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A rejected later page is undone the same way, while a rejected page
                            // 1 keeps the index at 1.
                            if (mPageIndex > 1) {
                                mPageIndex--;
                            }
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg() + "", "确定",
                                    MessageActivity.this,
                                    null);
                        }
                    }

                    @Override
                    public void onFailure(final String message) {
                        // On failure the index is rolled back and the server-error text replaces
                        // the empty message. Confirming the dialog closes the activity.
                        if (mPageIndex > 1) {
                            mPageIndex--;
                        }
                        shapeLoadingDialog.dismiss();
                        refreshLayout.onFinishRefresh();
                        tvEmpty.setText(getString(R.string.empty_server_error));
                        re_empty.setVisibility(View.VISIBLE);
                        DialogUtil.showSingleConfirmDialog(message, "确认", MessageActivity.this,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                    }

                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
        addSubscribe(subscription);
    }
}
