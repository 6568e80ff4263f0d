/*
 * Shows the current user's followed devices in a swipeable list and lets a row be unfollowed. A
 * pull-down or lazyLoad makes the refresh layout run queryInvitedList. That method posts the user
 * id to followList and refills inviteddataList, which is the same list instance the adapter draws
 * from. Swiping a row reveals one red button, and tapping it sends that row's mac, supplyCode, id
 * and status 3 to operFollow; on success the list is refreshed again. initViews must run before
 * clickEvents and lazyLoad, because both use the mListView and refreshLayout fields that it sets.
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
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.deviceshare.adpter.InvitedListAdapter;
import com.zalvafen.smarthome.ui.deviceshare.bean.InvitedListBean;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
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

public class FollowListFragment extends BaseFragment {

    /**
     * Builds exactly one item per row, so the menu index passed to the click listener is always 0
     * and the listener ignores it.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(
                    getActivity());
            openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            openItem.setWidth(getResources().getDimensionPixelSize(R.dimen.distance_80dp));
            openItem.setTitle("取消关注");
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
     * Shared with mInvitedListAdapter, which is built on this instance, so it is only cleared and
     * refilled, never reassigned; a new list would leave the adapter showing stale rows.
     */
    List<InvitedListBean.DataBean.AcceptListBean> inviteddataList = new ArrayList<>();
    /**
     * Set in initViews by casting getActivity(), so the host activity must be a BaseActivity; it
     * supplies shapeLoadingDialog and addSubscribe.
     */
    private BaseActivity mContext;
    private CustomDialog dlg;
    private View view;

    @Override
    protected void lazyLoad() {

        // startRefresh makes the layout call the onRefresh listener set in clickEvents, so the
        // first load goes through queryInvitedList like a manual pull.
        refreshLayout.startRefresh();
    }

    @Override
    public void initViews(View view) {
        // Kept because initListView looks up its child views through this field rather than
        // through a parameter.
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
                // position indexes inviteddataList directly, which matches the row order because
                // the adapter renders that same list.
                InvitedListBean.DataBean.AcceptListBean acceptBean = inviteddataList.get(position);
                operFollow(acceptBean);
                // Returning true tells SwipeMenuListView not to close the menu itself; the row is
                // redrawn when the refresh after a successful request rebuilds the list.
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
                // Load-more is disabled in initListView, so this only clears any load-more state
                // the layout might enter.
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initListView() {
        ProgressLayout progressLayout = new ProgressLayout(mContext);
        refreshLayout.setHeaderView(progressLayout);
        // Over-scroll and load-more are switched off so the pull-down header is the only way to
        // trigger a request.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        mListView = view.findViewById(R.id.mListView);
        emptyView = view.findViewById(R.id.listEmptyView);
        imEmpty = emptyView.findViewById(R.id.imEmpty);
        tvEmpty = emptyView.findViewById(R.id.tvEmpty);
        mListView.setMenuCreator(creator);
        // Passes null and 1 where InvitedListFragment passes itself and 0; the adapter behaves
        // differently in the two fragments only through these arguments.
        mInvitedListAdapter = new InvitedListAdapter(null, inviteddataList, mContext, 1);
        mListView.setAdapter(mInvitedListAdapter);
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
        // Hides any earlier error view before the request, so a previous failure does not stay on
        // screen while loading.
        emptyView.setVisibility(View.GONE);

        // Without a logged-in user there is no id to send; returning here stops the header and
        // avoids dereferencing a null user below.
        if (CommandConstant.user == null) {
            refreshLayout.onFinishRefresh();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);

        // The request runs on the IO scheduler and the callback on the main thread, because every
        // callback branch touches views.
        Subscription subscription = RetrofitManager.getInstance().createService()
                .followList(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<InvitedListBean>(mContext) {
                    @Override
                    public void onSuccess(InvitedListBean bean) {
                        // Clearing happens before the retCode check, so any non-"000000" reply
                        // leaves an empty list. For example, a reply with another code shows its
                        // retMsg in a dialog and also the no-data empty view.
                        inviteddataList.clear();
                        if (bean.getRetCode().equals("000000")) {
                            // A success reply with no data or no acceptList yields zero rows
                            // rather than an exception.
                            if (bean.getData() != null && bean.getData().getAcceptList() != null) {
                                inviteddataList.addAll(bean.getData().getAcceptList());
                            }
                        } else {
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg(), mContext);
                        }
                        // With zero rows the empty view shows the no-data picture and text, which
                        // replaces any network-error content set earlier.
                        emptyView.setVisibility(inviteddataList.size() > 0 ? View.GONE : View.VISIBLE);
                        tvEmpty.setText("还没有关注的设备哦");
                        imEmpty.setImageResource(R.drawable.emptypic_no_data);
                        mInvitedListAdapter.notifyDataSetChanged();
                        // Every branch calls onFinishRefresh; a branch that skipped it would leave
                        // the pull-down header spinning.
                        refreshLayout.onFinishRefresh();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the current rows are kept and the empty view shows the error
                        // message from the callback.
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
        // Registered with the host activity's addSubscribe, while operFollow registers its request
        // through the fragment's own addSubscribe.
        mContext.addSubscribe(subscription);
    }

    private void operFollow(InvitedListBean.DataBean.AcceptListBean acceptBean) {
        // The loading dialog is dismissed in onSuccess, onFailure and onFinish, so it closes
        // whichever way the request ends.
        mContext.shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        // The user id is concatenated to a string here, and status is sent as the string "3",
        // whereas queryInvitedList puts the raw user id.
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", acceptBean.getMac());
        map.put("supplyCode", acceptBean.getSupplyCode());
        map.put("status", 3 + "");
        map.put("shareId", acceptBean.getId());
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);

        Subscription subscription = RetrofitManager.getInstance().createService()
                .operFollow(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(getActivity()) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        mContext.shapeLoadingDialog.dismiss();
                        if (bean.getRetCode().equals("000000")) {
                            ToastUtil.ShowToast_long(mContext, bean.getRetMsg());
                            // Re-runs queryInvitedList through the refresh listener so the
                            // unfollowed device drops out of the list; Tab1PageUtil is told to
                            // refresh as well, passing false.
                            refreshLayout.startRefresh();
                            Tab1PageUtil.notifyRefresh(false);
                        } else {
                            mContext.shapeLoadingDialog.dismiss();
                            // On a non-success code the server message is shown and the list is
                            // left as it was.
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg(), mContext);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mContext.shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(msg, mContext);
                    }

                    @Override
                    public void onFinish() {
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        // Registered through the fragment's addSubscribe, unlike the list query, which uses the
        // activity's.
        addSubscribe(subscription);
    }

    @Override
    public int getLayoutId() {
        // Uses the same layout as InvitedListFragment, which is why both look up the same view
        // ids.
        return R.layout.invited_list_fragment;
    }
}
