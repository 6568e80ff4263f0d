/*
 * Shows the messages of one type for one device, lets the user delete one message or clear them
 * all, and opens the device's own page from a message row. The activity reads a SystemMsgBean from
 * its "bean" extra, which both toPage overloads put. It then fetches the list from the server on
 * every resume into datalist, which MListAdapter renders. A long press deletes through delMsg,
 * which refetches the list on success. Download events from EventBus drive a progress dialog, and
 * when the download matches the device last opened from a row, its plugin is unzipped and shown in
 * a web page.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.cgs.utils.ToastUtil;
import com.talbetec.pluginlibrary.HtmlPluginUtil;
import com.talbetec.pluginlibrary.bean.EventBusDownload;
import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.MessageInfoBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.htmlplugin.HtmlPluginWebViewActivity;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.SystemMsgBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description：消息
 */

public class DeviceMessageInfoActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageButton btn_right;
    private ListView lv;
    private CustomDialog dlg;
    /**
     * Backs MListAdapter; it is cleared and refilled only when a fetch returns the success code,
     * so a failed fetch leaves the old rows on screen.
     */
    private List<MessageInfoBean> datalist = new ArrayList<>();
    /**
     * Always this activity, set first in initViews because initEmptyView inflates with it.
     */
    private BaseActivity mContext;
    private ImageView imEmpty;
    private TextView tvEmpty;
    private View emptyView;
    /**
     * Created on the first progress event of a download and reset to null on completion, so each
     * download gets a fresh dialog.
     */
    private CustomDialog downLoadDlg;
    /**
     * 设备消息类型的bean
     */
    private SystemMsgBean msgbean = null;
    private MListAdapter mAdapter;
    /**
     * Reused for single deletes: it is cleared before the one id is added, so each request carries
     * exactly one id.
     */
    private List<Integer> mMsgIds = new ArrayList<>();

    /**
     * Set from the row whose detail button was tapped last; onDownloadListener compares its plugin
     * zip URL with the finished download.
     */
    DeviceNewBean.DataBean device = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_msginfo;
    }

    @Override
    protected void initViews() {
        // Must precede initEmptyView and initListView, which use mContext and emptyView.
        mContext = this;
        initTitle();
        initEmptyView();
        initListView();
        if (getIntent().getSerializableExtra("bean") != null) {
            // Both toPage overloads store a SystemMsgBean under "bean", so this cast matches what
            // they send.
            msgbean = (SystemMsgBean) getIntent().getSerializableExtra("bean");
        }
        toolbarTitle.setText(msgbean.getMsgTypeName());
        // Registers this activity with Aria downloads; onDestroy unregisters it.
        Aria.download(this).register();
    }


    @Override
    protected void onResume() {
        // The list is refetched on every resume, so returning from the history page or a device
        // page shows the server's current messages.
        super.onResume();
        //调用消息列表接口
        getMessageList(msgbean.getMsgType() + "", msgbean.getDeviceMac());
        // Registration here is paired with the unregister in onPause, so download events reach
        // this page only while it is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void clickEvents() {

    }

    private void initListView() {
        lv = (ListView) findViewById(R.id.mListView);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
        mAdapter = new MListAdapter();
        lv.setAdapter(mAdapter);

    }

    /**
     * With true, shows the network-error text and image and makes the view visible. With false,
     * only the no-data text and image are set and visibility is left to the caller.
     */
    private void showEmptyData(boolean isNetError) {
        if (isNetError) {
            emptyView.setVisibility(View.VISIBLE);
            tvEmpty.setText(getString(R.string.empty_net_error));
            imEmpty.setImageResource(R.drawable.emptypic_net_error);
        } else {
            tvEmpty.setText("近期无数据");
            imEmpty.setImageResource(R.drawable.emptypic_no_data);
        }
    }

    private void initEmptyView() {
        // Inflated without a parent, so the match-parent layout params are set by hand below.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        imEmpty = (ImageView) emptyView.findViewById(R.id.imEmpty);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
    }

    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (ImageButton) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setImageResource(R.drawable.getaway_icon_more);

        // Opens the menu dialog with the history and clear-all actions.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDialogSetting();
            }
        });


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void notifiyPageData() {
        mAdapter.notifyDataSetChanged();
        // Visibility follows the adapter count. For example, 0 rows shows the empty view, now
        // labelled with the no-data text by the call below, and 3 rows hides it.
        if (mAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        showEmptyData(false);

    }

    private void getMessageList(String msgType, String deviceMac) {
        // Offline, no request is sent and the error view is shown over whatever rows are already
        // loaded.
        if (!NetWorkUtil.isNetworkConnected()) {
            showEmptyData(true);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Dismissed again in onSuccess, onFailure and onFinish, so whichever callback runs closes
        // it.
        mContext.shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        map.put("msgType", msgType);
        map.put("deviceMac", deviceMac);
        BaseParams params = new BaseParams();
        params.setParam(map);
        // The request runs on the io scheduler and callbacks come back on the main thread, where
        // views can be touched. The subscription is handed to the base activity through
        // addSubscribe.
        addSubscribe(RetrofitManager.getInstance().createService().getSystemMsg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<MessageInfoBean>>>(mContext) {
                    @Override
                    public void onSuccess(BaseBean<List<MessageInfoBean>> bean) {
                        // "000000" is the code the server returns for success. Otherwise retMsg is
                        // toasted and the old rows stay, but notifiyPageData still runs so the
                        // empty view matches the current count.
                        if (bean.getRetCode().equals("000000")) {
                            List<MessageInfoBean> pushList = bean.getPushList();
                            datalist.clear();
                            datalist.addAll(pushList);
                        } else {
                            ToastUtil.ShowToast_long(mContext, bean.getRetMsg() + "");
                        }
                        mContext.shapeLoadingDialog.dismiss();


                        notifiyPageData();

                    }

                    @Override
                    public void onFailure(String message) {
                        mContext.shapeLoadingDialog.dismiss();
                        // The failure message is shown as the empty-view text; the list keeps its
                        // previous rows.
                        emptyView.setVisibility(View.VISIBLE);
                        tvEmpty.setText(message);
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
     * isCleanAll 1 with null ids asks the server to clear every message of this type for this
     * device; 0 with an id list deletes just those. msgType goes in as the getter returns it, not
     * as the string used by getMessageList.
     */
    private void delMsg(int isCleanAll, List<Integer> msgIds) {
        if (!NetWorkUtil.isNetworkConnected()) {
            showEmptyData(true);
            return;
        }
        mContext.shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId());
        map.put("msgType", msgbean.getMsgType());
        map.put("deviceMac", msgbean.getDeviceMac());
        map.put("isCleanAll", isCleanAll);
        // With null ids the key is left out of the request entirely.
        if (msgIds != null) {
            map.put("msgIds", msgIds);
        }
        BaseParams params = new BaseParams();
        params.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService().cleanMsg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        mContext.shapeLoadingDialog.dismiss();
                        if (bean.getRetCode().equals("000000")) {
                            // A successful delete refetches the list, which shows the loading
                            // dialog again and redraws the rows.
                            getMessageList(msgbean.getMsgType() + "", msgbean.getDeviceMac());
                            ToastUtil.ShowToast_long(mContext, "删除成功");
                        } else {
                            ToastUtil.ShowToast_long(mContext, bean.getRetMsg() + "");
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        mContext.shapeLoadingDialog.dismiss();
                        // The dialog's confirm button closes this activity.
                        DialogUtil.showSingleConfirmDialog(message, "确认", DeviceMessageInfoActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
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
     * Holds a row's views in the convertView tag, so findViewById runs once per inflated row
     * rather than on every bind.
     */
    static class ViewTag {

        private ImageView deviceWarnImg;
        private TextView deviceTitle;
        private TextView deviceContent;
        private TextView deviceWarn;
        private TextView tvTime;
        private TextView deviceDetail;
        private View redDot;
        private LinearLayout llLayout;
    }

    /*
          数据列表适配器
         */
    class MListAdapter extends BaseAdapter {
        //获得ID
        @Override
        public long getItemId(int position) {
            // Uses the position as the id, since rows have no stable id here.
            return position;
        }

        //获得每一项
        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        //listView条目数量
        @Override
        public int getCount() {
            return datalist.size();
        }

        //获得每一条目View
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Captured as final so the click listeners below act on this row's message even after
            // the view is reused.
            final MessageInfoBean bean = (MessageInfoBean) datalist.get(position);
            final ViewTag viewHolder;
            if (convertView == null) {
                viewHolder = new ViewTag();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_device_info_list_item, null);
                viewHolder.deviceWarnImg = (ImageView) convertView.findViewById(R.id.image_warn);
                viewHolder.deviceWarn = (TextView) convertView.findViewById(R.id.tvWarn);
                viewHolder.deviceTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                viewHolder.deviceContent = (TextView) convertView.findViewById(R.id.tvInfo);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvDate);
                viewHolder.deviceDetail = (TextView) convertView.findViewById(R.id.tvDetail);
                viewHolder.redDot = convertView.findViewById(R.id.redDot);
                viewHolder.llLayout = (LinearLayout) convertView.findViewById(R.id.ll_layout);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewTag) convertView.getTag();
            }

            /*
             * 0 表示已读【条目不显示红点】
             * 1 表示未读【条目显示红点】
             */
            if (bean.getIsRedPoint() == 1) {
                // Unread messages (1) show the red dot; every other value hides it.
                viewHolder.redDot.setVisibility(View.VISIBLE);
            } else {
                viewHolder.redDot.setVisibility(View.GONE);
            }
            // Alarm type 0 picks the reminder icon and label, and 1 picks the alarm icon and
            // label.
            if (bean.getAlarmType() == 0) {
                viewHolder.deviceWarnImg.setImageResource(R.mipmap.ic_msg_alarm_0);
                viewHolder.deviceWarn.setText("设备提醒");
            } else if (bean.getAlarmType() == 1) {
                viewHolder.deviceWarnImg.setImageResource(R.mipmap.ic_msg_alarm_1);
                viewHolder.deviceWarn.setText("设备告警");
            }

            viewHolder.tvTime.setText(bean.getMsgTimeStr());
            viewHolder.deviceTitle.setText(bean.getMsgContent());
            // Listeners are set again on every bind so a reused row points at its current message.
            // Returning true consumes the long press so no click follows it.
            viewHolder.llLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dlg = DialogUtil.showDoubleConfirmDialog("确定删除吗？", "确定", "取消", DeviceMessageInfoActivity.this, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                            mMsgIds.clear();
                            // Only this row's id is sent, with isCleanAll 0.
                            mMsgIds.add(bean.getMsgId());
                            delMsg(0, mMsgIds);
                        }
                    });
                    return true;
                }
            });


            viewHolder.deviceDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a DeviceNewBean.DataBean from the message's device and plugin fields
                    // and passes it to Tab1PageUtil.toMachine. Keeping it in the field lets a
                    // later download completion be matched to it.
                    device = new DeviceNewBean.DataBean();
                    device.setDeviceType(bean.getDeviceType());
                    device.setMac(bean.getDeviceMac());
                    device.setName(bean.getDeviceName());
                    // A missing supply code becomes an empty string instead of null.
                    device.setSupplyCode(bean.getSupplyCode() == null ? "" : bean.getSupplyCode());
                    device.setShareType(bean.getShareType());
                    device.setType(new DeviceNewBean.DataBean.TypeBean(bean.getTypeIdentifier()));
                    device.setPluginBindHtml(bean.getPluginBindHtml());
                    device.setPluginDetailHtml(bean.getPluginDetailHtml());
                    device.setPluginFileName(bean.getPluginFileName());
                    device.setPluginFolder(bean.getPluginFolder());
                    device.setPluginVersion(bean.getPluginVersion());
                    device.setPluginZipUrl(bean.getPluginZipUrl());
                    Tab1PageUtil.toMachine(device, mContext);
                }
            });
            return convertView;
        }

    }

    /**
     * Copies only the MAC, message type and type name from the pushed message, which is all this
     * page reads from its bean.
     */
    public static void toPage(Context context, Message.PushListBean bean) {
        Intent intent = new Intent(context, DeviceMessageInfoActivity.class);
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
        Intent intent = new Intent(context, DeviceMessageInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initViews.
        Aria.download(this).unRegister();
    }

    private void initDialogSetting() {
        // Reuses the add-machine dialog layout. The scan button and first divider are hidden, and
        // the other two buttons are relabelled as history log and clear all.
        final CustomDialog initMachineDialog = new CustomDialog(this, R.layout.add_machine_dialog);
        initMachineDialog.showDialog(6, 6);
        View closeView = initMachineDialog.findViewById(R.id.close);
        Button scanButton = (Button) initMachineDialog.getCustomView().findViewById(R.id.scan);
        Button addMachineButton = (Button) initMachineDialog.getCustomView().findViewById(R.id.add_machine);
        Button addSceneButton = (Button) initMachineDialog.getCustomView().findViewById(R.id.add_scene);
        scanButton.setVisibility(View.GONE);
        initMachineDialog.getCustomView().findViewById(R.id.line1).setVisibility(View.GONE);
        addMachineButton.setText("历史日志");
        addSceneButton.setText("全部清空");

        // throttleFirst keeps the first click and drops any others within 500 ms. For example,
        // taps at 0 ms and 200 ms close the dialog once.
        RxView.clicks(closeView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        initMachineDialog.dismiss();
                    }
                });

        RxView.clicks(addMachineButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        initMachineDialog.dismiss();
                        // The history page gets the same type and device bean this page was opened
                        // with.
                        DeviceMessageWarnHistoryActivity.toPage(mContext, msgbean);
                    }
                });

        RxView.clicks(addSceneButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        initMachineDialog.dismiss();
                        // 调用全部清空
                        if (datalist.size() > 0) {
                            delMsg(1, null);
                        }

                    }
                });

    }

    /**
     * Runs on the main thread because it touches dialogs. Status 0 updates progress and status 1
     * marks completion; other statuses do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadListener(EventBusDownload download) {

        if (download != null) {
            if (download.status == 0) {//下载
                if (downLoadDlg == null) {
                    downLoadDlg = DialogUtil.showDownloadDlg(mContext);
                }
                // The progress bar is looked up on every event and set to download.progress.
                ProgressBar pb = (ProgressBar) downLoadDlg.findViewById(R.id.downloadrogress);
                pb.setProgress(download.progress);
            } else if (download.status == 1) {//完成
                if (downLoadDlg != null) {
                    downLoadDlg.dismiss();
                }
                downLoadDlg = null;
                // Only a finished download whose URL equals the plugin zip URL of the device last
                // opened from a row is unzipped. The callback then opens the plugin page in
                // HtmlPluginWebViewActivity with that device.
                if (device != null && TextUtils.equals(device.getPluginZipUrl(), download.downloadUrl)) {
                    HtmlPluginUtil.unZip(mContext, device, new HtmlPluginUtil.JumpToPageInterface() {
                        @Override
                        public void onJumpToPage(Context context, String url, Object obj) {
                            HtmlPluginWebViewActivity.loadUrl(context, url, (DeviceNewBean.DataBean) obj);
                        }
                    });

                }
            }
        }
    }
}
