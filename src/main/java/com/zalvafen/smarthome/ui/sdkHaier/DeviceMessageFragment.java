/*
 * Fragment inside MessageActivity2 that lists device messages for the current user and opens a
 * detail page when one is tapped. Each onResume calls getMessageList, which checks the network,
 * shows the host's loading dialog and posts userId with type "2" through Retrofit and RxJava. A
 * successful reply replaces datalist, and notifiyPageData then redraws the list through
 * MListAdapter and sets the empty view's visibility. The fragment also tells the host whether any
 * message carries a red point. Tapping the empty view runs getMessageList again.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceMessageFragment extends BaseFragment {

    /**
     * The Intent argument is ignored; every call returns a fresh fragment with no arguments.
     */
    public static DeviceMessageFragment getInstance(Intent intent) {
        return new DeviceMessageFragment();
    }

    /**
     * Backing list shared by the adapter and the click listener, so one position means the same
     * row in both; it is only replaced in onSuccess.
     */
    private List<SystemMsgBean> datalist = new ArrayList<>();
    private ListView lv;
    private View emptyView;
    private TextView tvEmpty;
    private ImageView imEmpty;
    private MessageActivity2 mContext;
    private MListAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg2;
    }

    @Override
    public void initViews(View view) {
        // Must run before initEmptyView, which inflates with mContext; the cast requires the host
        // activity to be a MessageActivity2 and throws ClassCastException otherwise.
        mContext = (MessageActivity2) getActivity();
        initEmptyView();
        lv = (ListView) view.findViewById(R.id.mListView);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
        mAdapter = new MListAdapter();
        lv.setAdapter(mAdapter);
    }

    @Override
    public void clickEvents() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes datalist directly, which matches the adapter because no header views are
                // added to this ListView.
                DeviceMessageInfoActivity.toPage(mContext, datalist.get(position));
            }
        });
    }

    /**
     * Left empty; loading is driven by onResume instead.
     */
    @Override
    protected void lazyLoad() {
    }

    private void showEmptyData(boolean isShow, String content) {
        // Only the error branch forces the view visible; the false branch changes text and image
        // but leaves visibility as notifiyPageData set it.
        if (isShow) {
            emptyView.setVisibility(View.VISIBLE);
            tvEmpty.setText(content);
            imEmpty.setImageResource(R.drawable.emptypic_net_error);
        } else {
            tvEmpty.setText(content);
            imEmpty.setImageResource(R.drawable.emptypic_no_data);
        }
    }

    private void initEmptyView() {
        // Inflated with no parent, so layout params must be set by hand to fill the space.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        imEmpty = (ImageView) emptyView.findViewById(R.id.imEmpty);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Tapping the empty view (either the error or the no-data state) retries the request.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMessageList();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the detail page refreshes the list and the
        // tab red dot.
        getMessageList();
    }

    /**
     * 刷新界面数据
     */
    private void notifiyPageData() {
        mAdapter.notifyDataSetChanged();
        // With, for example, 3 messages the empty view is hidden; with 0 it is shown with the
        // no-data text set on the next line.
        if (mAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        showEmptyData(false, "近期无数据");
    }

    /**
     * 获取消息列表
     */
    private void getMessageList() {
        // Offline, the request is skipped and the old rows stay in datalist while the error state
        // is shown.
        if (!NetWorkUtil.isNetworkConnected()) {
            showEmptyData(true, getString(R.string.empty_net_error));
            return;
        }
        // Hides the empty view so it does not show during loading.
        emptyView.setVisibility(View.GONE);
        mContext.shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        // CommandConstant.user is read statically and must be non-null by the time this fragment
        // resumes.
        map.put("userId", CommandConstant.user.getUserId());
        map.put("type", "2");
        BaseParams baseParams = new BaseParams();
        baseParams.setParam(map);
        // Work runs on the io scheduler and results come back on the main thread, which the
        // callbacks need because they touch views and the dialog.
        addSubscribe(RetrofitManager.getInstance().createService().getDeviceMsgList(baseParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<SystemMsgBean>>>(mContext) {
                    @Override
                    public void onSuccess(BaseBean<List<SystemMsgBean>> bean) {
                        boolean isRedPoint = false;
                        // Only a retCode of "000000" loads data; a null retCode would throw here,
                        // and getData must be non-null because addAll rejects null.
                        if (bean.getRetCode().equals("000000")) {
                            List<SystemMsgBean> beans = bean.getData();
                            datalist.clear();
                            datalist.addAll(beans);
                            // Becomes true if any message has isRedPoint 1; for flags 0, 1, 0 the
                            // tab dot is shown.
                            for (SystemMsgBean msg : datalist) {
                                if (msg.getIsRedPoint() == 1) {
                                    isRedPoint = true;
                                }
                            }
                            mContext.shapeLoadingDialog.dismiss();
                        } else {
                            // On a non-success code datalist keeps its old rows but isRedPoint
                            // stays false, so the tab dot is cleared below.
                            ToastUtil.ShowToast_long(mContext, "" + bean.getRetMsg());
                        }
                        mContext.shapeLoadingDialog.dismiss();
                        notifiyPageData();
                        mContext.setTab1RedDot(isRedPoint);
                    }

                    @Override
                    public void onFailure(String reason) {
                        mContext.shapeLoadingDialog.dismiss();
                        // The failure reason is shown in the empty view, and datalist keeps its
                        // previous rows.
                        showEmptyData(true, reason);
                    }

                    @Override
                    public void onFinish() {
                        // Dismissal is also requested here, covering paths where neither onSuccess
                        // nor onFailure ran.
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                }));

    }

    /**
     * Holder cached as the row view's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewTag {
        private SimpleDraweeView deviceImage;
        private ImageView imageShare;
        private TextView deviceName, deviceMac, tvTime;
        private View redDot;
    }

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
        public View getView(int position, View convertView, final ViewGroup parent) {
            final SystemMsgBean messageBean = (SystemMsgBean) getItem(position);
            // Allocated on every call; when a row is recycled it is replaced by the stored tag.
            ViewTag viewTag = new ViewTag();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_device_list_item, null);
                viewTag.deviceName = (TextView) convertView.findViewById(R.id.tvRichpushTitle);
                viewTag.deviceMac = (TextView) convertView.findViewById(R.id.tvContent);
                viewTag.redDot = convertView.findViewById(R.id.redDot);
                viewTag.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                viewTag.deviceImage = (SimpleDraweeView) convertView.findViewById(R.id.image);
                viewTag.imageShare = (ImageView) convertView.findViewById(R.id.im_shareStatus);
                convertView.setTag(viewTag);
            } else {
                viewTag = (ViewTag) convertView.getTag();
            }

            // Both branches set visibility, because a recycled row may still show the previous
            // item's dot.
            if (messageBean.getIsRedPoint() == 1) {
                viewTag.redDot.setVisibility(View.VISIBLE);
            } else {
                viewTag.redDot.setVisibility(View.GONE);
            }
            // TextUtils.equals accepts null, so a missing shareType hides the share icon.
            viewTag.imageShare.setVisibility(TextUtils.equals(messageBean.getShareType(), "1") ? View.VISIBLE : View.GONE);
            viewTag.deviceName.setText(messageBean.getMsgTypeName());
            viewTag.deviceMac.setText(messageBean.getMsgContent());
            viewTag.tvTime.setText(messageBean.getMsgTimeStr());
            // deviceIcon is read as a field and must be non-null, since Uri.parse throws on null.
            viewTag.deviceImage.setImageURI(Uri.parse(messageBean.deviceIcon));
            return convertView;
        }

    }
}
