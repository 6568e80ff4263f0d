/*
 * Shows devices shared with the current user in a swipeable list and sends a status change for a
 * row when its single red swipe button is tapped. Refreshing runs queryInvitedList, which posts
 * the user id to getShareList and refills inviteddataList in place; the adapter was built on that
 * list. A tap maps the row's status to a new value and calls opShare, which posts it to operShare.
 * On success opShare re-runs the refresh and may show a task dialog that opens a web page. opShare
 * is public, and the adapter is given this fragment; initViews must run before clickEvents and
 * lazyLoad.
 */
package com.zalvafen.smarthome.ui.deviceshare.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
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
import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.devicemart.newmart.MartWebViewActivity;
import com.zalvafen.smarthome.ui.deviceshare.adpter.InvitedListAdapter;
import com.zalvafen.smarthome.ui.deviceshare.bean.InvitedListBean;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.userCenter.m.ActivityBean;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitedListFragment extends BaseFragment {

    /**
     * Builds exactly one item per row, so the index passed to the click listener is always 0 and
     * is ignored.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getActivity());
            openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            openItem.setWidth(getResources().getDimensionPixelSize(R.dimen.distance_80dp));
            openItem.setTitle("删除");
            openItem.setTitleSize(16);
            openItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(openItem);
        }
    };

    private SwipeMenuListView mListView;
    private InvitedListAdapter mInvitedListAdapter;
    private View emptyView;
    private ImageView imEmpty;
    private TextView tvEmpty;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * The adapter is built on this instance, so it is only cleared and refilled in place, never
     * replaced.
     */
    List<InvitedListBean.DataBean.AcceptListBean> inviteddataList = new ArrayList<>();
    private BaseActivity mContext;
    /**
     * Holds the most recently shown dialog, so a click listener can dismiss its own dialog; each
     * new dialog overwrites it.
     */
    private CustomDialog dlg;
    private View view;

    @Override
    protected void lazyLoad() {

        // startRefresh makes the layout call the onRefresh listener set in clickEvents, which runs
        // queryInvitedList.
        refreshLayout.startRefresh();
    }

    @Override
    public void initViews(View view) {
        this.view = view;
        mContext = (BaseActivity) getActivity();
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        initListView();
    }

    @Override
    public void clickEvents() {
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes inviteddataList directly, since the adapter renders that list
                // in the same order.
                InvitedListBean.DataBean.AcceptListBean acceptBean = inviteddataList.get(position);
                // Status 0 maps to 2, and any other value maps to 3. For example, a row with
                // status 0 sends 2, while rows with status 1 or 2 send 3.
                int status = acceptBean.getStatus() == 0 ? 2 : 3;
                opShare(acceptBean, status, position);
                // Returning true keeps SwipeMenuListView from closing the menu itself; the list
                // refresh after success redraws the rows.
                return true;
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                queryInvitedList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more is disabled in initListView, so this only ends any load-more state.
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initListView() {
        ProgressLayout progressLayout = new ProgressLayout(mContext);
        refreshLayout.setHeaderView(progressLayout);
        // Over-scroll and load-more are off, leaving pull-down refresh as the only trigger for
        // queryInvitedList.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        mListView = view.findViewById(R.id.mListView);
        emptyView = view.findViewById(R.id.listEmptyView);
        imEmpty = emptyView.findViewById(R.id.imEmpty);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        mListView.setMenuCreator(creator);
        // Passes this fragment and 0 where FollowListFragment passes null and 1, which is the only
        // difference between the two adapters.
        mInvitedListAdapter = new InvitedListAdapter(this, inviteddataList, mContext, 0);
        mListView.setAdapter(mInvitedListAdapter);
    }

    /**
     * Sends the new status for one shared device. The status is set on the given acceptBean when
     * the reply arrives.
     */
    public void opShare(final InvitedListBean.DataBean.AcceptListBean acceptBean, final int status, final int pos) {
        // Offline: only a dialog is shown; the loading dialog has not been opened yet, so nothing
        // is left to dismiss.
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), mContext);
            return;
        }
        // Returns silently without a user. The check comes before shapeLoadingDialog.show(), so an
        // early return cannot leave a loading dialog open.
        if (CommandConstant.user == null) return;
        mContext.shapeLoadingDialog.show();

        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        map.put("supplyCode", acceptBean.getSupplyCode());
        // Status goes in as an int here, while FollowListFragment sends its status as a string.
        map.put("status", status);
        map.put("shareId", acceptBean.getId());
        map.put("mac", acceptBean.getMac());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);

        Subscription subscription = RetrofitManager.getInstance().createService()
                .operShare(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<TaskCompletedBean>(mContext) {
                    @Override
                    public void onSuccess(final TaskCompletedBean baseBean) {
                        // Dismissed before the retCode check, so the loading dialog closes for
                        // every code; onFailure dismisses it as well.
                        mContext.shapeLoadingDialog.dismiss();
                        if (baseBean.getRetCode().equals("000000")) {
                            ToastUtil.ShowToast_long(mContext, baseBean.getRetMsg());
                            // The bean changes in place only on "000000". The refresh started next
                            // replaces the list with new beans from the server, so this value
                            // lasts only until that reply arrives.
                            acceptBean.setStatus(status);
                            refreshLayout.startRefresh();
                            Tab1PageUtil.notifyRefresh(false);
                            // The task dialog appears only when the reply carries data. Its button
                            // opens the activity URL in MartWebViewActivity and then dismisses the
                            // dialog through dlg.
                            if (baseBean.getData() != null) {
                                dlg = DialogUtil.showTaskDlg(baseBean.getData().getActivity(), mContext, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MartWebViewActivity.loadUrl(mContext, baseBean.getData().getActivity().getUrl(), "");
                                        dlg.dismiss();
                                    }
                                });
                            }
                        } else if (baseBean.getRetCode().equals("000125")) {
                            dlg = DialogUtil.showSingleConfirmDialog(baseBean.getRetMsg(), "确定", mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg.dismiss();
                                    InvitedListFragment.this.refreshLayout.startRefresh();
                                }
                            });
                            dlg.setCancelable(false);
                        } else {
                            // Any other code only shows the server message; the row's status and
                            // the list stay as they were.
                            DialogUtil.showSingleConfirmDialog(baseBean.getRetMsg(), mContext);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mContext.shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(msg, mContext);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        // Registered with the host activity's addSubscribe, as in queryInvitedList.
        mContext.addSubscribe(subscription);
    }

    /**
     * Shows the task dialog for the given activity with no click listener attached.
     */
    private void showTaskDlg(ActivityBean activity) {
        DialogUtil.showTaskDlg(activity, mContext, null);
    }

    private void queryInvitedList() {
        // 无网络
        if (!NetWorkUtil.isNetworkConnected()) {
            emptyView.setVisibility(View.VISIBLE);
            imEmpty.setImageResource(R.drawable.emptypic_net_error);
            tvEmpty.setText(mContext.getString(R.string.empty_net_error));
            refreshLayout.onFinishRefresh();
            return;
        }
        // Hides an earlier error view before the request so it does not linger while loading.
        emptyView.setVisibility(View.GONE);

        // With no logged-in user there is no id to send; ending the refresh here keeps the header
        // from spinning and avoids a null user below.
        if (CommandConstant.user == null) {
            refreshLayout.onFinishRefresh();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);

        Subscription subscription = RetrofitManager.getInstance().createService()
                .getShareList(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<InvitedListBean>(mContext) {
                    @Override
                    public void onSuccess(InvitedListBean bean) {
                        // Clearing before the retCode check means a non-success reply shows its
                        // message in a dialog and leaves the list empty, with the no-data view.
                        inviteddataList.clear();
                        if (bean.getRetCode().equals("000000")) {
                            if (bean.getData() != null && bean.getData().getAcceptList() != null) {
                                inviteddataList.addAll(bean.getData().getAcceptList());
                            }
                        } else {
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg(), mContext);
                        }
                        // Zero rows show the empty view with the no-data picture and text,
                        // overwriting any network-error content set earlier.
                        emptyView.setVisibility(inviteddataList.size() > 0 ? View.GONE : View.VISIBLE);
                        tvEmpty.setText("还没有设备共享给您哦");
                        imEmpty.setImageResource(R.drawable.emptypic_no_data);
                        mInvitedListAdapter.notifyDataSetChanged();
                        // Each branch calls onFinishRefresh; skipping it would leave the pull-down
                        // header running.
                        refreshLayout.onFinishRefresh();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the current rows are kept, and the empty view shows the
                        // message passed to onFailure.
                        emptyView.setVisibility(View.VISIBLE);
                        imEmpty.setImageResource(R.drawable.emptypic_net_error);
                        tvEmpty.setText(msg);
                        refreshLayout.onFinishRefresh();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscription);
    }


    @Override
    public int getLayoutId() {
        // Uses the same layout as FollowListFragment, so both look up the same view ids.
        return R.layout.invited_list_fragment;
    }
}
