/*
 * Shows the detail entries of one message category for one device. toPage packs a message summary
 * into the intent as a Serializable "bean". initViews unpacks it, titles the page with its type
 * name and requests the entries for its type and device address. On a success code the response
 * list replaces datalist and notifiyPageData refreshes the list and the empty view; network and
 * request failures show the empty view in its error form. The list is loaded once, from initViews.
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
import com.zalvafen.smarthome.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageInfoActivity extends BaseActivity {

    private ListView lv;
    private MListAdapter mAdapter;
    private TextView btn_right, toolbarTitle;
    private View emptyView;
    private ImageView imEmpty;
    /**
     * Backing list for MListAdapter. It is replaced only in the success callback, on the main
     * thread.
     */
    private List<MessageInfoBean> datalist = new ArrayList<>();
    /**
     * Assigned before the title, empty view and list are built, because initEmptyView inflates
     * with it.
     */
    private BaseActivity mContext;


    @Override
    protected void initViews() {
        mContext=this;
        initTitle();
        initEmptyView();
        initListView();
        // The intent must carry the "bean" extra written by toPage; msgType, deviceMac and
        // msgTypeName all come from it.
        Message.PushListBean bean=null;
        if (getIntent().getSerializableExtra("bean")!=null){
             bean = (Message.PushListBean) getIntent().getSerializableExtra("bean");
        }
        // msgType is turned into a string by concatenation; for example, a type of 3 is sent as
        // "3".
        getMessageList(""+bean.getMsgType(),bean.getDeviceMac());
        toolbarTitle.setText(bean.getMsgTypeName());

    }

    private void initListView() {
        lv = (ListView) findViewById(R.id.mListView);
        ((ViewGroup) (lv.getParent())).addView(emptyView);
        lv.setEmptyView(emptyView);
        mAdapter = new MListAdapter();
        lv.setAdapter(mAdapter);
    }

    /**
     * Only the error case forces the empty view visible; both cases swap its image.
     */
    private void showEmptyData(boolean isError, String emptyString) {
        if (isError) {
            emptyView.setVisibility(View.VISIBLE);
            imEmpty.setImageResource(R.drawable.emptypic_net_error);

        } else {
            imEmpty.setImageResource(R.drawable.emptypic_no_data);
        }
    }

    /**
     * Label inside the empty view, bound in initEmptyView.
     */
    TextView tvEmpty;

    private void initEmptyView() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        imEmpty = (ImageView) emptyView.findViewById(R.id.imEmpty);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        btn_right.setText(getString(R.string.edit));
        btn_right.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


    }

    @Override
    protected void clickEvents() {

    }

    private void notifiyPageData() {
        // Called after datalist changes. The count decides the empty view's visibility; for
        // example, an empty response list leaves it visible with the no-data image.
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        showEmptyData(false, "近期无数据");
    }

    /**
     * Adapter over datalist that uses positions as ids; each row shows an entry's content and its
     * time string.
     */
    class MListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MessageInfoBean bean = datalist.get(position);
            // The holder caches the row's two text views; when a row is reused, the cached holder
            // replaces this new one.
            ViewTag mViewTag = new ViewTag();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_info_list_item, null);
                // Field names are carried over from the message-list holder: deviceName holds the
                // content and deviceMac holds the time.
                mViewTag.deviceName = (TextView) convertView.findViewById(R.id.tvContent);
                mViewTag.deviceMac = (TextView) convertView.findViewById(R.id.tvDate);
                convertView.setTag(mViewTag);
            } else {
                mViewTag = (ViewTag) convertView.getTag();
            }
            mViewTag.deviceName.setText(bean.getMsgContent());
            mViewTag.deviceMac.setText(bean.getMsgTimeStr());

            return convertView;
        }
    }

    static class ViewTag {
        private TextView deviceName, deviceMac;
    }

    //    获取消息
    private void getMessageList(String type,String mac) {
        // When offline, shows the network error and skips the request.
        if (!NetWorkUtil.isNetworkConnected()) {
            showEmptyData(true, getString(R.string.empty_net_error));
            return;
        }

        emptyView.setVisibility(View.GONE);

        mContext.shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        // Narrows the request to one message type and one device for the current user.
        map.put("msgType", type);
        map.put("deviceMac", mac);
        BaseParams params = new BaseParams();
        params.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService().getMsgByType(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<MessageInfoBean>>>(mContext) {
                    @Override
                    public void onSuccess(BaseBean<List<MessageInfoBean>> bean) {
                        // Only 000000 replaces the list. Other codes keep the existing rows and
                        // toast the server message, and the page refresh still runs.
                        if (bean.getRetCode().equals("000000")) {
                            List<MessageInfoBean> pushList = bean.getPushList();
                            datalist.clear();
                            datalist.addAll(pushList);
                        } else {
                            ToastUtil.ShowToast_long(mContext, "" + bean.getRetMsg());
                        }
                        mContext.shapeLoadingDialog.dismiss();
                        notifiyPageData();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mContext.shapeLoadingDialog.dismiss();
                        // A failure shows the error form of the empty view.
                        showEmptyData(true, msg);
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                }));

    }


    /**
     * Starts the detail page for one message. The bean is sent as a Serializable extra under
     * "bean", the key that initViews reads.
     */
    public static void toPage(Context mContext, Message.PushListBean bean) {
        Intent intent = new Intent(mContext, MessageInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msginfo;
    }

}
