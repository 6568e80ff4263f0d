/*
 * Shows and manages the alarm contacts bound to one device, which is identified by the "sn" extra
 * and sent to the server as "mac". queryContact loads the list from the server into mData, and
 * ContactSettingAdapter renders it; the load runs on every onStart, after a save or delete, and
 * after a returned result. Row actions from the adapter arrive in onClick, which either calls
 * saveLinkRuleBtn or deleteContact and then reloads, or opens NewContactActivity with a type code.
 * The toolbar's right button toggles the adapter's edit mode, and the address row opens
 * RouteActivity with the device coordinates once location permission is granted.
 */
package com.zalvafen.smarthome.ui.smokeSensor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cgs.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.smokeSensor.adapter.ContactSettingAdapter;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LinkManBean;
import com.zalvafen.smarthome.ui.smokeSensor.route.RouteActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.PermissonUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the adapter's listener, so every row action reaches onClick(type, position) with an
 * index into mData.
 */
public class ContactSettingActivity extends BaseActivity implements ContactSettingAdapter.onClickListener {
    private LinearLayout ll_address;
    private RecyclerView recycler_view;
    private Button btn_add_contact;
    /**
     * The same list object is handed to the adapter, so any change here must be followed by
     * notifyDataSetChanged; it is also passed to NewContactActivity as a Serializable extra.
     */
    private List<LinkManBean> mData = new ArrayList<>();
    private ContactSettingAdapter adapter;
    private TextView btn_right;
    /**
     * Only the value "0" makes the add-contact button visible; null, empty or any other value
     * keeps it hidden.
     */
    private String mShareType;
    private String sn;
    /**
     * Filled from intent extras that default to 0; the address click treats a value of 0 or below
     * as a position not yet known.
     */
    private double mLatitude;
    private double mLongitude;
    private String mPoi;
    /**
     * Kept in a field so the delete dialog's own confirm listener can dismiss it.
     */
    private CustomDialog dlg;

    @Override
    protected void initViews() {
        sn = getIntent().getStringExtra("sn");
        mShareType = getIntent().getStringExtra("shareType");
        String address = getIntent().getStringExtra("address");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbar_view = (TextView) findViewById(R.id.toolbar_title);
        TextView tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setText(address);
        toolbar_view.setText("联系人设置");
        btn_right = (TextView) findViewById(R.id.right_title);
        // The edit button starts visible; queryContact later hides it when no loaded contact has
        // linkManType 3.
        btn_right.setText(getString(R.string.edit));
        btn_right.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        btn_add_contact = (Button) findViewById(R.id.btn_add_contact);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(layoutManager);
        // Must run after recycler_view is found, because initData attaches the adapter to it.
        initData();

        // Hidden first and shown again only when shareType equals "0" exactly.
        btn_add_contact.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mShareType)) {
            if (TextUtils.equals("0", mShareType)) {
                btn_add_contact.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads each time the screen becomes visible, so screens started without a result
        // (adding, and types "4" and "5") still show fresh data on return.
        queryContact();
    }


    private void initData() {
        mLatitude = getIntent().getDoubleExtra("latitude", 0);
        mLongitude = getIntent().getDoubleExtra("longitude", 0);
        mPoi = getIntent().getStringExtra("poi");

        adapter = new ContactSettingAdapter(mData);
        adapter.setOnClickListener(this);
        recycler_view.setAdapter(adapter);
    }

    @Override
    protected void clickEvents() {
        // throttleFirst passes the first click and drops any others within 500 ms, so a double tap
        // opens only one screen.
        RxView.clicks(btn_add_contact).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // 添加普通联系人，跳转到填写联系人页面
                Intent intent = new Intent(ContactSettingActivity.this, NewContactActivity.class);
                // Type "2" is the add path; the cast is needed because putExtra takes a
                // Serializable, which the ArrayList satisfies.
                intent.putExtra("type", "2");
                intent.putExtra("sn", sn);
                intent.putExtra("linkManList", (Serializable) mData);
                startActivity(intent);
            }
        });

        RxView.clicks(btn_right).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Flips the adapter's mode flag, and the following notifyDataSetChanged rebinds
                // every row so each one redraws in the new mode.
                if (adapter.ismIsEditMode()) {
                    adapter.setmIsEditMode(false);
                    btn_right.setText("编辑");
                } else {
                    adapter.setmIsEditMode(true);
                    btn_right.setText("完成");
                }
                adapter.notifyDataSetChanged();
            }
        });

        RxView.clicks(ll_address).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // getDoubleExtra returns 0 when an extra is absent, so missing coordinates stop
                // here with a toast, as do negative values.
                if (mLatitude <= 0 || mLongitude <= 0) {
                    Toast.makeText(ContactSettingActivity.this, "设备位置暂未获取到，请稍候再试", Toast.LENGTH_SHORT).show();
                    return;
                }

                // RouteActivity starts only from onSuccess; when permission is refused, onFail
                // does nothing.
                PermissonUtil.doLocationPermission(new PermissonUtil.CallBack() {
                    @Override
                    public void onSuccess(boolean isShowTips) {
                        Intent intent = new Intent(ContactSettingActivity.this, RouteActivity.class);
                        intent.putExtra("latitude", mLatitude);
                        intent.putExtra("longitude", mLongitude);
                        intent.putExtra("poi", mPoi);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail() {
                    }
                }, ContactSettingActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the result carries an Intent; a return without data still gets the
        // reload from onStart.
        if (data != null) {
            queryContact();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_setting;
    }

    /**
     * 查询当前设备的联系人
     */
    private void queryContact() {
        // Without a network connection, only a dialog appears and mData keeps whatever it held.
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), this);
            return;
        }

        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        // Appending to "" turns the user id into a String value for the map.
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", sn);
        BaseParams params = new BaseParams();
        params.setParam(map);

        addSubscribe(RetrofitManager.getInstance().createService().queryContact(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<LinkManBean>>>(this) {
                    @Override
                    public void onSuccess(BaseBean<List<LinkManBean>> baseBean) {
                        // The list is cleared before retCode is checked, so any reply other than
                        // "000000" leaves the list empty and shows retMsg in a dialog.
                        mData.clear();
                        adapter.notifyDataSetChanged();
                        shapeLoadingDialog.dismiss();
                        if (baseBean.getRetCode().equals("000000")) {
                            if (baseBean.getData() != null && baseBean.getData().size() > 0) {
                                for (LinkManBean bean : baseBean.getData()) {
                                    // Entries whose linkManType is 0 are never shown.
                                    if (bean.linkManType != 0) {
                                        mData.add(bean);
                                    }
                                }
                                adapter.notifyDataSetChanged();

                                // 有类型为3的联系人时才显示编辑按钮
                                boolean hasOneClick = false;
                                for (LinkManBean bean : mData) {
                                    if (bean.linkManType == 3) {
                                        hasOneClick = true;
                                    }
                                }

                                // The button is visible when at least one shown contact has type
                                // 3. If the response list is null or empty, this whole block is
                                // skipped and the button keeps its previous visibility.
                                if (hasOneClick) {
                                    btn_right.setVisibility(View.VISIBLE);
                                } else {
                                    btn_right.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            DialogUtil.showSingleConfirmDialog("" + baseBean.getRetMsg(), "确定", ContactSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        shapeLoadingDialog.dismiss();
                        // Confirming this failure dialog closes the screen.
                        DialogUtil.showSingleConfirmDialog(reason, "确认", ContactSettingActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        // Dismissal is repeated here as well as in onSuccess and onFailure.
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onLaunch() {
                    }
                }));
    }

    /**
     * 删除联系人
     *
     * @param linkManId
     */
    private void deleteContact(String linkManId) {
        // Unlike queryContact, this method checks no network state before sending the linkManId to
        // be deleted.
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", sn);
        map.put("linkManId", linkManId);
        BaseParams params = new BaseParams();
        params.setParam(map);

        addSubscribe(RetrofitManager.getInstance().createService().deleteContact(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        shapeLoadingDialog.dismiss();
                        if (baseBean.getRetCode().equals("000000")) {
                            ToastUtil.ShowToast_short(ContactSettingActivity.this, baseBean.getRetMsg());
                            // On success, the server's message is shown as a toast and the list is
                            // reloaded from the server.
                            queryContact();
                        } else {
                            DialogUtil.showSingleConfirmDialog("" + baseBean.getRetMsg(), "确定", ContactSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(reason, "确认", ContactSettingActivity.this, null);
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
     * 保存联系人的开关状态
     *
     * @param ruleBtn
     */
    private void saveLinkRuleBtn(int ruleBtn, LinkManBean bean) {
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", sn);
        // The contact is identified by phone number and type, not by linkManId.
        map.put("phoneNum", bean.linkManPhone);
        map.put("linkManType", bean.linkManType);

        // ruleBtn is 1 from onClick case 1 and 0 from case 2.
        map.put("status", ruleBtn);
        BaseParams params = new BaseParams();
        params.setParam(map);

        addSubscribe(RetrofitManager.getInstance().createService().saveLinkRuleBtn(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        shapeLoadingDialog.dismiss();
                        if (baseBean.getRetCode().equals("000000")) {
                            // 更新数据并重新请求
                            bean.ruleBtn = ruleBtn;
                            // The bean is updated first so its row redraws at once; queryContact
                            // then clears mData and refills it from the server.
                            adapter.notifyDataSetChanged();
                            queryContact();
                        } else {
                            DialogUtil.showSingleConfirmDialog("" + baseBean.getRetMsg(), "确定", ContactSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(reason, "确认", ContactSettingActivity.this, null);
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
    public void onClick(int type, int position) {
        Log.i("home", "onClick-" + type + "-" + position);
        // position must still match mData at click time, because the bean is taken from the list
        // by index.
        final LinkManBean bean = mData.get(position);
        switch (type) {
            // Cases 1 and 2 both call saveLinkRuleBtn for the same bean, with status 1 and 0
            // respectively.
            case 1:
                // 开启
                saveLinkRuleBtn(1,bean);
                break;
            case 2:
                // 关闭
                saveLinkRuleBtn(0,bean);
                break;
            case 3:
                // 编辑，跳转到维护联系人
                Intent intent = new Intent(this, NewContactActivity.class);
                // Type "3" passes the contact and the full list; it is started for a result so
                // that onActivityResult reloads when data comes back.
                intent.putExtra("type", "3");
                intent.putExtra("linkMan", bean);
                intent.putExtra("sn", sn);
                intent.putExtra("linkManList", (Serializable) mData);
                startActivityForResult(intent, 131);
                break;
            case 4:
                // 删除
                dlg = DialogUtil.showDoubleConfirmDialog("删除当前联系人将停止推送任何告警信息至该联系人！",
                        "确定", "取消", ContactSettingActivity.this, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // On confirm, the delete request is sent, the row at the captured
                                // position is removed locally, the dialog is closed and a reload
                                // starts; deleteContact reloads again on success. The cancel side
                                // has a null listener.
                                deleteContact(bean.linkManId);
                                mData.remove(position);
                                adapter.notifyDataSetChanged();
                                dlg.dismiss();
                                queryContact();
                            }
                        });
                break;
            case 5:
                // Cases 5 and 6 pass only the contact and sn, with types "4" and "5", not for a
                // result; the reload on return comes from onStart.
                Intent intent1 = new Intent(this, NewContactActivity.class);
                intent1.putExtra("type", "4");
                intent1.putExtra("linkMan", bean);
                intent1.putExtra("sn", sn);
                startActivity(intent1);
                break;
            case 6:
                Intent intent2 = new Intent(this, NewContactActivity.class);
                intent2.putExtra("type", "5");
                intent2.putExtra("linkMan", bean);
                intent2.putExtra("sn", sn);
                startActivity(intent2);
                break;
            default:
                break;
        }

    }
}
