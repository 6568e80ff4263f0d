/*
 * Lists system messages for the user held in CommandConstant.user inside MessageActivity2, and
 * tells that activity whether any message carries the red-dot flag. Each onResume, and each tap on
 * the empty view, calls getMessageList, which checks connectivity, posts the user id with type "1"
 * through the Retrofit service on an IO thread and handles the reply on the main thread. A reply
 * with code "000000" replaces the shared datalist, which MListAdapter reads directly, and
 * notifiyPageData then refreshes the list and the empty view. Tapping a row opens
 * SystemMessageInfoActivity for that message. initViews must run before any fetch, because it
 * creates the empty view and adapter that the fetch touches.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.SystemMsgBean;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemMessageFragment extends BaseFragment {

    private View emptyView;
    private ListView lv;
    /**
     * Backing list for MListAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same instance.
     */
    private List<SystemMsgBean> datalist = new ArrayList<>();
    private MListAdapter mAdapter;
    private ImageView imEmpty;
    private TextView tvEmpty;

    private MessageActivity2 mContext;

    public static SystemMessageFragment getInstance(Intent intent) {
        SystemMessageFragment f1 = new SystemMessageFragment();
        return f1;
    }

    @Override
    public void initViews(View view) {
        // Set before initEmptyView, which inflates with mContext; the cast means this fragment can
        // only be hosted by MessageActivity2.
        mContext = (MessageActivity2) getActivity();
        initEmptyView();
        lv = (ListView) view.findViewById(R.id.mListView);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
        mAdapter = new MListAdapter();
        lv.setAdapter(mAdapter);
    }

    /**
     * With isNet true the empty view is forced visible with the network-error image; with false
     * only the image and text change, and visibility is left to the caller.
     */
    private void showEmptyData(boolean isNet, String desc) {
        tvEmpty.setText(desc);
        if (isNet) {
            emptyView.setVisibility(View.VISIBLE);
            imEmpty.setImageResource(R.drawable.emptypic_net_error);
        } else {
            imEmpty.setImageResource(R.drawable.emptypic_no_data);
        }
    }


    private void initEmptyView() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        imEmpty = (ImageView) emptyView.findViewById(R.id.imEmpty);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        // Tapping the empty view retries the fetch, so an offline or failed screen can be reloaded
        // without leaving the page.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMessageList();
            }
        });
    }

    @Override
    public void clickEvents() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg2;
    }

    @Override
    protected void lazyLoad() {
    }

    private void setView() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from the detail page reloads the list and the
        // red-dot state.
        getMessageList();
    }


    // 通知页面刷新
    private void notifiyPageData() {
        mAdapter.notifyDataSetChanged();
        // The list's own empty-view handling is backed up here by setting visibility from the
        // adapter count right after the refresh.
        if (mAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Sets the no-data image and text without changing visibility, so a non-empty list stays
        // without the empty view.
        showEmptyData(false, "近期无数据");
    }


    // 获取消息列表
    private void getMessageList() {
        // Offline: the network-error view is shown and no request is made, so datalist keeps its
        // previous rows.
        if (!NetWorkUtil.isNetworkConnected()) {
            showEmptyData(true, getResources().getString(R.string.empty_net_error));
            return;
        }
        // Hidden before the request so stale error text is not shown while waiting;
        // notifiyPageData or onFailure decides what shows next.
        emptyView.setVisibility(View.GONE);

        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        map.put("type", "1");
        BaseParams params = new BaseParams();
        params.setParam(map);
        Subscription subscription = RetrofitManager.getInstance()
                .createService()
                .getSystemMsgList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<SystemMsgBean>>>(mContext) {
                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<SystemMsgBean>> result) {
                        // Becomes true if at least one message has isRedPoint 1; for flags 0, 1, 0
                        // the result is true, and for an empty list it stays false.
                        boolean redPoint = false;
                        if (result.getRetCode().equals("000000")) {
                            List<SystemMsgBean> list = result.getData();
                            datalist.clear();
                            datalist.addAll(list);
                            for (SystemMsgBean bean : datalist) {
                                int redPoint2 = bean.getIsRedPoint();
                                if (redPoint2 == 1) {
                                    redPoint = true;
                                }
                            }

                        } else {
                            // Any other code leaves datalist unchanged and shows retMsg in a long
                            // toast; the red dot is then reported as off.
                            ToastUtil.ShowToast_long(mContext, "" + result.getRetMsg());
                        }
                        notifiyPageData();
                        // Runs on both branches, so the activity's tab dot always follows the
                        // latest reply.
                        mContext.setTab2RedDot(redPoint);
                    }


                    @Override
                    public void onFailure(String errorMsg) {
                        // Failure keeps the current rows and shows the error text in the empty
                        // view.
                        showEmptyData(true, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                    }

                });

        // The subscription is handed to the base class through addSubscribe.
        addSubscribe(subscription);
    }


    class MListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int i) {
            return datalist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, so they are not stable across refreshes.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final SystemMsgBean bean = datalist.get(i);
            final ViewTag tag;
            // View-holder pattern: a new row is inflated and its child views cached in a ViewTag;
            // a recycled row reuses the cached tag.
            if (view == null) {
                tag = new ViewTag();
                view = LayoutInflater.from(mContext).inflate(R.layout.msg_list_item2, null);
                tag.deviceName = (TextView) view.findViewById(R.id.tvRichpushTitle);
                tag.deviceMac = (TextView) view.findViewById(R.id.tvContent);
                tag.redDot = view.findViewById(R.id.redDot);
                tag.tvTime = (TextView) view.findViewById(R.id.tvTime);
                view.setTag(tag);
            } else {
                tag = (ViewTag) view.getTag();
            }

            // Both branches set visibility because a recycled row still shows the dot state of the
            // message it last displayed.
            if (bean.getIsRedPoint() == 1) {
                tag.redDot.setVisibility(View.VISIBLE);
            } else {
                tag.redDot.setVisibility(View.GONE);
            }


            tag.deviceName.setText(bean.getMsgTypeName());
            tag.deviceMac.setText(bean.getMsgContent());
            tag.tvTime.setText(bean.getMsgTimeStr());
            // The listener is replaced on each bind so a recycled row opens its current message,
            // not the one it held before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemMessageInfoActivity.toPage(mContext, bean);
                }
            });

            return view;
        }
    }


    /**
     * Caches a row's child views; deviceName shows the message type name and deviceMac shows the
     * message content.
     */
    static class ViewTag {
        private TextView deviceName;
        private TextView deviceMac;
        private TextView tvTime;
        private View redDot;
    }


}
