/*
 * Shows the signed-in user's devices in a pull-to-refresh list and lets the user rename a device,
 * unbind it, stop sharing it or unfollow it. queryDeviceList fetches the list on a background
 * thread, refills deviceList on the main thread, and then calls notifiyPageData so the adapter and
 * the edit button match the new data. A tap on a row opens a bottom sheet, and in edit mode a
 * delete button opens a confirm dialog; both choose their actions from the row's share type. After
 * a server action succeeds, the page either starts a refresh that re-queries the list or edits
 * deviceList locally, and it tells the outer tab page to refresh.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.AppInfo;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceManagerActivity extends BaseActivity {
    private ListView lv;
    private TextView btn_right;
    private MListAdapter mAdapter;
    /**
     * Single source of rows. The adapter, the row-click handler and unBindDevice all index or
     * remove entries here, so list positions always refer to this list.
     */
    private List<DeviceNewBean.DataBean> deviceList = new ArrayList<>();
    /**
     * Points at this activity. Callbacks inside anonymous classes use it as both the Context and
     * the owner of shapeLoadingDialog.
     */
    private BaseActivity mContext;
    private TwinklingRefreshLayout refreshLayout;
    private DeviceManager mDeviceManager;
    /**
     * Holds the confirm dialog that is currently open. Each confirm listener reads this field when
     * clicked, which works because the field is assigned as soon as showDoubleConfirmDialog
     * returns, before any click can happen.
     */
    private CustomDialog dlg;
    private View emptyView;
    private ImageView imEmpty;
    private TextView tvEmpty;
    /**
     * Edit-mode flag. getView reads it on every bind to show or hide each row's delete button.
     */
    private boolean showDeleteView = false;
    /**
     * Holds the rename dialog, so modifyDeviceName and its success callback can dismiss it. The
     * bottom-sheet methods declare a local variable with the same name that hides this field.
     */
    private CustomDialog customDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_device_manager;
    }


    @Override
    protected void initViews() {
        // Set first because initEmptyView and setupListView both build views with mContext.
        mContext = this;
        initTitle();
        initEmptyView();
        lv = findViewById(R.id.mListView);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
        mAdapter = new MListAdapter();
        lv.setAdapter(mAdapter);
        refreshLayout = findViewById(R.id.refresh);
        setupListView(lv);
        // The device list request starts here, before mDeviceManager is assigned. This is fine
        // because mDeviceManager is read only in unBindDevice, which runs only after a user click.
        queryDeviceList();

        mDeviceManager = DeviceManager.getInstance(this);
    }

    private void initEmptyView() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        imEmpty = emptyView.findViewById(R.id.imEmpty);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the message and picks the error or no-data image. Only the error case forces the view
     * visible. In the no-data case, visibility is left to the ListView, which shows its empty view
     * when the adapter has zero rows after notifyDataSetChanged.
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

    /**
     * Sets up the refresh header and wires two listeners. A row tap opens the bottom sheet that
     * matches the row's share type, and a pull-to-refresh re-runs queryDeviceList.
     */
    private void setupListView(ListView lv) {

        ProgressLayout headerView = new ProgressLayout(mContext);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the deviceList index because getItemId returns the position and
                // the adapter adds no header rows.
                final DeviceNewBean.DataBean dataBean = deviceList.get(position);
                // Share type "1" (the share case) and "3" (the follow case) each get their own
                // sheet. Any other value, including null, gets the full sheet where rename works.
                if (TextUtils.equals("1", dataBean.getShareType())) {
                    initBottomDialog1(deviceList.get(position));
                } else if (TextUtils.equals("3", dataBean.getShareType())) {//关注
                    initBottomDialog3(deviceList.get(position));
                } else {
                    initBottomDialog(deviceList.get(position));
                }

            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                queryDeviceList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // There is no paging, so load-more is closed at once to stop the footer spinner
                // from staying open.
                refreshLayout.finishLoadmore();
            }
        });

    }

    @Override
    protected void clickEvents() {

        // throttleFirst accepts the first tap in each 500 ms window, so a quick double tap cannot
        // toggle edit mode twice.
        RxView.clicks(btn_right)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Edit mode is not toggled while the loading dialog is open, so delete
                        // buttons cannot appear on rows that are about to be replaced.
                        if (shapeLoadingDialog.isShowing()) {
                            return;
                        }
                        if (showDeleteView) {
                            showDeleteView = false;
                            btn_right.setText("编辑");
                        } else {
                            showDeleteView = true;
                            btn_right.setText("完成");
                        }
                        // Redraws all rows so each delete button follows the new showDeleteView
                        // value, and refreshes the edit button's visibility.
                        notifiyPageData();
                    }
                });
        // Tapping the empty or error view retries the query.
        baseCliked(emptyView, new Action1() {
            @Override
            public void call(Object o) {
                queryDeviceList();
            }
        });
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        btn_right = findViewById(R.id.right_title);
        tvTitle.setText("设备管理");
        btn_right.setText(getString(R.string.edit));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    /**
     * 我的设备
     * 获取设备列表
     */
    private void queryDeviceList() {
        // With no network, the error empty view is shown and the request is skipped.
        // notifiyPageData still runs so a pull-to-refresh spinner stops.
        if (!NetWorkUtil.isNetworkConnected()) {
            showEmptyData(true, getString(R.string.empty_net_error));
            notifiyPageData();
            return;
        } else {
            // Hides any earlier error view while the new request is in flight.
            emptyView.setVisibility(View.GONE);
        }
        shapeLoadingDialog.show();
        // With no signed-in user, the loader is closed again and nothing is requested, so the list
        // keeps its current contents.
        if (CommandConstant.user == null) {
            shapeLoadingDialog.dismiss();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appVersion", AppInfo.getAppInfo(mContext).versionCode);
        params.put("userId", CommandConstant.user.getUserId());
        params.put("isRedis", "0");
        params.put("isFilter", 0);
        BaseParams basePrams = new BaseParams();
        basePrams.setParam(params);

        // The call runs on the IO scheduler and the callbacks run on the main thread, which lets
        // them touch deviceList and the views directly. addSubscribe receives the subscription at
        // the end of this method.
        Subscription subscription = RetrofitManager.getInstance()
                .createService()
                .esgaDevicesList(basePrams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<DeviceNewBean>(this) {
                    @Override
                    public void onSuccess(DeviceNewBean bean) {
                        // Clearing first makes each response replace the list instead of appending
                        // to it. When the return code is not "000000", the list stays empty and
                        // the server message is shown as a toast.
                        deviceList.clear();
                        shapeLoadingDialog.dismiss();
                        if (bean.getRetCode().equals("000000")) {
                            for (DeviceNewBean.DataBean obj : bean.getData()) {
                                deviceList.add(obj);
                            }
                        } else {
                            ToastUtil.ShowToast_long(mContext, bean.getRetMsg());
                        }
                        // Sets the no-data message whether or not rows were added. The ListView
                        // decides whether the empty view actually shows.
                        showEmptyData(false, getString(R.string.empty_device));
                        notifiyPageData();
                    }

                    @Override
                    public void onFailure(String error) {
                        shapeLoadingDialog.dismiss();
                        showEmptyData(true, error);
                        notifiyPageData();
                    }

                    @Override
                    public void onFinish() {
                        // Stops the pull-to-refresh header whether the request succeeded or
                        // failed.
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        addSubscribe(subscription);
    }

    /**
     * Must run after every change to deviceList so the adapter redraws. The edit button is hidden
     * when there are zero rows because there is nothing to delete.
     */
    private void notifiyPageData() {
        refreshLayout.finishRefreshing();
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCount() > 0) {
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_right.setVisibility(View.GONE);
        }
    }


    /**
     * Reads deviceList directly, so getCount and getItem always reflect the latest contents of
     * that list.
     */
    class MListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return deviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return deviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final DeviceNewBean.DataBean deviceDataBean = deviceList.get(position);
            ViewTag viewTag = new ViewTag();
            // Inflates and caches child views only for a new row. A recycled row reuses the
            // ViewTag stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.device_setting_list_item, null);
                viewTag.deviceName = (TextView) convertView.findViewById(R.id.tv_DeviceName);
                viewTag.deviceMac = (TextView) convertView.findViewById(R.id.tvContent);
                viewTag.deleteView = convertView.findViewById(R.id.deleteView);
                viewTag.im_onlineStatus = convertView.findViewById(R.id.im_onlineStatus);
                convertView.setTag(viewTag);
            } else {
                viewTag = (ViewTag) convertView.getTag();
            }

            viewTag.deviceName.setText(deviceDataBean.getName());
            viewTag.deviceMac.setText(deviceDataBean.getCrtTimeStr());
            // Both visibility branches are set on every bind because recycled rows keep whatever
            // state their previous item left.
            if (showDeleteView) {
                viewTag.deleteView.setVisibility(View.VISIBLE);
            } else {
                viewTag.deleteView.setVisibility(View.GONE);
            }
            if (TextUtils.equals("YAJIN", deviceDataBean.getSupplyCode())) {
                viewTag.im_onlineStatus.setVisibility(View.INVISIBLE);
            }
            // The badge shows the share icon for type "1" and the follow icon for type "3", and is
            // hidden otherwise.
            if (TextUtils.equals("1", deviceDataBean.getShareType())) {//共享
                viewTag.im_onlineStatus.setBackgroundResource(R.drawable.m_new_icon_share_status_icon);
                viewTag.im_onlineStatus.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("3", deviceDataBean.getShareType())) {//关注
                viewTag.im_onlineStatus.setBackgroundResource(R.drawable.new_pic_guanzhu);
                viewTag.im_onlineStatus.setVisibility(View.VISIBLE);
            } else {
                viewTag.im_onlineStatus.setVisibility(View.GONE);
            }
            // A new listener is attached on each bind so the delete button acts on this position's
            // bean, not on the bean the recycled row last showed.
            viewTag.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unBind(deviceDataBean);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row's child views in the row's tag so that rebinding skips findViewById.
     */
    static class ViewTag {
        private View deleteView;
        private TextView deviceName;
        private TextView deviceMac;
        private View im_onlineStatus;
    }

    /**
     * Called from a row's delete button. It sends the row to the same action the bottom sheet
     * would use (stop sharing, unfollow or unbind), but only after a confirm dialog.
     */
    private void unBind(final DeviceNewBean.DataBean mDatabean) {
        if (TextUtils.equals("1", mDatabean.getShareType())) {
            dlg = DialogUtil.showDoubleConfirmDialog("确定解除该设备的共享关系？", "确定", "取消", mContext, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    opShare(mDatabean);
                }
            });
        } else if (TextUtils.equals("3", mDatabean.getShareType())) {
            dlg = DialogUtil.showDoubleConfirmDialog("确定将此设备取消关注？", "确定", "取消", mContext, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    operFollow(mDatabean);
                }
            });
        } else {
            dlg = DialogUtil.showDoubleConfirmDialog("确定将此设备解除绑定？", "确定", "取消", mContext, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                    unBindDevice(mDatabean);
                }
            });
        }

    }

    /**
     * Full bottom sheet for rows that are neither shared nor followed. It offers unbind, which
     * asks for confirmation first, and rename. Each button closes the sheet before opening the
     * next dialog.
     */
    private void initBottomDialog(final DeviceNewBean.DataBean dataBean) {
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.opration_device_dialog, R.style.Customdialog_theme, Gravity.BOTTOM);
        final Button btn_cancel = customDialog.findViewById(R.id.cancel);
        Button btn_disconnect = customDialog.findViewById(R.id.btn_disconnect);
        Button btn_modify = customDialog.findViewById(R.id.btn_modify);
        customDialog.showDialog(5, 5);
        btn_disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                dlg = DialogUtil.showDoubleConfirmDialog("确定将此设备解除绑定？", "确定", "取消", mContext, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        unBindDevice(dataBean);
                    }
                });

            }
        });
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                initReNameDialog(dataBean);

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    //共享
    private void initBottomDialog1(final DeviceNewBean.DataBean dataBean) {
        // Bottom sheet for shared devices. It reuses the same layout, relabels the disconnect
        // button to stop sharing, and sends confirmation to opShare.
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.opration_device_dialog, R.style.Customdialog_theme, Gravity.BOTTOM);
        final Button btn_cancel = customDialog.findViewById(R.id.cancel);
        Button btn_disconnect = customDialog.findViewById(R.id.btn_disconnect);
        btn_disconnect.setText("解除共享");
        Button btn_modify = customDialog.findViewById(R.id.btn_modify);
        customDialog.showDialog(5, 5);
        btn_disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                dlg = DialogUtil.showDoubleConfirmDialog("确定解除该设备的共享关系？", "确定", "取消", mContext, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        opShare(dataBean);
                    }
                });
            }
        });
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                initReNameDialog(dataBean);

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        //不可以重命名
        btn_modify.setClickable(false);
        // The setClickable(false) call just above has to come after setOnClickListener, because
        // registering a listener makes the view clickable again. Reversed, rename would stay
        // active. The 0.1 alpha only dims the button.
        btn_modify.setAlpha(0.1f);
    }

    //关注
    private void initBottomDialog3(final DeviceNewBean.DataBean dataBean) {
        // Bottom sheet for followed devices. It relabels the disconnect button to unfollow, sends
        // confirmation to operFollow, and disables rename in the same way as the shared sheet.
        final CustomDialog customDialog = new CustomDialog(mContext, R.layout.opration_device_dialog, R.style.Customdialog_theme, Gravity.BOTTOM);
        final Button btn_cancel = customDialog.findViewById(R.id.cancel);
        Button btn_disconnect = customDialog.findViewById(R.id.btn_disconnect);
        btn_disconnect.setText("取消关注");
        Button btn_modify = customDialog.findViewById(R.id.btn_modify);
        customDialog.showDialog(5, 5);
        btn_disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                dlg = DialogUtil.showDoubleConfirmDialog("确定将此设备取消关注？", "确定", "取消", mContext, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        operFollow(dataBean);
                    }
                });

            }
        });

        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                initReNameDialog(dataBean);

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        //不可以重命名
        btn_modify.setClickable(false);
        btn_modify.setAlpha(0.1f);
    }


    //取消关注
    private void operFollow(final DeviceNewBean.DataBean bean) {
        // Unlike opShare, this method checks neither the network nor whether CommandConstant.user
        // is null before building the request. The userId is sent as a string by appending "".
        mContext.shapeLoadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", CommandConstant.user.getUserId() + "");
        params.put("mac", bean.getMac());
        params.put("supplyCode", bean.getSupplyCode());
        // The status is sent as the string "3". opShare sends the integer 3.
        params.put("status", "3");

        BaseParams basePrams = new BaseParams();
        basePrams.setParam(params);
        Subscription subscription = RetrofitManager.getInstance()
                .createService()
                .operFollow(basePrams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        mContext.shapeLoadingDialog.dismiss();

                        if (bean.getRetCode().equals("000000")) {
                            ToastUtil.ShowToast_long(mContext, bean.getRetMsg());
                            // startRefresh triggers the listener set in setupListView, so the list
                            // is re-queried rather than edited locally.
                            refreshLayout.startRefresh();
                            //通知外部页面数据刷新
                            Tab1PageUtil.notifyRefresh(false);
                        } else {
                            mContext.shapeLoadingDialog.dismiss();
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg(), mContext);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        mContext.shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(error, mContext);
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loader on every completion path, including the ones where
                        // onSuccess already closed it.
                        mContext.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });

        addSubscribe(subscription);

    }


    //解除共享关系
    public void opShare(final DeviceNewBean.DataBean bean) {
        // Checks the network before showing the loader. With no network, a plain confirm dialog
        // appears and no request is made.
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), mContext);
            return;
        }
        mContext.shapeLoadingDialog.show();
        if (CommandConstant.user == null) {
            mContext.shapeLoadingDialog.dismiss();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", CommandConstant.user.getUserId());
        params.put("supplyCode", bean.getSupplyCode());
        params.put("status", 3);
        params.put("mac", bean.getMac());

        BaseParams basePrams = new BaseParams();
        basePrams.setParam(params);

        Subscription subscription = RetrofitManager.getInstance()
                .createService()
                .operShare(basePrams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<TaskCompletedBean>(mContext) {
                    @Override
                    public void onSuccess(TaskCompletedBean bean) {
                        mContext.shapeLoadingDialog.dismiss();
                        if (bean.getRetCode().equals("000000")) {
                            ToastUtil.ShowToast_long(mContext, bean.getRetMsg());
                            refreshLayout.startRefresh();
                            //通知外部页面数据刷新
                            Tab1PageUtil.notifyRefresh(false);
                        } else if (bean.getRetCode().equals("000125")) {
                            // A return code of "000125" gets a dialog that cannot be cancelled,
                            // and its only button refreshes the list, so the user has to reload
                            // the list to continue. Any other code only shows its message.
                            dlg = DialogUtil.showSingleConfirmDialog(bean.getRetMsg(), "确定", mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dlg.dismiss();
                                    refreshLayout.startRefresh();
                                }
                            });
                            // Set after the dialog is returned, so a back press or an outside tap
                            // cannot skip the refresh.
                            dlg.setCancelable(false);
                        } else {
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg(), mContext);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        mContext.shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(error, mContext);
                    }

                    // Empty because every branch of onSuccess and onFailure already closes the
                    // loader.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onLaunch() {

                    }
                });

        // mContext is this activity, so this adds the subscription to the same place as
        // addSubscribe elsewhere.
        mContext.addSubscribe(subscription);

    }

    @SuppressLint("HandlerLeak")
    private void unBindDevice(final DeviceNewBean.DataBean deviceBean) {
        try {
            // The handler is created on the main thread, so handleMessage runs there. Whenever
            // checkShareDevices sends it a message, the bean is removed from deviceList locally
            // and the list is redrawn without a new query. Any exception thrown by
            // checkShareDevices is caught and ignored, and the list is left as it was.
            mDeviceManager.checkShareDevices(deviceBean, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // remove(Object) takes out the first element equal to this bean. Equality
                    // depends on DeviceNewBean.DataBean.equals, which by default is identity, so
                    // it matches the exact object held in deviceList.
                    deviceList.remove(deviceBean);
                    if (TextUtils.equals("HEALTH", deviceBean.getSupplyCode()) || TextUtils.equals("YAJIN", deviceBean.getSupplyCode())) {
                        notifiyPageData();
                        //通知外部页面数据刷新
                        Tab1PageUtil.notifyRefresh(false);
                    } else {
                        notifiyPageData();
                        //通知外部页面数据刷新
                        Tab1PageUtil.notifyRefresh(false);

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 修改设备名称对话框
     */
    private void initReNameDialog(final DeviceNewBean.DataBean dataBean) {
        // Builds a centered rename dialog pre-filled with the current name and stores it in the
        // customDialog field for modifyDeviceName to close.
        customDialog = new CustomDialog(mContext, R.layout.layout_dialog, R.style.Customdialog_theme);
        customDialog.showDialog(2, 2);

        TextView dialog_title = customDialog.getCustomView().findViewById(R.id.dialog_title);
        final EditText editText = customDialog.getCustomView().findViewById(R.id.ed_wifi);

        //设置默认信息
        editText.setText(dataBean.getName());

        Button b1 = customDialog.getCustomView().findViewById(R.id.btn_cancel);
        Button b2 = customDialog.getCustomView().findViewById(R.id.btn_confirm);
        dialog_title.setText(getString(R.string.modify_device_name));
        // Both buttons are throttled to 500 ms so a double tap cannot dismiss twice or send two
        // rename requests.
        RxView.clicks(b1)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        customDialog.dismiss();
                    }
                });

        RxView.clicks(b2)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (editText.getText().toString() != null) {
                            // The name is trimmed before it is sent, so leading and trailing
                            // spaces never reach the checks or the server.
                            modifyDeviceName(dataBean, editText.getText().toString().trim());
                        }
                    }
                });
    }

    /**
     * 设备重命名
     */
    private void modifyDeviceName(final DeviceNewBean.DataBean bean, String newName) {
        // The dialog closes right away only when the name changed. An unchanged name leaves it
        // open, and the method still goes on to the network and name checks below.
        if (!TextUtils.equals(bean.getName(), newName)) {
            customDialog.dismiss();
        }
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }

        // Stops when DeviceManager.checkNameText returns false. This happens before the loader is
        // shown, so no loader is left open.
        if (!DeviceManager.checkNameText(newName, mContext)) {
            return;
        }
        shapeLoadingDialog.show();
        if (null == bean) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("supplyCode", bean.getSupplyCode());
        // When the device has no type object, an empty string is sent in place of the type
        // identifier.
        params.put("typeTypeidentifier", bean.getType() == null ? "" : bean.getType().getTypeIdentifier());
        params.put("name", newName);
        params.put("petName", newName);
        params.put("deviceType", bean.getDeviceType());
        params.put("mac", bean.getMac());
        params.put("operCode", "OP000045");
        params.put("userId", CommandConstant.user.getUserId());

        BaseParams basePrams = new BaseParams();
        basePrams.setParam(params);

        Subscription subscription = RetrofitManager.getInstance()
                .createService()
                .deviceRename(basePrams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        shapeLoadingDialog.dismiss();
                        if (bean.getRetCode().equals("000000")) {
                            // When the return code is "000000", the whole list is re-queried so
                            // the new name appears, and the rename dialog is closed.
                            queryDeviceList();
                            customDialog.dismiss();
                            //通知外部页面数据刷新
                            Tab1PageUtil.notifyRefresh(false);
                        }
                        // The server message is shown as a toast for every return code, whether or
                        // not it matches "000000".
                        ToastUtil.ShowToast_long(mContext, bean.getRetMsg());
                    }

                    @Override
                    public void onFailure(String error) {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        addSubscribe(subscription);
    }

}
