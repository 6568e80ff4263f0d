/*
 * Lists the alarm records for one device. queryMessage posts the user id and the "sn" extra as
 * "mac", then fills mData, which MessageAdapter shows together with the device name. When the
 * server returns no records or the call fails, the re_empty view is shown, and tapping it runs
 * queryMessage again with the same sn and name. The first query starts from initViews, and each
 * successful reply appends its records to mData.
 */
package com.zalvafen.smarthome.ui.smokeSensor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.smokeSensor.adapter.MessageAdapter;
import com.zalvafen.smarthome.ui.smokeSensor.bean.MessageBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeviceMessageActivity extends BaseActivity {
    private List<MessageBean> mData = new ArrayList<>();
    private RecyclerView message_list;
    private MessageAdapter adapter;
    private RelativeLayout re_empty;
    private TextView tvEmpty;
    private String sn, name;

    @Override
    protected void initViews() {
        sn = getIntent().getStringExtra("sn");
        name = getIntent().getStringExtra("name");
        // The request starts before adapter and re_empty are assigned; its callbacks come through
        // the main-thread scheduler, so they run after initViews has returned.
        queryMessage(sn, name);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbar_view = (TextView) findViewById(R.id.toolbar_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        message_list = (RecyclerView) findViewById(R.id.message_list);
        message_list.setLayoutManager(layoutManager);


        toolbar_view.setText("告警记录");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        re_empty = (RelativeLayout) findViewById(R.id.re_empty);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        // The adapter receives the same mData list, so the addAll in queryMessage shows up after
        // notifyDataSetChanged.
        adapter = new MessageAdapter(mData, name);
        message_list.setAdapter(adapter);
    }


    @Override
    protected void clickEvents() {
        // 空视图重新加载
        baseCliked(re_empty, new Action1() {
            @Override
            public void call(Object o) {
                queryMessage(sn, name);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.device_msg_page;
    }

    private void queryMessage(String mac, String deviceName) {
        // With no network, only a dialog is shown; the empty view is not made visible, so the
        // tap-to-retry area stays hidden.
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), this);
            return;
        }

        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", mac);
        BaseParams params = new BaseParams();
        params.setParam(map);

        addSubscribe(RetrofitManager.getInstance().createService().getMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<MessageBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<MessageBean>> baseBean) {
                        shapeLoadingDialog.dismiss();
                        // A retCode other than "000000" only shows retMsg in a dialog and leaves
                        // the list and empty view as they were.
                        if (baseBean.getRetCode().equals("000000")) {
                            if (baseBean.getData() != null && baseBean.getData().size() > 0) {
                                re_empty.setVisibility(View.GONE);
                                // addAll appends without clearing mData, so each retry adds the
                                // returned records after any already shown.
                                mData.addAll(baseBean.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                tvEmpty.setText("暂无告警记录");
                                re_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            DialogUtil.showSingleConfirmDialog("" + baseBean.getRetMsg(), "确定", DeviceMessageActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        shapeLoadingDialog.dismiss();
                        // On failure, the empty view shows the server-error text, and confirming
                        // the dialog closes the screen.
                        tvEmpty.setText(getString(R.string.empty_server_error));
                        re_empty.setVisibility(View.VISIBLE);
                        DialogUtil.showSingleConfirmDialog(reason, "确认", DeviceMessageActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {
                    }

                }));
    }
}
