/*
 * Shows which accounts a device has been shared with and lets the owner add or cancel shares. The
 * device arrives as the serialized "deviceItem" extra, and initViews builds the toolbar and a
 * SwipeMenuListView. That list's header view holds a caption and the two share entry points. Each
 * onStart starts a pull-refresh, and the listener registered in clickEvents answers it with
 * initListData, which fills mDatalist, the list the adapter is built over. Swiping a row exposes a
 * cancel item that, after confirmation, calls unRelateShare. The header entries either open
 * ShareToFreiendsActivity or fetch link data through getShareInfo and pass it to ShareUtil.
 */
package com.zalvafen.smarthome.ui.deviceshare.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.cgs.utils.ToastUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.devicemart.newmart.MartWebViewActivity;
import com.zalvafen.smarthome.ui.deviceshare.adpter.ShareDetailListAdapter;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareDviceListBean;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareInfoBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.userCenter.m.ActivityBean;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareInfoActivity extends BaseActivity {

    /**
     * Holds the latest dialog shown; the click listeners dismiss through this field, so showing a
     * new dialog replaces what they will close.
     */
    private CustomDialog dlg;
    private Toolbar toolbar;
    private ImageButton right_title;
    /**
     * Same object as this, assigned in getLayoutId; every use of mContext in this class relies on
     * that assignment having already run.
     */
    private ShareInfoActivity mContext;
    private TextView tvEmpty;
    private ImageView imEmpty;
    /**
     * Caption inside the list header; it is visible only while mDatalist is non-empty, and is
     * re-evaluated after each load and each removal.
     */
    private TextView toptext;
    private ShareDetailListAdapter mShareDetailListAdapter;
    private SwipeMenuListView mListView;
    private TwinklingRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Device passed in through the "deviceItem" extra; its name feeds the title and caption, and
     * its mac scopes the list and link requests.
     */
    private DeviceNewBean.DataBean deviceItem;
    /**
     * yjLayout and wxLayout live in the inflated list header, not the activity layout, so they are
     * null until initListView has run.
     */
    private View yjLayout;
    private View wxLayout;
    /**
     * Builds a single swipe item per row, so the menu click listener below never needs to check
     * which item index was tapped.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // create "cancel share" item
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.rgb(0xBB,
                    0xbb, 0xc1)));
            // set item width
            openItem.setWidth(getResources().getDimensionPixelSize(R.dimen.distance_80dp));
            // set item title
            openItem.setTitle("取消分享");
// set item title fontsize
            openItem.setTitleSize(16);
// set item title font color
            openItem.setTitleColor(getResources().getColor(R.color.white));
// add to menu
            menu.addMenuItem(openItem);
        }
    };
    /**
     * Static, so it is shared by all instances; this class never gives it a non-null value, and
     * either button of the task dialog sets it back to null.
     */
    public static ActivityBean task;
    /**
     * The adapter holds this same list object, so it is only changed in place (clear, addAll,
     * remove) and never reassigned; notifyDataSetChanged then shows the change.
     */
    private List<ShareDviceListBean.DataBean.ShareDeviceListBean> mDatalist = new ArrayList<>();

    @Override
    protected void initViews() {
        // toThisPage puts this key; a null extra would throw on getName just below.
        deviceItem = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
        initTitle(deviceItem.getName() + "共享管理");
        // initListView reads deviceItem for the caption, so it must run after the extra is read.
        initListView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting the refresh fires the onRefresh listener set in clickEvents, which calls
        // initListData, so the list reloads each time the page comes to the front, for example
        // after returning from the add-share page.
        refreshLayout.startRefresh();
    }

    private void initListView() {
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        // Built over mDatalist by reference, with mContext already set by getLayoutId.
        mShareDetailListAdapter = new ShareDetailListAdapter(mDatalist, mContext);
        mListView = (SwipeMenuListView) findViewById(R.id.mListview);
        mListView.setAdapter(mShareDetailListAdapter);
        mListView.setMenuCreator(creator);

        // Inflated with no parent and added as a list header, so the caption and both share
        // entries scroll together with the rows.
        View v = getLayoutInflater().inflate(R.layout.shatoptextview, null);

        toptext = (TextView) v.findViewById(R.id.toptext);
        // Kept hidden until a load returns at least one share.
        toptext.setVisibility(View.GONE);
        toptext.setText(deviceItem.getName() + "已共享给：");

        yjLayout = v.findViewById(R.id.yjLayout);
        wxLayout = v.findViewById(R.id.wxLayout);
        mListView.addHeaderView(v);

        ProgressLayout headerView = new ProgressLayout(mContext);
        refreshLayout.setHeaderView(headerView);//header
        // Only pull-down refresh is used: load-more is disabled, and the onLoadMore handler just
        // closes it if it ever fires.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableLoadmore(false);

    }


    private void initEmptyView() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view,
                null);
        imEmpty = (ImageView) emptyView.findViewById(R.id.imEmpty);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
        emptyView
                .setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT));
    }

    /*初始化标题*/
    private void initTitle(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titile = (TextView) findViewById(R.id.toolbar_title);
        titile.setText(title);
        right_title = (ImageButton) findViewById(R.id.btn_right);
        // The button gets its icon and a click handler in clickEvents, but stays hidden until
        // something makes it visible.
        right_title.setVisibility(View.GONE);
        right_title.setImageResource(R.drawable.share_add);
    }

    /**
     * 获取微信分享连接
     */
    private void getShareInfo() {
        // When offline this toasts and returns before the loading dialog is shown, so there is
        // nothing to dismiss.
        if (!NetWorkUtil.isNetworkConnected()) {
            ToastUtils.showCenter(mContext, mContext.getResources().getString(R.string.empty_net_error));
            return;
        }
        String userId = CommandConstant.user.getUserId() + "";
        BaseParams params = new BaseParams();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("userId", userId);
        stringObjectMap.put("mac", deviceItem.getMac());
        params.setParam(stringObjectMap);
        // Shown before subscribing; onFinish dismisses it once the request ends.
        mContext.shapeLoadingDialog.show();
        Subscription subscribe = RetrofitManager.getInstance().createService().getShareInfo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<ShareInfoBean>(mContext) {
                    @Override
                    public void onSuccess(ShareInfoBean shareInfoBean) {
                        // Only retCode "000000" passes the data to ShareUtil.shareDevice with flag
                        // true; any other code toasts and closes this page with finish.
                        if (TextUtils.equals(shareInfoBean.getRetCode(), "000000")) {
                            ShareUtil.shareDevice(shareInfoBean.getData(), mContext, true);
                        } else {
                            ToastUtil.ShowToast_long(mContext, "获取分享链接失败，请重试！");
                            finish();
                        }
                    }


                    @Override
                    public void onFailure(String message) {
                        DialogUtil.showSingleConfirmDialog(message, mContext);
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscribe);
    }

    @Override
    public void clickEvents() {
        // Opens the add-share page, which ShareToFreiendsActivity starts with
        // startActivityForResult, so onActivityResult here runs when it returns.
        baseCliked(yjLayout, new Action1() {
            @Override
            public void call(Object o) {
                ShareToFreiendsActivity.toThisPage(mContext, deviceItem);
            }
        });

        baseCliked(wxLayout, new Action1() {
            @Override
            public void call(Object o) {

                // Fetches link data for this device; the sharing itself is left to ShareUtil once
                // the response succeeds.
                getShareInfo();
            }
        });


        baseCliked(right_title, new Action1() {
            @Override
            public void call(Object o) {
                DeviceShareDevicePage.toThisPage(mContext, deviceItem);
            }
        });

        // The confirm dialog's positive listener reads mDatalist.get(position) at click time,
        // after the dialog is dismissed, and passes that bean to unRelateShare.
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                dlg = DialogUtil.showDoubleConfirmDialog("确定是否取消分享?", "取消后被分享账号将无法查看设备信息及操作，且将不再收到设备信息的相关推送？", "确定", "取消", mContext, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dlg.dismiss();
                        unRelateShare(mDatalist.get(position), position);
                    }
                });
                return true;
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // initListData ends the refresh on each path it takes (offline, no user, success,
                // failure), so the header spinner always stops.
                initListData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Sets mContext as a side effect before returning the layout id.
        mContext = this;
        return R.layout.activity_share_info;
    }

    public void initListData() {
        // Both early exits end the refresh and leave the list with its previous contents.
        if (!NetWorkUtil.isNetworkConnected()) {
            refreshLayout.onFinishRefresh();
            return;
        }
        if (CommandConstant.user == null) {
            refreshLayout.onFinishRefresh();
            return;
        }
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("userId", CommandConstant.user.getUserId());
        stringObjectMap.put("mac", deviceItem.getMac());
        BaseParams params = new BaseParams();
        params.setParam(stringObjectMap);
        Subscription subscribe = RetrofitManager.getInstance()
                .createService().shareDetail(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<ShareDviceListBean>(mContext) {
                    @Override
                    public void onSuccess(ShareDviceListBean shareDviceListBean) {
                        // Cleared before the retCode check, so an error response empties the list
                        // and hides the caption instead of leaving stale rows.
                        mDatalist.clear();
                        if (TextUtils.equals("000000", shareDviceListBean.getRetCode())) {

                            mDatalist.addAll(shareDviceListBean.getData().getShareDeviceList());
                        } else {
                            DialogUtil.showSingleConfirmDialog(shareDviceListBean.getRetMsg(), mContext);
                        }
                        // Example: a response with two shares makes size 2, so the caption shows;
                        // an empty list or an error response gives size 0 and hides it.
                        toptext.setVisibility(mDatalist.size() == 0 ? View.GONE : View.VISIBLE);
                        mShareDetailListAdapter.notifyDataSetChanged();
                        refreshLayout.onFinishRefresh();
                    }


                    @Override
                    public void onFailure(String message) {
                        refreshLayout.onFinishRefresh();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscribe);
    }

    /**
     * Cancels one share. On success its row is removed locally instead of reloading the list.
     */
    public void unRelateShare(final ShareDviceListBean.DataBean.ShareDeviceListBean bean, final int pos) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), mContext);
            return;
        }
        // The loading dialog is shown before the user check, so that early return must dismiss it
        // itself.
        mContext.shapeLoadingDialog.show();
        if (CommandConstant.user == null) {
            mContext.shapeLoadingDialog.dismiss();
            return;
        }

        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("userId", CommandConstant.user.getUserId());
        // supplyCode, shareId and mac all come from the row bean, not from deviceItem.
        stringObjectMap.put("supplyCode", bean.getSupplyCode());
        stringObjectMap.put("status", "3");
        stringObjectMap.put("shareId", bean.getId());
        stringObjectMap.put("mac", bean.getMac());
        BaseParams params = new BaseParams();
        params.setParam(stringObjectMap);
        Subscription subscribe = RetrofitManager.getInstance()
                .createService().operShare(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<TaskCompletedBean>(mContext) {
                    @Override
                    public void onSuccess(TaskCompletedBean operShareBean) {
                        if (operShareBean.getRetCode().equals("000000")) {
                            // On success the server's own retMsg is shown as the toast.
                            ToastUtil.ShowToast_long(mContext, operShareBean.getRetMsg());
                            // Removing this bean keeps the rest of the list as loaded and avoids
                            // another request.
                            mDatalist.remove(bean);
                            // The caption is re-evaluated, so removing the last share hides it.
                            toptext.setVisibility(mDatalist.size() == 0 ? View.GONE : View.VISIBLE);
                            mShareDetailListAdapter.notifyDataSetChanged();
                        } else {
                            DialogUtil.showSingleConfirmDialog(operShareBean.getRetMsg(), mContext);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        mContext.shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(message, mContext);
                    }

                    @Override
                    public void onFinish() {
                        // onFinish dismisses the loading dialog after success as well, since
                        // onSuccess does not.
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscribe);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode, so any page started for a result that
        // returns 222 while task is non-null shows the task dialog.
        if (resultCode == 222 && task != null) {
            // The main button opens task's url in MartWebViewActivity, then clears task so the
            // dialog is not shown again on the next return.
            dlg = DialogUtil.showTaskDlg(task, mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MartWebViewActivity.loadUrl(mContext, task.getUrl(), "");
                    task = null;
                    dlg.dismiss();
                }
            });
            // The dismiss view is optional in the dialog; when present it also clears task, so
            // either button closes the dialog for good.
            if (dlg != null && dlg.findViewById(R.id.dismiss) != null) {
                dlg.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        task = null;
                        dlg.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Stores the device under "deviceItem", the key initViews reads; plain startActivity is used,
     * so no result comes back to the caller.
     */
    public static void toThisPage(BaseActivity mContext, DeviceNewBean.DataBean item) {
        Intent it = new Intent(mContext, ShareInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceItem", item);
        it.putExtras(bundle);
        mContext.startActivity(it);
    }
}
