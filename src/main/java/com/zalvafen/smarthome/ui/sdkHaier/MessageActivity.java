/*
 * Lists the user's push messages in a ListView backed by datalist, reloading them from the server
 * on every resume and whenever the empty view is tapped. getMessageList checks connectivity, posts
 * the user id and replaces datalist on a success code; notifiyPageData then refreshes the adapter
 * and the empty view. The empty view serves as both the no-data screen and the network-error
 * screen through showEmptyData. Tapping a row opens MessageInfoActivity for that message.
 * initViews must run before any load, because the loaders use emptyView, mAdapter and mContext.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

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
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessageActivity extends BaseActivity {
    private ListView lv;
    private MListAdapter mAdapter;
    /**
     * Backing list for MListAdapter. Only getMessageList replaces its contents, inside a callback
     * observed on the main thread.
     */
    private List<Message.PushListBean> datalist = new ArrayList<Message.PushListBean>();
    /**
     * Read by getView to show or hide each row's delete control; it starts false.
     */
    private boolean showDeleteView = false;
    private View emptyView;
    private ImageView imEmpty;
    private TextView btn_right, tvEmpty;
    /**
     * Set to this at the start of initViews, before any inflation, because LayoutInflater.from and
     * the loading dialog calls use it.
     */
    private BaseActivity mContext;


    @Override
    protected void initViews() {
        mContext=this;
        initTitle();

        initEmptyView();
        lv = (ListView) findViewById(R.id.mListView);
        ((ViewGroup) (lv.getParent())).addView(emptyView);
        lv.setEmptyView(emptyView);
        mAdapter = new MListAdapter();
        lv.setAdapter(mAdapter);

    }

    /**
     * Sets the text and icon of the empty view. Only the error case forces it visible; the no-data
     * case leaves visibility to the caller, as notifiyPageData does.
     */
    private void showEmptyData(boolean isError, String emptyString) {
        tvEmpty.setText(emptyString);
        if (isError) {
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
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so returning from a message detail page shows the list and red
        // dots as the server now reports them.
        getMessageList();
    }

    @Override
    protected void clickEvents() {
        // Tapping the empty view retries the load, whether it is showing no data or a network
        // error.
        baseCliked(emptyView, new Action1() {
            @Override
            public void call(Object o) {
                getMessageList();
            }
        });
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        toolbarTitle.setText("消息中心");
        btn_right.setText(getString(R.string.edit));
        btn_right.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    static class ViewTag {
        private TextView deviceName;
        private TextView deviceMac;
        private View deleteView;
        private View redDot;
    }

    /*
   显示数据
    */
    private void notifiyPageData() {
        // Must run after datalist changes. The count check then decides the empty view's
        // visibility; for example, zero messages makes it visible with the no-message text and
        // image.
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Passed isError false so the visibility chosen above is kept and only the text and image
        // change.
        showEmptyData(false, getString(R.string.empty_message));
    }

    /**
     * Adapter that reads datalist directly and uses positions as ids. Rows reuse convertView
     * through a ViewTag holder stored as the view's tag.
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
            final Message.PushListBean bean = datalist.get(position);
            ViewTag mViewTag = new ViewTag();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_list_item, null);
                mViewTag.deviceName = (TextView) convertView.findViewById(R.id.tvRichpushTitle);
                mViewTag.deviceMac = (TextView) convertView.findViewById(R.id.tvContent);
                mViewTag.deleteView = convertView.findViewById(R.id.deleteView);
                mViewTag.redDot = convertView.findViewById(R.id.redDot);
                convertView.setTag(mViewTag);
            } else {
                mViewTag = (ViewTag) convertView.getTag();
            }
            // Exactly 1 shows the unread dot. Any other value hides it, which also clears a dot
            // left over on a recycled row.
            if (bean.getIsRedPoint() == 1) {
                mViewTag.redDot.setVisibility(View.VISIBLE);
            } else {
                mViewTag.redDot.setVisibility(View.GONE);
            }

            mViewTag.deviceName.setText(bean.getMsgTypeName());
            mViewTag.deviceMac.setText(bean.getMsgContent());
            if (showDeleteView) {
                mViewTag.deleteView.setVisibility(View.VISIBLE);
            } else {
                mViewTag.deleteView.setVisibility(View.GONE);
            }


            // The listener is set again on every bind, so a recycled row opens the message now at
            // this position rather than the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageInfoActivity.toPage(mContext,bean);
                }
            });

            mViewTag.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }
    }

    //    获取消息
    private void getMessageList() {
        // When offline, shows the error state and skips the request; datalist keeps whatever it
        // held.
        if (!NetWorkUtil.isNetworkConnected()) {
            showEmptyData(true, getString(R.string.empty_net_error));
            return;
        }

        emptyView.setVisibility(View.GONE);
        mContext.shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        BaseParams params = new BaseParams();
        params.setParam(map);
        // The request runs on an io thread and the callbacks run on the main thread, so datalist
        // and the views are only touched there. The subscription is handed to BaseActivity's
        // addSubscribe.
        addSubscribe(RetrofitManager.getInstance().createService().getPushMsg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<Message>(mContext) {
                    @Override
                    public void onSuccess(Message bean) {
                        // Only the code 000000 replaces the list. Any other code keeps the old
                        // rows and toasts the server message, but the page is still refreshed
                        // below.
                        if (bean.getRetCode().equals("000000")) {
                            List<Message.PushListBean> pushList = bean.getPushList();
                            datalist.clear();
                            datalist.addAll(pushList);
                            mContext.shapeLoadingDialog.dismiss();
                        } else {
                            ToastUtil.ShowToast_long(mContext, "" + bean.getRetMsg());
                        }
                        mContext.shapeLoadingDialog.dismiss();
                        notifiyPageData();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mContext.shapeLoadingDialog.dismiss();
                        // Shows the failure message on the empty view together with the error
                        // image.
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg;
    }

}
