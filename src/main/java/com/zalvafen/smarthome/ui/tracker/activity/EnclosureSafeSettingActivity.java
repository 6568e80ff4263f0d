/*
 * Lists the tracker's fence areas and lets the user add, edit, switch on or off and delete them;
 * each change goes to the server and then reloads the list. queryEnclosure fills the shared mDatas
 * list for the current user and device. It then sets the empty view, the edit label and the add
 * button, and rebuilds the adapter. The adapter reports row actions through a callback with a type
 * code and a position into mDatas. Switching on goes through beforeOpenDevicePointArea, which may
 * ask the user to confirm a conflict before openEnclosure runs. Open, close and delete each end in
 * queryEnclosure on success, as does any EventBusEnclosureRefresh event, while mIsEditMode is
 * copied into every new adapter.
 */
package com.zalvafen.smarthome.ui.tracker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.tracker.adapter.EnclosureSafeAdapter;
import com.zalvafen.smarthome.ui.tracker.bean.OpenEnclosureBean;
import com.zalvafen.smarthome.ui.tracker.bean.TcpDevicePointAreaBean;
import com.zalvafen.smarthome.ui.tracker.bean.TcpDevicePointAreaListBean;
import com.zalvafen.smarthome.ui.tracker.eventbus.EventBusEnclosureRefresh;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.TrackerUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// 围栏设置
public class EnclosureSafeSettingActivity extends BaseActivity {
    private String TAG = EnclosureSafeSettingActivity.class.getSimpleName();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.enclosure_emptyView)
    LinearLayout enclosureEmptyView;

    /**
     * Null until the first successful query calls setAdapter, which is why onPause, onDestroy and
     * the edit toggle check it before use.
     */
    private EnclosureSafeAdapter mAdapter;
    /**
     * Owned here and handed to each new adapter; it is cleared and refilled in place, so the
     * positions the adapter reports index straight into it.
     */
    private List<TcpDevicePointAreaBean> mDatas = new ArrayList<>();

    /**
     * Survives list reloads because setAdapter copies it into each new adapter.
     */
    private boolean mIsEditMode = false;  //是否编辑模式
    /**
     * Kept so every adapter rebuilt after a reload gets the same restore bundle, which may be null
     * on a fresh start.
     */
    private Bundle mSavedInstanceState;

    @Override
    protected void initViews() {
        // Fills the @BindView fields; recyclerview, rightTitle, btnNext and enclosureEmptyView
        // stay null until this runs.
        ButterKnife.bind(this);
        // Lets onDataSynEvent receive refresh events; it is paired with the unregister in
        // onDestroy, and EventBus throws if the same object registers twice.
        EventBus.getDefault().register(this);
        setNavLeftBackAndTitle("围栏区域设置");
        rightTitle.setText(getString(R.string.edit));
        rightTitle.setVisibility(View.VISIBLE);
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        // Only the layout manager is set here; the adapter is attached later, once a query
        // succeeds.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        queryEnclosure();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped when no query has succeeded yet, since the adapter is only created in
        // setAdapter.
        if (mAdapter != null) {
            mAdapter.setMapViewLifeCycle(1, null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.setMapViewLifeCycle(3, null);
        }
        // Balances the register in initViews so the destroyed activity no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a fresh adapter over mDatas with the current edit mode and replaces any earlier one;
     * queryEnclosure calls it after each successful load, even when the list is empty.
     */
    public void setAdapter(Bundle savedInstanceState) {
        mAdapter = new EnclosureSafeAdapter(this, savedInstanceState, mDatas);
        mAdapter.setmIsEditMode(mIsEditMode);
        mAdapter.setOnClickListener(new EnclosureSafeAdapter.onClickListener() {
            @Override
            public void onClick(int type, int position) {
                // Final so the anonymous dialog listeners can use it; they keep this object even
                // if a later reload refills mDatas.
                final TcpDevicePointAreaBean bean = mDatas.get(position);
                switch (type) {
                    case 1:// 打开围栏
                        // An expired fence is not switched on; instead a dialog is shown, and both
                        // of its listeners reset the row's switch through setEnclosureOpenImage,
                        // with the second one also opening the editor for this fence with type 2.
                        if (bean.isOutTime == 1) {// 超出时间
                            dlg = DialogUtil.showDoubleConfirmDialog("围栏已过期无法生效，是否重新设置该围栏？", "修改", "取消",
                                    EnclosureSafeSettingActivity.this, new View.OnClickListener
                                            () {
                                        @Override
                                        public void onClick(View view) {
                                            dlg.dismiss();
                                            setEnclosureOpenImage(bean.pointAreaId);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dlg.dismiss();
                                            setEnclosureOpenImage(bean.pointAreaId);
                                            Intent intent = new Intent(EnclosureSafeSettingActivity
                                                    .this, EnclosureSettingActivity.class);
                                            intent.putExtra("enclosureBean", bean);
                                            intent.putExtra("type", 2);
                                            startActivityForResult(intent, 102);
                                        }
                                    });
                        } else {
                            // Other fences go through the server conflict check before the open
                            // request is sent.
                            beforeOpenDevicePointArea(bean.pointAreaId, 1);
                        }
                        break;
                    case 2://关闭围栏
                        // Closing skips the conflict check and sends openType 0 directly.
                        openEnclosure(bean.pointAreaId, 0);
                        break;
                    case 3:// 编辑围栏
                        // Type 2 asks EnclosureSettingActivity to edit the passed bean, while the
                        // add button passes 1 for a new one.
                        Intent intent = new Intent(EnclosureSafeSettingActivity.this,
                                EnclosureSettingActivity.class);
                        intent.putExtra("enclosureBean", bean);
                        intent.putExtra("type", 2);
                        startActivityForResult(intent, 102);
                        break;
                    case 4:// 删除围栏
                        // Only the second listener acts: it dismisses the dialog and sends the
                        // delete request, while the first is passed as null.
                        dlg = DialogUtil.showDoubleConfirmDialog(bean.pointAreaName + " " +
                                        "删除后将无法恢复，确定删除吗？", "确定", "取消",
                                EnclosureSafeSettingActivity.this, null, new View.OnClickListener
                                        () {
                                    @Override
                                    public void onClick(View view) {
                                        dlg.dismiss();
                                        delEnclosure(bean.pointAreaId);
                                    }
                                });
                        break;
                }
            }
        });
        recyclerview.setAdapter(mAdapter);
    }

    /**
     * Re-applies a row's data to its item view so a mode change shows without rebuilding the
     * adapter; findViewByPosition returns null for rows not currently laid out, and that null is
     * passed to setData as is.
     */
    private void updateItem(int position) {
        TcpDevicePointAreaBean bean = mDatas.get(position);
        View itemView = recyclerview.getLayoutManager().findViewByPosition(position);
        mAdapter.setData(bean, itemView);//加载数据
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the add button and the title-bar edit toggle, wired by
     * EnclosureSafeSettingActivity_ViewBinding.
     */
    @OnClick({R.id.btn_next, R.id.right_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next://新增
                // A new fence starts with a default name, radius 300, type 0, and an active window
                // from 07:00 to 23:00 on all seven days, 1 through 7.
                TcpDevicePointAreaBean bean = new TcpDevicePointAreaBean();
                bean.pointAreaName = "家";
                bean.radius = 300;
                bean.pointAreaType = 0;
                bean.pointAreaStartTime = "07:00";
                bean.pointAreaEndTime = "23:00";
                bean.workHoursDay = "1,2,3,4,5,6,7";
                Intent intent = new Intent(EnclosureSafeSettingActivity.this, EnclosureSettingActivity.class);
                intent.putExtra("enclosureBean", bean);
                intent.putExtra("type", 1);
                // Opened with startActivity, while edits use startActivityForResult with request
                // 102; onActivityResult here only calls super.
                startActivity(intent);
                break;
            case R.id.right_title://编辑
                // Flips the mode and its label: from browsing, the first tap sets mIsEditMode true
                // and shows the done label, and the second tap restores the edit label.
                if (mIsEditMode) {
                    mIsEditMode = false;
                    rightTitle.setText("编辑");
                } else {
                    mIsEditMode = true;
                    rightTitle.setText("完成");
                }
                if (mAdapter != null) {
                    mAdapter.setmIsEditMode(mIsEditMode);
                }
                // Every row is refreshed in place; with an empty list the loop does nothing, so
                // updateItem never reaches a null adapter.
                for (int i = 0; i < mDatas.size(); i++) {
                    updateItem(i);
                }
                break;
        }
    }

    /**
     * 查询围栏区域
     */
    private void queryEnclosure() {
        // With no network only a dialog appears and no request is made, so the list keeps its
        // current rows.
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), this);
        } else {
            // Shown before the request and dismissed again in onSuccess, onFailure and onFinish.
            shapeLoadingDialog.show();
            Map<String, Object> map = new HashMap<>();
            // userId and mac identify the user and the tracker, and every request in this activity
            // sends the same pair.
            map.put("userId", CommandConstant.user.getUserId() + "");
            map.put("mac", TrackerUtil.getSn());
            BaseParams params = new BaseParams();
            params.setParam(map);
            // The request runs on the IO scheduler and its callbacks run on the main thread, so
            // they can change views directly.
            addSubscribe(RetrofitManager.getInstance().createService().devicePointArea(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MHttpCallback<BaseBean<TcpDevicePointAreaListBean>>(this) {

                        @Override
                        public void onSuccess(BaseBean<TcpDevicePointAreaListBean> bean) {
                            // The list is cleared only after a success code, so it keeps its rows
                            // after any response that is not a success.
                            shapeLoadingDialog.dismiss();
                            if (bean.getRetCode().equals("000000")) {
                                mDatas.clear();
                                // At least one returned fence shows the rows and the edit label; a
                                // null data object or an empty list shows the empty view and hides
                                // the edit label.
                                if (bean.getData() != null && bean.getData().TcpDevicePointArea.size() > 0) {
                                    mDatas.addAll(bean.getData().TcpDevicePointArea);
                                    rightTitle.setVisibility(View.VISIBLE);
                                    enclosureEmptyView.setVisibility(View.GONE);
                                } else {
                                    rightTitle.setVisibility(View.GONE);
                                    enclosureEmptyView.setVisibility(View.VISIBLE);
                                }
                                // The add button is hidden once five or more fences exist: with 4
                                // rows it stays visible, and with 5 it is hidden.
                                if (mDatas.size() >= 5) {
                                    btnNext.setVisibility(View.GONE);
                                } else {
                                    btnNext.setVisibility(View.VISIBLE);
                                }
                                setAdapter(mSavedInstanceState);
                            } else {
                                // A non-success code shows the server message, and unlike
                                // onFailure no finish listener is given, so confirming does not
                                // close the screen.
                                DialogUtil.showSingleConfirmDialog(bean.getRetMsg() + "", "确定", EnclosureSafeSettingActivity.this, null);
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            shapeLoadingDialog.dismiss();
                            // A failed request closes the screen once the user confirms the
                            // message.
                            DialogUtil.showSingleConfirmDialog(message, "确认", EnclosureSafeSettingActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onLaunch() {
                        }

                        @Override
                        public void onFinish() {
                            shapeLoadingDialog.dismiss();
                        }
                    }));
        }
    }

    /**
     * 删除围栏区域
     */
    private void delEnclosure(String pointAreaId) {
        // Sends the user and device pair plus the fence id; on success queryEnclosure rebuilds the
        // list, which brings the add button back when the count drops below five.
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", TrackerUtil.getSn());
        map.put("pointAreaId", pointAreaId);
        BaseParams params = new BaseParams();
        params.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService().deleteDevicePointArea(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        shapeLoadingDialog.dismiss();
                        if (bean.getRetCode().equals("000000")) {
                            queryEnclosure();
                            toast("删除成功");
                        } else {
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg() + "", "确定", EnclosureSafeSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(message, "确认", EnclosureSafeSettingActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }
                }));
    }

    /**
     * 打开/关闭围栏区域
     */
    private void openEnclosure(String pointAreaId, int openType) {
        // Switches one fence on with openType 1 or off with 0. The loading dialog is not dismissed
        // on success; queryEnclosure shows it again and closes it after the reload, so the spinner
        // covers both requests. onFinish is empty, so nothing closes the dialog in between.
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", TrackerUtil.getSn());
        map.put("pointAreaId", pointAreaId);
        map.put("openType", openType);
        BaseParams params = new BaseParams();
        params.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService().openDevicePointArea(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(this) {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (bean.getRetCode().equals("000000")) {
                            toast("设置成功");
                            queryEnclosure();
                        } else {
                            shapeLoadingDialog.dismiss();
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg() + "", "确定", EnclosureSafeSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(message, "确认", EnclosureSafeSettingActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }

    /**
     * 在打开围栏前判断有无冲突，没有就直接开启，有冲突就弹出弹窗，确认则打开围栏
     **/
    private void beforeOpenDevicePointArea(final String pointAreaId, final int openType) {
        // Sends the same fields as openEnclosure, with openType as given by the caller; the
        // row-click path always passes 1.
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId() + "");
        map.put("mac", TrackerUtil.getSn());
        map.put("pointAreaId", pointAreaId);
        map.put("openType", openType);
        BaseParams params = new BaseParams();
        params.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService().beforeOpenDevicePointArea(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<OpenEnclosureBean>>(this) {

                    @Override
                    public void onSuccess(BaseBean<OpenEnclosureBean> bean) {
                        if (bean.getRetCode().equals("000000")) {
                            shapeLoadingDialog.dismiss();
                            // TextUtils.equals accepts a null isConflict and treats it as no
                            // conflict, but getData() must not be null when the code is a success.
                            // On a conflict, one listener resets the row's switch and the other
                            // opens the fence anyway.
                            if (TextUtils.equals("1", bean.getData().isConflict)) {
                                dlg = DialogUtil.showDoubleConfirmDialog(bean.getData().retMsg, "确定", "取消",
                                        EnclosureSafeSettingActivity.this, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dlg.dismiss();
                                                setEnclosureOpenImage(pointAreaId);
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dlg.dismiss();
                                                openEnclosure(pointAreaId, 1);
                                            }
                                        });
                            } else {
                                // The loading dialog was just dismissed; openEnclosure shows it
                                // again for its own request.
                                openEnclosure(pointAreaId, 1);
                            }
                        } else {
                            shapeLoadingDialog.dismiss();
                            DialogUtil.showSingleConfirmDialog(bean.getRetMsg() + "", "确定", EnclosureSafeSettingActivity.this, null);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(message, "确认", EnclosureSafeSettingActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onLaunch() {
                    }

                    @Override
                    public void onFinish() {
                    }
                }));
    }

    /**
     * Holds the last double-confirm dialog. Its button listeners are created before the dialog
     * object exists, so they dismiss it through this field.
     */
    private CustomDialog dlg;

    /**
     * Marks the fence with this id as not in use (isUse 0) and redraws its switch without a server
     * call; callers use it when an open is declined or blocked. If several rows share the id, the
     * last match is redrawn. If none matches, position stays 0, so row 0's view gets the image
     * while no bean changes.
     */
    public void setEnclosureOpenImage(String pointAreaId) {
        int position = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            TcpDevicePointAreaBean bean = mDatas.get(i);
            if (pointAreaId.equals(bean.pointAreaId)) {
                bean.isUse = 0;
                position = i;
            }
        }
        // Returns null when the row is not laid out, and setOpenImg receives that null unchanged.
        View itemView = recyclerview.getLayoutManager().findViewByPosition(position);
        mAdapter.setOpenImg(0, itemView);
    }

    /**
     * Runs on the main thread whichever thread posts the event, so queryEnclosure can touch views;
     * a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusEnclosureRefresh object) {
        if (object != null) {
            queryEnclosure();
        }
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tracker_enclosure_safe_setting;
    }
}
