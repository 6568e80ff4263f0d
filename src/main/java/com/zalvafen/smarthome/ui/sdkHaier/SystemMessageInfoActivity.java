/*
 * Shows the detail entries of one system message type for one device, opened with a SystemMsgBean
 * in the "bean" extra. initViews builds the toolbar, empty view and list in that order, then posts
 * the user id, message type and device MAC through the Retrofit service, with a loading dialog
 * shown until the reply or failure arrives. A reply with code "000000" fills datalist from
 * getPushList, which MListAdapter renders as plain rows with no click handling, and
 * notifiyPageData refreshes the list and empty view. The two static toPage overloads start this
 * page, one from a pushed message and one from a list row.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.MessageInfoBean;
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

//消息详情
public class SystemMessageInfoActivity extends BaseActivity {
    private ListView lv;
    /**
     * Backing list for MListAdapter, cleared and refilled in place by the fetch.
     */
    private List<MessageInfoBean> datalist = new ArrayList<>();
    private MListAdapter mAdapter;
    private TextView toolbarTitle;
    private TextView btn_right;
    private BaseActivity mContext;


    private View emptyView;

    private ImageView imEmpty;
    TextView tvEmpty;


    @Override
    protected void initViews() {
        // Set first because initEmptyView inflates with mContext and the fetch uses it for the
        // dialog and toasts.
        this.mContext = this;
        initTitle();
        // Must run before initListView, which adds the empty view to the list's parent and
        // registers it.
        initEmptyView();
        initListView();

        SystemMsgBean bean2 = null;
        if (getIntent().getSerializableExtra("bean") != null) {
            bean2 = (SystemMsgBean) getIntent().getSerializableExtra("bean");
        }
        // The message type is turned into a String by concatenation, so a type of 3 is sent as
        // "3"; the device MAC is sent as given.
        getMessageList(bean2.getMsgType() + "", bean2.getDeviceMac());
        toolbarTitle.setText(bean2.getMsgTypeName());
    }

    private void initListView() {
        lv = (ListView) findViewById(R.id.mListView);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
        mAdapter = new MListAdapter();
        lv.setAdapter(mAdapter);
    }

    private void showEmptyData(boolean isNet, String desc) {
        tvEmpty.setText(desc);
        // With isNet true the empty view is forced visible with the network-error image; with
        // false only image and text change, and visibility stays with the caller.
        if (isNet) {
            emptyView.setVisibility(View.VISIBLE);
            imEmpty.setImageResource(R.drawable.emptypic_net_error);
        } else {
            imEmpty.setImageResource(R.drawable.emptypic_no_data);
        }
    }

    private void initEmptyView() {
        // Unlike the message list, this empty view has no tap handler, so an offline screen here
        // is not retried by tapping it.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        imEmpty = (ImageView) emptyView.findViewById(R.id.imEmpty);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);

    }

    @Override
    protected void clickEvents() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msginfo2;
    }


    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        // The right-hand button gets its text but is hidden, so the toolbar shows only the back
        // icon and the custom title.
        btn_right.setText(getString(R.string.edit));
        btn_right.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is turned off because the page title is written to toolbar_title in
        // initViews.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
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
            return i;
        }

        /**
         * Rows are bound with the view-holder pattern: inflate and cache on the first use, reuse
         * the cached ViewTag on recycled rows.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final MessageInfoBean bean = datalist.get(i);
            final ViewTag tag;
            if (view == null) {
                tag = new ViewTag();
                view = LayoutInflater.from(mContext).inflate(R.layout.msg_info_list_item2, null);
                tag.deviceTitle = (TextView) view.findViewById(R.id.tvTitle);
                tag.deviceContent = (TextView) view.findViewById(R.id.tvContent);
                tag.deviceTime = (TextView) view.findViewById(R.id.tvDate);
                view.setTag(tag);
            } else {
                tag = (ViewTag) view.getTag();
            }
            tag.deviceContent.setText(bean.getMsgContent());
            tag.deviceTime.setText(bean.getMsgTimeStr());
            // The row's title line shows the device name from the entry, not the message type.
            tag.deviceTitle.setText(bean.getDeviceName());

            return view;
        }
    }


    static class ViewTag {
        private TextView deviceTitle;
        private TextView deviceContent;
        private TextView deviceTime;
    }

    // 通知页面刷新
    private void notifiyPageData() {
        mAdapter.notifyDataSetChanged();
        // Visibility follows the adapter count; showEmptyData below then only sets the no-data
        // image and text.
        if (mAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        showEmptyData(false, getString(R.string.empty_message));
    }


    // 获取消息列表

    private void getMessageList(String msgType, String deviceMac) {
        if (!NetWorkUtil.isNetworkConnected()) {
            showEmptyData(true, getString(R.string.empty_net_error));
            return;
        }
        emptyView.setVisibility(View.GONE);
        // Shown before the request; it is dismissed in onSuccess, onFailure and onFinish, so
        // whichever callback runs closes it.
        mContext.shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        map.put("msgType", msgType);
        map.put("deviceMac", deviceMac);
        BaseParams params = new BaseParams();
        params.setParam(map);
        Subscription subscription = RetrofitManager.getInstance()
                .createService()
                .getSystemMsg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<MessageInfoBean>>>(mContext) {
                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onSuccess(BaseBean<List<MessageInfoBean>> result) {
                        if (result.getRetCode().equals("000000")) {
                            // Entries come from getPushList rather than getData, unlike the list
                            // reply in the fragment.
                            List<MessageInfoBean> list = result.getPushList();
                            datalist.clear();
                            datalist.addAll(list);
                        } else {
                            // Any other code leaves the previous entries and shows retMsg in a
                            // long toast.
                            ToastUtil.ShowToast_long(mContext, "" + result.getRetMsg());
                        }
                        mContext.shapeLoadingDialog.dismiss();
                        notifiyPageData();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        mContext.shapeLoadingDialog.dismiss();
                        // Failure keeps the current entries and puts the error text in a visible
                        // network-error empty view.
                        showEmptyData(true, errorMsg);
                    }

                    @Override
                    public void onFinish() {
                        SystemMessageInfoActivity.this.shapeLoadingDialog.dismiss();
                    }
                });

        // The subscription is handed to the base class through addSubscribe.
        addSubscribe(subscription);
    }

    /**
     * Only MAC, type and type name are copied, which are the fields initViews reads; no intent
     * flags are set here.
     */
    public static void toPage(Context context, Message.PushListBean bean) {
        Intent intent = new Intent(context, SystemMessageInfoActivity.class);
        Bundle bundle = new Bundle();
        // The page reads a SystemMsgBean, so the pushed message's device and type go over in one.
        SystemMsgBean item = new SystemMsgBean();
        item.setDeviceMac(bean.getDeviceMac());
        item.setMsgType(bean.getMsgType());
        item.setMsgTypeName(bean.getMsgTypeName());
        bundle.putSerializable("bean", item);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void toPage(Context context, SystemMsgBean bean) {
        Intent intent = new Intent(context, SystemMessageInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP reuses an existing
        // instance in the task by clearing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
