/*
 * Lists the user's scenes in a RecyclerView and lets the user open, edit or delete them.
 * queryScene fetches the list by user id and refills dataList. notifyDataChanged refreshes the
 * adapter, shows the edit button only when there are rows, and asks Tab1PageUtil to refresh;
 * showEmptyView and showEmptyData drive the shared empty view. The toolbar's right button toggles
 * isEdit, which onBindViewHolder reads to reveal delete controls and which makes row taps do
 * nothing. A row tap opens the add page when isDefault is 0, and otherwise opens the update page
 * after remembering the scene in markDataBean, so that onActivityResult can remove it locally or
 * reload the whole list.
 */
package com.zalvafen.smarthome.ui.scene.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.scene.bean.ScenceBean;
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

public class SceneManageActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous adapter, the listeners and the callbacks can use it as
     * their Context.
     */
    private SceneManageActivity mContext;
    private RecyclerView recycler_view;
    private RecyclerView.Adapter adapter;
    private TextView btn_right;
    private View empty_view;
    private TextView tvEmpty;
    private ImageView imEmpty;
    /**
     * Shared by the adapter, delete, queryScene and onActivityResult; every change to it is
     * followed by notifyDataChanged.
     */
    private List<ScenceBean> dataList = new ArrayList<>();
    /**
     * Edit mode flag; when true, rows show their delete control and ignore taps.
     */
    private boolean isEdit;
    /**
     * Kept in a field so the confirm listener passed into the dialog can dismiss it; it is
     * assigned before the user can tap.
     */
    private CustomDialog dlg;
    /**
     * The scene last opened on the update page; onActivityResult removes it from dataList when
     * that page reports a deletion.
     */
    private ScenceBean markDataBean = null;

    @Override
    protected void initViews() {
        mContext = this;
        initTitle();
        initEmptyView();
        recycler_view = (RecyclerView) findViewById(R.id.mCircularRingPercentageView);
        recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The screen starts outside edit mode, so rows bind with their delete control hidden.
        isEdit = false;
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Passing the parent with attachToRoot false gives the row its layout params
                // without adding it to the RecyclerView twice.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sence_list_item, parent, false);
                return new MHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final MHolder viewHolder = (MHolder) holder;
                final ScenceBean scenceBean = dataList.get(position);
                // Delete control visibility follows isEdit at bind time; toggling edit mode calls
                // notifyDataSetChanged so every bound row is updated.
                if (!isEdit) {
                    viewHolder.deleteView.setVisibility(View.GONE);
                } else {
                    viewHolder.deleteView.setVisibility(View.VISIBLE);
                }
                loadCircleImageView(mContext, viewHolder.sinceIcon, scenceBean.getPicturePath());
                // Scenes with isDefault 0 show no date; the else branch restores the date on
                // recycled holders.
                if (scenceBean.getIsDefault() == 0) {
                    viewHolder.tvDate.setVisibility(View.GONE);
                } else {
                    // recycled holders may have hidden the date before
                    viewHolder.tvDate.setVisibility(View.VISIBLE);
                }
                viewHolder.tvDate.setText(scenceBean.getCrtTimeStr());
                viewHolder.name.setText(scenceBean.getScName());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A visible delete control means edit mode was on when the row was bound,
                        // so the tap is ignored.
                        if (viewHolder.deleteView.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        // isDefault 0 opens the add page with the scene's name and flag; any other
                        // value remembers the scene and opens the update page, whose result comes
                        // back to onActivityResult.
                        if (scenceBean.getIsDefault() == 0) {
                            AddSceneMainPageActivity.toThisPage(mContext, scenceBean.getScName(), scenceBean.getIsDefault());
                        }else {
                            markDataBean = scenceBean;
                            UpdateSceneMainPageActivity.toPage(mContext, scenceBean);
                        }
                    }
                });
                viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the scene bound to this row at bind time.
                        delete(scenceBean);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return dataList.size();
            }

            class MHolder extends RecyclerView.ViewHolder {

                View deleteView;
                private TextView name;
                private TextView tvDate;
                private ImageView sinceIcon;


                public MHolder(View itemView) {
                    super(itemView);
                    deleteView = itemView.findViewById(R.id.deleteView);
                    name = (TextView) itemView.findViewById(R.id.tv_name);
                    tvDate = (TextView) itemView.findViewById(R.id.tvDate);
                    sinceIcon = (ImageView) itemView.findViewById(R.id.sinceIcon);

                }
            }
        };
        recycler_view.setAdapter(adapter);
        queryScene();
    }

    /**
     * Shows a dialog and stops when offline; otherwise asks for confirmation, and only the confirm
     * button sends the delete. On success the scene is removed locally instead of re-fetching the
     * list.
     */
    private void delete(final ScenceBean scenceBean) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        dlg = DialogUtil.showDoubleConfirmDialog("您确定要将此场景删除吗？", "确定", "取消", mContext, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                shapeLoadingDialog.show();
                BaseParams baseParams = new BaseParams();
                Map<String, Object> map = new HashMap<>();
                // scId is sent as it is, while userId is turned into a string, e.g. 42 becomes
                // "42".
                map.put("scId", scenceBean.getScId());
                map.put("userId", CommandConstant.user.getUserId() + "");
                baseParams.setParam(map);
                Subscription subscription = RetrofitManager.getInstance().createService().deleteScene(baseParams).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MHttpCallback<BaseBean>(mContext) {
                            @Override
                            public void onLaunch() {

                            }

                            @Override
                            public void onFinish() {
                                shapeLoadingDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(BaseBean bean) {
                                // On "000000" the scene is removed from dataList by equals and the
                                // views are refreshed; otherwise retMsg is toasted, and appending
                                // "" turns a null message into the text "null".
                                if (bean.getRetCode().equals("000000")) {
                                    dataList.remove(scenceBean);
                                    notifyDataChanged(true);
                                    showEmptyView();
                                } else {
                                    String errStr = bean.getRetMsg();
                                    ToastUtil.ShowToast_long(SceneManageActivity.this, errStr + "");
                                }
                                shapeLoadingDialog.dismiss();
                            }

                            @Override
                            public void onFailure(String msg) {
                                // A failed request only closes the loading dialog; the list and
                                // the empty view stay as they were.
                                shapeLoadingDialog.dismiss();
                            }
                        });

                addSubscribe(subscription);
            }
        });
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        // The title and the initial edit label come from resources; clickEvents later swaps the
        // label with literal strings.
        toolbarTitle.setText(getString(R.string.scene_manage));
        btn_right.setText(getString(R.string.edit));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    @Override
    protected void clickEvents() {
        // throttleFirst drops further taps within 500 ms of the first, so a double tap does not
        // flip edit mode twice.
        RxView.clicks(btn_right).throttleFirst(500L, TimeUnit
                .MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (isEdit) {
                    isEdit = false;
                    btn_right.setText("编辑");
                } else {
                    isEdit = true;
                    btn_right.setText("完成");
                }
                // Rebinding all rows is what shows or hides their delete controls.
                adapter.notifyDataSetChanged();
            }
        });
        // Tapping the empty view retries the scene query.
        baseCliked(empty_view, new Action1() {
            @Override
            public void call(Object o) {
                queryScene();
            }
        });
    }

    private void queryScene() {
        // When offline, the network error is shown, the button and the tab refresh still run, and
        // no request is sent.
        if (!NetWorkUtil.isNetworkConnected()) {
            showEmptyData(true, getString(R.string.empty_net_error));
            notifyDataChanged(false);
            return;
        } else {
            empty_view.setVisibility(View.GONE);
        }
        shapeLoadingDialog.show();
        BaseParams baseParams = new BaseParams();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", CommandConstant.user.getUserId() + "");
        baseParams.setParam(map);
        Subscription subscription = RetrofitManager.getInstance().createService().sceneList(baseParams).subscribeOn(Schedulers
                .io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<List<ScenceBean>>>(mContext) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean<List<ScenceBean>> t) {
                        // The list is replaced only on "000000"; with any other code the old rows
                        // stay, but the views and the empty state are still refreshed.
                        if (t.getRetCode().equals("000000")) {
                            dataList.clear();
                            List<ScenceBean> dataList2 = t.getData();
                            dataList.addAll(dataList2);
                        }
                        notifyDataChanged(false);
                        showEmptyView();
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                        // On failure the callback's message is shown as an error, which also
                        // forces the empty view visible.
                        showEmptyData(true, msg);
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }
                });

        addSubscribe(subscription);
    }

    /**
     * Visibility is decided here by item count; the following showEmptyData call passes false, so
     * it only sets the no-data text and image and leaves that visibility alone.
     */
    private void showEmptyView() {
        if (adapter.getItemCount() > 0) {
            empty_view.setVisibility(View.GONE);
        } else {
            empty_view.setVisibility(View.VISIBLE);
        }
        showEmptyData(false, "暂无场景");
    }

    /**
     * Refreshes the rows, then shows the edit button only when rows exist, so edit mode cannot be
     * entered on an empty list, and finally calls Tab1PageUtil.notifyRefresh(false).
     */
    private void notifyDataChanged(boolean isDelete) {
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() > 0) {
            btn_right.setVisibility(View.VISIBLE);
        } else {
            btn_right.setVisibility(View.GONE);
        }
        Tab1PageUtil.notifyRefresh(false);
    }

    private void initEmptyView() {
        empty_view = findViewById(R.id.listEmptyView);
        imEmpty = (ImageView) empty_view.findViewById(R.id.imEmpty);
        tvEmpty = (TextView) empty_view.findViewById(R.id.tvEmpty);
    }

    /**
     * The text is always set; an error also forces the empty view visible with the network-error
     * image, while a non-error call only swaps in the no-data image and leaves visibility to the
     * caller.
     */
    private void showEmptyData(boolean isError, String errStr) {
        tvEmpty.setText(errStr);
        if (isError) {
            empty_view.setVisibility(View.VISIBLE);
            imEmpty.setImageResource(R.drawable.emptypic_net_error);
        } else {
            imEmpty.setImageResource(R.drawable.emptypic_no_data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001: the marked scene was deleted, 2002: scenes need reloading
        if ((requestCode == 2000 && resultCode == 2001)) {
            dataList.remove(markDataBean);
            notifyDataChanged(true);
            showEmptyView();
        }else if ((requestCode == 2000 && resultCode == 2002)){
            queryScene();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scene_manage;
    }
}
