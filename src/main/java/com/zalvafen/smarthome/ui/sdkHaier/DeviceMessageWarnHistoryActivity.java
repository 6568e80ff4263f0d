/*
 * Lists the history of one device's messages and lets the user delete them. Rows go one at a time
 * by swiping, or all at once through the toolbar button. Both toPage overloads pass a
 * SystemMsgBean under "bean"; initViews reads it and calls getMessageList, which fills datalist
 * from getHistoryMsg. Each deletion goes through a confirm dialog to delMsg, which posts cleanMsg
 * and, on success, reloads the list through getMessageList. datalist, mMsgIds and dlg are shared
 * between the list, the dialogs and the network callbacks, which all run on the main thread.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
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
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceMessageWarnHistoryActivity extends BaseActivity {
    private TextView toolbarTitle;

    private TextView btn_right;
    private BaseActivity mContext;

    private SwipeMenuListView lv;
    private List<MessageInfoBean> datalist = new ArrayList<>();
    private MListAdapter mAdapter;


    @Override
    protected void initViews() {
        mContext = this;
        initTitle();
        initEmptyView();
        // initListView needs emptyView from initEmptyView and also the creator field. Field
        // initialisation has already set creator before initViews runs.
        initListView();
        if (getIntent().getSerializableExtra("bean") != null) {
            // The cast to SystemMsgBean matches what both toPage overloads store. msgType,
            // pushType, deviceMac and deviceName all come from this bean.
            msgbean = (SystemMsgBean) getIntent().getSerializableExtra("bean");
        }
        // The numeric types become Strings by concatenation with "", so a msgType of 1 is passed
        // as "1".
        getMessageList("" + msgbean.getMsgType(), "" + msgbean.getPushType(), msgbean.getDeviceMac());
        toolbarTitle.setText(msgbean.getDeviceName());


    }

    private void initListView() {
        lv = (SwipeMenuListView) findViewById(R.id.mListView);
        // creator gives every row one delete item, shown when the row is swiped.
        lv.setMenuCreator(creator);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
        mAdapter = new MListAdapter();
        lv.setAdapter(mAdapter);
    }

    private View emptyView;
    private ImageView imEmpty;
    TextView tvEmpty;

    /**
     * The error case forces the empty view visible with the network-error picture. The no-data
     * case only sets the text and picture.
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

        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows show only the message content and time, using a different row layout from the
            // alert page.
            MessageInfoBean bean = datalist.get(position);
            ViewTag holder = new ViewTag();
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.device_msg_list_item, null);
                holder.deviceContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                convertView.setTag(holder);
            } else {
                holder = (ViewTag) convertView.getTag();
            }
            holder.deviceContent.setText(bean.getMsgContent());
            holder.tvTime.setText(bean.getMsgTimeStr());
            return convertView;
        }


    }


    /**
     * Caches a row's two text views so a recycled row skips the findViewById lookups.
     */
    static class ViewTag {
        private TextView deviceContent;
        private TextView tvTime;

    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        btn_right.setText("清空");
        btn_right.setVisibility(View.VISIBLE);
        // The clear button asks for confirmation, then calls delMsg with isCleanAll 1 and no id
        // list. It uses the page's own msgType and deviceMac.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is kept in dlg so the confirm listener, which runs later, can dismiss
                // it. The swipe delete stores its dialog in the same field.
                dlg = DialogUtil.showDoubleConfirmDialog("确定删除吗？", "确定", "取消", mContext, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                                delMsg("" + msgbean.getMsgType(), "" + msgbean.getDeviceMac(), 1, null);
                            }
                        });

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

    private SystemMsgBean msgbean = null;

    /**
     * With 4 rows the list and the clear button show and the empty view is hidden. With 0 rows the
     * clear button is hidden and the empty view shows the no-data picture and text.
     */
    private void notifiyPageData() {
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCount() > 0) {
            btn_right.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            btn_right.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        showEmptyData(false, "近期无数据");
    }

    /**
     * Built as a field initialiser, so it exists before initListView hands it to lv.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {

            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.distance_80dp));
            // set item title
            deleteItem.setTitle("删除");
            // set item title fontsize
            deleteItem.setTitleSize(16);
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);

        }
    };
    /**
     * Holds whichever confirm dialog was shown last, from either the clear button or a swipe
     * delete.
     */
    private CustomDialog dlg;

    @Override
    protected void clickEvents() {
        // lv must already be set by initListView when this runs. The swiped position is captured
        // here, but datalist is only read at that position when the user confirms.
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                dlg = DialogUtil.showDoubleConfirmDialog("确定删除吗？", "确定", "取消", mContext, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.dismiss();
                                // mMsgIds is cleared first so the request carries only this row's
                                // id. Deleting the row at position 2 sends a one-element msgIds
                                // with that row's id, isCleanAll 0, and the row's own msgType and
                                // deviceMac.
                                mMsgIds.clear();
                                MessageInfoBean bean = datalist.get(position);
                                mMsgIds.add(bean.getMsgId());
                                delMsg("" + bean.getMsgType(), bean.getDeviceMac(), 0, mMsgIds);
                            }
                        });

                return true;
            }
        });
    }

    private List<Integer> mMsgIds = new ArrayList<>();

    /**
     * When offline, the network-error state is shown and nothing is sent. Otherwise the request
     * sends userId, deviceMac and msgType to getHistoryMsg on the io scheduler, with the result
     * delivered on the main thread.
     */
    private void getMessageList(String msgType, String pushType, String deviceCode) {
        if (NetWorkUtil.isNetworkConnected() == false) {
            showEmptyData(true, getString(R.string.empty_net_error));
            return;
        }
        emptyView.setVisibility(View.GONE);
        mContext.shapeLoadingDialog.show();

        Map<String, Object> param = new HashMap<>();
        param.put("userId", CommandConstant.user.getUserId());
        param.put("deviceMac", deviceCode);
        param.put("msgType", msgType);

        BaseParams baseParams = new BaseParams();
        baseParams.setParam(param);
        MHttpCallback callBack = new MHttpCallback<BaseBean<List<MessageInfoBean>>>(mContext) {
            @Override
            public void onSuccess(BaseBean<List<MessageInfoBean>> entity) {
                // Only retCode "000000" replaces datalist. Any other code keeps the old rows and
                // toasts retMsg. The page is refreshed either way, which also updates the clear
                // button's visibility.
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
                showEmptyData(true, msg);
            }

            @Override
            public void onFinish() {
                // onFinish dismisses the loading dialog as well, on top of the dismissals in
                // onSuccess and onFailure.
                shapeLoadingDialog.dismiss();
            }

            @Override
            public void onLaunch() {

            }
        };
        addSubscribe(RetrofitManager.getInstance().createService()
                .getHistoryMsg(baseParams)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(callBack));
    }

    /**
     * isCleanAll is 1 from the clear button and 0 from a swipe delete. msgIds goes into the
     * request only when not null, so the clear-all request carries no id list. When offline, the
     * method only shows the network-error state.
     */
    private void delMsg(String msgType, String deviceCode, int isCleanAll, List<Integer> msgIds) {
        if (NetWorkUtil.isNetworkConnected() == false) {
            showEmptyData(true, getString(R.string.empty_net_error));
            return;
        }
        mContext.shapeLoadingDialog.show();

        Map<String, Object> param = new HashMap<>();
        param.put("userId", CommandConstant.user.getUserId());
        param.put("msgType", msgType);
        param.put("deviceMac", deviceCode);
        param.put("isCleanAll", isCleanAll);
        if (msgIds != null) {
            param.put("msgIds", msgIds);
        }


        BaseParams baseParams = new BaseParams();
        baseParams.setParam(param);
        MHttpCallback callBack = new MHttpCallback<BaseBean<List<MessageInfoBean>>>(mContext) {
            @Override
            public void onSuccess(BaseBean<List<MessageInfoBean>> entity) {
                mContext.shapeLoadingDialog.dismiss();
                if (entity.getRetCode().equals("000000")) {
                    ToastUtil.ShowToast_long(mContext, "删除成功");
                    // After a successful delete, the list is reloaded with the page's own bean
                    // rather than the deleted row's values, so the rows shown come back from the
                    // server.
                    getMessageList("" + msgbean.getMsgType(), "" + msgbean.getPushType(), msgbean.getDeviceMac());
                } else {
                    ToastUtil.ShowToast_long(mContext, "" + entity.getRetMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                mContext.shapeLoadingDialog.dismiss();
                // A failed delete shows the message in a one-button dialog whose confirm closes
                // this page.
                DialogUtil.showSingleConfirmDialog(msg, "确认", DeviceMessageWarnHistoryActivity.this,
                        new View.OnClickListener() {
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
        };
        addSubscribe(RetrofitManager.getInstance().createService()
                .cleanMsg(baseParams)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(callBack));

    }


    /**
     * Used by the alert page's history button, with the MessageInfoBean that page was opened with.
     */
    public static void toPage(Context mContext, MessageInfoBean msgbean) {
        Intent intent = new Intent(mContext, DeviceMessageWarnHistoryActivity.class);
        Bundle bundle = new Bundle();
        // The page reads a SystemMsgBean, so the message's device and types go over in one.
        SystemMsgBean bean = new SystemMsgBean();
        bean.setDeviceMac(msgbean.getDeviceMac());
        bean.setDeviceName(msgbean.getDeviceName());
        bean.setMsgType(msgbean.getMsgType());
        bean.setPushType(msgbean.getPushType());
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Passes the SystemMsgBean unchanged under the same "bean" key.
     */
    public static void toPage(Context mContext, SystemMsgBean msgbean) {
        Intent intent = new Intent(mContext, DeviceMessageWarnHistoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", msgbean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
