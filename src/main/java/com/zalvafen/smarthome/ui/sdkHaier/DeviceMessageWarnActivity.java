/*
 * Shows the alert and reminder messages for one device. The device comes from a MessageInfoBean
 * passed in through toPage. initViews builds the toolbar, an empty-state view and the list, reads
 * the bean and calls getMessageList. That call posts userId, pushType and deviceMac through
 * RetrofitManager and, on the main thread, replaces datalist and refreshes the page. MListAdapter
 * draws each row from datalist, the state shared between the network callback and the list. The
 * toolbar's right button opens DeviceMessageWarnHistoryActivity for the same bean, and each row's
 * detail link opens the device page through Tab1PageUtil.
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
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceMessageWarnActivity extends BaseActivity {
    private TextView toolbarTitle;

    private TextView btn_right;
    /**
     * Holds this activity typed as BaseActivity, so the adapter and the callbacks can reach
     * shapeLoadingDialog and pass it wherever a Context is needed.
     */
    private BaseActivity mContext;

    @Override
    protected void clickEvents() {

    }

    @Override
    protected void initViews() {
        mContext = this;
        // initEmptyView must run before initListView, which attaches emptyView. Both must run
        // before getMessageList, which changes the empty view's visibility.
        initTitle();
        initEmptyView();
        initListView();
        // The bean is the "bean" extra that toPage stores. Its pushType and deviceMac select the
        // messages, and its deviceName becomes the page title.
        if (getIntent().getSerializableExtra("bean") != null) {
            msgbean = (MessageInfoBean) getIntent().getSerializableExtra("bean");
        }
        // pushType becomes a String by concatenation with "", so 2 is sent as "2".
        getMessageList("" + msgbean.getPushType(), msgbean.getDeviceMac());
        toolbarTitle.setText(msgbean.getDeviceName());


    }

    private ListView lv;
    private List<MessageInfoBean> datalist = new ArrayList<>();
    private MListAdapter mAdapter;

    private void initListView() {
        lv = (ListView) findViewById(R.id.mListView);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
        mAdapter = new MListAdapter();
        lv.setAdapter(mAdapter);
    }

    private View emptyView;
    private ImageView imEmpty;
    TextView tvEmpty;

    /**
     * Sets the text and picks the picture. An error shows the network-error image and forces the
     * view visible. Otherwise only the no-data image is set, and visibility is left to the caller.
     */
    private void showEmptyData(boolean isError, String msg) {
        tvEmpty.setText(msg);
        if (isError == true) {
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

        // MATCH_PARENT in both directions so the empty state fills its parent.
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adapter over datalist. Positions map straight to list indices, and getItemId returns the
     * position itself.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final MessageInfoBean bean = datalist.get(position);
            ViewTag holder = new ViewTag();
            // A row is inflated and its views cached in a ViewTag only when no recycled view is
            // offered. A recycled row brings its cached ViewTag back through getTag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_device_info_list_item, null);
                holder.deviceWarnImg = (ImageView) convertView.findViewById(R.id.image_warn);
                holder.deviceWarn = (TextView) convertView.findViewById(R.id.tvWarn);
                holder.deviceTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.deviceContent = (TextView) convertView.findViewById(R.id.tvInfo);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvDate);
                holder.deviceDetail = (TextView) convertView.findViewById(R.id.tvDetail);
                holder.redDot = (View) convertView.findViewById(R.id.redDot);
                convertView.setTag(holder);
            } else {
                holder = (ViewTag) convertView.getTag();
            }

            // An isRedPoint of 1 shows the red dot. Any other value hides it, which also clears a
            // dot left on a recycled row.
            if (bean.getIsRedPoint() == 1) {
                holder.redDot.setVisibility(View.VISIBLE);
            } else {
                holder.redDot.setVisibility(View.GONE);
            }

            // alarmType 0 gives the reminder icon and label, and 1 the alarm icon and label. Any
            // other value leaves what a recycled row last showed.
            if (bean.getAlarmType() == 0) {
                holder.deviceWarnImg.setImageResource(R.mipmap.ic_msg_alarm_0);
                holder.deviceWarn.setText("设备提醒");
            } else if (bean.getAlarmType() == 1) {
                holder.deviceWarnImg.setImageResource(R.mipmap.ic_msg_alarm_1);
                holder.deviceWarn.setText("设备告警");
            }

            holder.tvTime.setText(bean.getMsgTimeStr());

            holder.deviceTitle.setText(bean.getMsgContent());
            // The listener captures this row's bean. It builds a DeviceNewBean.DataBean from the
            // bean's type, mac, name and supply code, sending a null supply code as "".
            holder.deviceDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceNewBean.DataBean mbean = new DeviceNewBean.DataBean();
                    mbean.setDeviceType(bean.getDeviceType());
                    mbean.setMac(bean.getDeviceMac());
                    mbean.setName(bean.getDeviceName());
                    mbean.setSupplyCode(bean.getSupplyCode() == null ? "" : bean.getSupplyCode());
                    Tab1PageUtil.toMachine(mbean, mContext);
                }
            });
            return convertView;
        }


    }


    static class ViewTag {
        private ImageView deviceWarnImg;    //图标
        private TextView deviceWarn;    //警告
        private TextView deviceTitle;
        private TextView deviceContent;
        private TextView deviceDetail;
        private TextView tvTime;
        private View redDot;

    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        btn_right.setText("历史日志");
        btn_right.setVisibility(View.VISIBLE);
        // msgbean is read when the button is clicked, after initViews has filled it, and is handed
        // to the history page.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceMessageWarnHistoryActivity.toPage(mContext, msgbean);
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_msginfo;
    }

    private MessageInfoBean msgbean = null;

    /**
     * Runs after each successful response. With 3 messages the count is 3 and the empty view is
     * hidden. With 0 it is shown with the no-data picture and the empty_message text.
     */
    private void notifiyPageData() {
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        showEmptyData(false, getString(R.string.empty_message));
    }

    /**
     * When offline, the network error is shown and nothing is sent. Otherwise the empty view is
     * hidden and the loading dialog shown. The request runs on the io scheduler and its result
     * arrives on the main thread.
     */
    private void getMessageList(String pushType, String deviceCode) {
        if (NetWorkUtil.isNetworkConnected() == false) {
            showEmptyData(true, getString(R.string.empty_net_error));
            return;
        }
        emptyView.setVisibility(View.GONE);
        mContext.shapeLoadingDialog.show();

        Map<String, Object> param = new HashMap<>();
        param.put("userId", CommandConstant.user.getUserId());
        param.put("pushType", pushType);
        param.put("deviceMac", deviceCode);


        BaseParams baseParams = new BaseParams();
        baseParams.setParam(param);
        MHttpCallback callBack = new MHttpCallback<BaseBean<List<MessageInfoBean>>>(mContext) {
            @Override
            public void onSuccess(BaseBean<List<MessageInfoBean>> entity) {
                // Only retCode "000000" replaces datalist. Any other code keeps the old rows and
                // toasts retMsg. Either way the dialog is dismissed and the page refreshed.
                if (entity.getRetCode().equals("000000")) {
                    List<MessageInfoBean> databean = entity.getData();
                    datalist.clear();
                    datalist.addAll(databean);
                } else {
                    ToastUtil.ShowToast_long(mContext, "" + entity.getRetMsg());
                }
                mContext.shapeLoadingDialog.dismiss();
                notifiyPageData();
            }

            @Override
            public void onFailure(String msg) {
                mContext.shapeLoadingDialog.dismiss();
                // On failure the empty view shows the error picture and the failure message, while
                // datalist keeps its earlier rows.
                showEmptyData(true, msg);
            }

            @Override
            public void onFinish() {
                // onFinish dismisses the dialog as well, on top of the dismissals in onSuccess and
                // onFailure.
                shapeLoadingDialog.dismiss();
            }

            @Override
            public void onLaunch() {

            }
        };
        addSubscribe(RetrofitManager.getInstance().createService()
                .getAlarmMsg(baseParams)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(callBack));
    }


    /**
     * Stores the bean as a Serializable under "bean", the key initViews reads, then starts the
     * page.
     */
    public static void toPage(Context mContext, MessageInfoBean msgbean) {
        Intent intent = new Intent(mContext, DeviceMessageWarnActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", msgbean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
