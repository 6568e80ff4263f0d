/*
 * Shows the devices of an existing scene in a swipe-to-delete list and lets the user rename the
 * scene, add devices, edit a device's actions or delete devices. On start it reads the ScenceBean
 * extra and loads the scene's devices from the server into mDevicesBeanList. The adapter renders
 * that same list, so notifiData must follow every change to it to keep the rows and the
 * empty-state hint in step. Devices picked on the chooser screen come back through
 * onActivityResult, are saved with updateScene, and then the whole list is reloaded. Deleting the
 * only device deletes the whole scene instead, and the result codes 2001 and 2002 tell the caller
 * that the scene was deleted or renamed.
 */
package com.zalvafen.smarthome.ui.scene.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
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
import com.zalvafen.smarthome.ui.scene.bean.AddSceneParams;
import com.zalvafen.smarthome.ui.scene.bean.OperCodesBean;
import com.zalvafen.smarthome.ui.scene.bean.ScenceBean;
import com.zalvafen.smarthome.ui.scene.bean.SceneInfoBean;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * clickEvents subscribes to btn_right and imAddd, so it must run only after initViews has looked
 * those views up through initView and initTitle; otherwise RxView would be handed null views.
 */
public class UpdateSceneMainPageActivity extends BaseActivity {

    /**
     * Shared with SceneListAdapter by reference, so any change here shows on screen after
     * notifiData. Entries with fromWeb true were loaded from the server and carry a scDevId;
     * entries with fromWeb false were added here and not yet saved.
     */
    List<AddSceneParams.ParamBean.DevicesBean> mDevicesBeanList = new ArrayList();

    private SwipeMenuListView mListView;
    private SceneListAdapter adapter;
    private View tipsText;
    private View imAddd;
    /**
     * Every row gets exactly one swipe item, a red delete button 80dp wide, so the menu index
     * passed to the click listener can only be 0 and is not checked.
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
    private ScenceBean scenceBean;
    private TextView toolbarTitle;
    private TextView btn_right;
    private Dialog dlg;
    private CustomDialog customDialog;
    private UpdateSceneMainPageActivity mContext;
    /**
     * Position of the last tapped row, -1 until a row is tapped; the 10011 and 10012 result
     * branches use it to find the entry they update.
     */
    private int itemIndex = -1;
    /**
     * Holds the scene's isDefault value, or -2 when no scene was passed in.
     */
    private int sType = -2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_scene_mainpage;
    }

    @Override
    protected void initViews() {
        // Must be set before initView, because the adapter constructor casts this context to
        // BaseActivity.
        mContext = this;
        initView();
        // The scene passed in by toPage; its scId drives the first load of the device list.
        if (getIntent().getSerializableExtra("scenceBean") != null) {
            scenceBean = (ScenceBean) getIntent().getSerializableExtra("scenceBean");
            getSceneInfo(scenceBean.getScId());
            sType = scenceBean.getIsDefault();
        }
        // initTitle reads the scene name, so it has to run after scenceBean is read from the
        // intent.
        initTitle();
    }

    /**
     * Posts userId and scId and turns each returned device into the DevicesBean type the list
     * uses. The devices are appended to mDevicesBeanList rather than replacing it, so a reload
     * must clear the list first, as updateScene does.
     */
    private void getSceneInfo(int scId) {
        shapeLoadingDialog.show();
        // The user id is sent as a string, made by concatenating it with an empty string.
        String userId = "" + CommandConstant.user.getUserId();
        BaseParams BaseParams = new BaseParams();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("scId", scId);
        BaseParams.setParam(map);
        addSubscribe(RetrofitManager.getInstance().createService().getSence(BaseParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean<SceneInfoBean>>(mContext) {


                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean<SceneInfoBean> o) {
                        // Only the "000000" return code fills the list; any other code just closes
                        // the loading dialog and leaves the list unchanged.
                        if (o.getRetCode().equals("000000")) {
                            List<SceneInfoBean.DevicesBean> devices = o.getData().getDevices();
                            for (SceneInfoBean.DevicesBean deviceInfo : devices) {
                                AddSceneParams.ParamBean.DevicesBean bean = new AddSceneParams.ParamBean.DevicesBean();
                                bean.setDeviceIcon("");
                                bean.setDeviceDetails(deviceInfo.getDeviceDetails());
                                bean.setName(deviceInfo.getDevName());
                                // Marks the entry as saved on the server: removeListItem then
                                // deletes it through a request, and updateScene leaves it out of
                                // the upload.
                                bean.setFromWeb(true);
                                bean.setMac(deviceInfo.getMac());
                                bean.setDeviceType(deviceInfo.getDeviceType());
                                bean.setDeviceIcon(deviceInfo.getDeviceIcon());
                                // scDevId is stored as a string; deleteSceneDevice sends it back
                                // to the server to remove this one device from the scene.
                                bean.setScDevId("" + deviceInfo.getScDevId());
                                List<SceneInfoBean.DevicesBean.OperCodesBean> operCodes = deviceInfo.getOperCodes();
                                List<OperCodesBean> operCodesBeans = new ArrayList<>();
                                for (SceneInfoBean.DevicesBean.OperCodesBean operCodesBean : operCodes) {
                                    OperCodesBean operCodesBean1 = new OperCodesBean();
                                    operCodesBean1.setOperCode(operCodesBean.getOperCode());
                                    operCodesBean1.setOperValue(operCodesBean.getOperValue());
                                    // The server's operation name is copied into keyName of the
                                    // list's OperCodesBean.
                                    operCodesBean1.setKeyName(operCodesBean.getOperName());
                                    operCodesBeans.add(operCodesBean1);
                                }
                                bean.setOperCodes(operCodesBeans);
                                mDevicesBeanList.add(bean);
                            }
                            notifiData();
                        }
                        // The loading dialog closes whatever the return code is.
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {

                    }
                }));

    }


    private void initView() {
        tipsText = findViewById(R.id.tipsText);
        adapter = new SceneListAdapter(mDevicesBeanList, mContext);
        mListView = (SwipeMenuListView) findViewById(R.id.mListView);
        mListView.setAdapter(adapter);
        imAddd = findViewById(R.id.imAdd);
        // set creator
        mListView.setMenuCreator(creator);
        // listener menu item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // Because the menu holds only the delete item, any menu click removes the row at
            // position; returning false lets the menu close.
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // delete
                removeListItem(position);
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // 点击的跳转
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved before jumping so that the edit screen's result can be
                // written back to this row.
                itemIndex = position;
                jump(mDevicesBeanList.get(position));
            }
        });
    }

    /**
     * The title shows the scene name, and the right button offers renaming. For the three fixed
     * names "离家", "睡眠" and "回家" the button keeps VISIBLE but gets empty text.
     */
    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        toolbarTitle.setText("" + scenceBean.getScName());
        btn_right.setText("重命名");
        btn_right.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (TextUtils.equals("离家", scenceBean.getScName())
                || TextUtils.equals("睡眠", scenceBean.getScName())
                || TextUtils.equals("回家", scenceBean.getScName())) {
            btn_right.setText("");
        }
    }

    //修改场景名称
    private void modifyDeviceName(final ScenceBean dataBean, String deviceName) {
        // An unchanged name just closes the dialog and sends nothing. When offline, a notice
        // appears and the rename dialog stays open.
        if (TextUtils.equals(dataBean.getScName(), deviceName)) {
            customDialog.dismiss();
            return;
        } else {
            if (!NetWorkUtil.isNetworkConnected()) {
                DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
                return;
            }

            if (dataBean == null) {
                return;
            }
            Map params = new HashMap();
            params.put("scId", dataBean.getScId());
            params.put("scName", deviceName);
            params.put("userId", "" + CommandConstant.user.getUserId());
            BaseParams BaseParams = new BaseParams();
            BaseParams.setParam(params);
            addSubscribe(RetrofitManager.getInstance().createService().updateSceneName(BaseParams).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MHttpCallback<BaseBean>(mContext) {

                        @Override
                        public void onLaunch() {

                        }

                        @Override
                        public void onSuccess(BaseBean o) {
                            // On success the local bean, the toolbar title and the first tab's
                            // page are updated, and the result is set to 2002 so the caller knows
                            // of the rename. Any other code shows the server's message instead.
                            if (o.getRetCode().equals("000000")) {
                                dataBean.setScName(deviceName);
                                toolbarTitle.setText("" + deviceName);
                                Tab1PageUtil.notifyRefresh(false);
                                setResult(2002);
                            } else {
                                ToastUtil.ShowToast_long(mContext, o.getRetMsg());
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            // onFailure and onFinish both close the rename dialog, so it closes
                            // once the request ends whatever the outcome.
                            customDialog.dismiss();
                        }

                        @Override
                        public void onFinish() {
                            customDialog.dismiss();
                        }
                    }));
        }
    }


    //修改场景名称的对话框
    private void initReNameDialog(final ScenceBean dataBean) {
        // A new dialog is built on every click of the rename button. It is prefilled with the
        // current name and the cursor is put at its end, for example after the fourth character
        // for a four-character name.
        customDialog = new CustomDialog(mContext, R.layout.layout_dialog, R.style.Customdialog_theme);
        customDialog.showDialog(2, 2);
        TextView dialog_title = (TextView) customDialog.getCustomView().findViewById(R.id.dialog_title);

        final EditText editText = (EditText) customDialog.getCustomView().findViewById(R.id.ed_wifi);
        editText.setHint("请输入场景名称");
        editText.setText(dataBean.getScName());
        editText.setSelection(dataBean.getScName().length());
        Button btn_cancel = (Button) customDialog.getCustomView().findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) customDialog.getCustomView().findViewById(R.id.btn_confirm);
        dialog_title.setText(getString(R.string.modify_device_name));

        // Clicks are throttled to one per 500 ms, so a quick double tap cannot send two requests
        // or run the handler twice.
        RxView.clicks(btn_cancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                customDialog.dismiss();
            }
        });

        RxView.clicks(btn_confirm).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String str_et_wifi_name = editText.getText().toString();
                // When DeviceManager.checkNameText rejects the text, nothing is sent and the
                // dialog stays open for another try.
                if (!DeviceManager.checkNameText(str_et_wifi_name, mContext)) return;
                modifyDeviceName(dataBean, str_et_wifi_name);
            }
        });
    }

    @Override
    protected void clickEvents() {
        // Throttled like the dialog buttons, so one tap opens only one rename dialog or one
        // chooser screen.
        RxView.clicks(btn_right).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                initReNameDialog(scenceBean);
            }
        });
        RxView.clicks(imAddd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Passes the MAC of every device already in the scene, including unsaved ones, to
                // the device chooser screen.
                ArrayList<String> list = new ArrayList<>();
                for (AddSceneParams.ParamBean.DevicesBean bean : mDevicesBeanList) {
                    list.add(bean.getMac());
                }
                AddSceneChooseDeviceListActivity.toPage(mContext, list);
            }
        });
    }

    // 更新场景
    private void updateScene(String scName, String scId, AddSceneParams.ParamBean.DevicesBean currentBean) {
        // Saves the scene with only its local entries (fromWeb false) and with currentBean's MAC
        // as baseMac. The offline check runs before the loading dialog is shown, so an early
        // return leaves no dialog on screen.
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        shapeLoadingDialog.show();


        List<AddSceneParams.ParamBean.DevicesBean> list = new ArrayList();

        // 只提交尚未保存到服务端的设备
        for (AddSceneParams.ParamBean.DevicesBean bean : mDevicesBeanList) {
            if (!bean.isFromWeb()) {
                list.add(bean);
            }
        }
        if (CommandConstant.user == null) {
            return;
        }
        AddSceneParams addSceneParams = new AddSceneParams();
        AddSceneParams.ParamBean scene = new AddSceneParams.ParamBean();
        scene.setDevices(list);
        scene.setUserId("" + CommandConstant.user.getUserId());
        scene.setIsType("0");
        scene.setTypeId("0");
        scene.setScId(scId);
        scene.setScName(scName);
        scene.setBaseMac(currentBean.getMac() + "");

        addSceneParams.setParam(scene);
        addSubscribe(RetrofitManager.getInstance().createService().updateBaseEntity(addSceneParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {


                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean o) {
                        ToastUtil.ShowToast_long(mContext, "" + o.getRetMsg());
                        shapeLoadingDialog.dismiss();
                        // On success the list is cleared and reloaded, so the new device comes
                        // back marked fromWeb with its own scDevId and a second save will not
                        // upload it again.
                        if (TextUtils.equals("000000", o.getRetCode())) {
                            // After a successful save the scene is loaded again, so each device
                            // comes back server-backed with its own scDevId.
                            mDevicesBeanList.clear();
                            // notifiData runs right after clear so the rows empty at once;
                            // getSceneInfo appends the fresh entries once its reply arrives.
                            notifiData();
                            getSceneInfo(scenceBean.getScId());
                        } else {
                            // A rejected save undoes the add made in onActivityResult.
                            // remove(Object) takes out the first entry equal to currentBean.
                            mDevicesBeanList.remove(currentBean);
                            notifiData();
                            ToastUtil.ShowToast_long(mContext, "" + o.getRetMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                        // A failed request undoes the add made in onActivityResult in the same way
                        // as a rejected one.
                        mDevicesBeanList.remove(currentBean);
                        notifiData();
                        ToastUtil.ShowToast_long(mContext, "添加失败，请重试！");
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch needs request code 1010; the result code picks the case.
        super.onActivityResult(requestCode, resultCode, data);
        // 选择设备返回
        if (requestCode == 1010 && resultCode == 10010) {
            // Result 10010 brings a newly chosen device. When offline it is dropped with a toast.
            // Otherwise it is shown at once and then saved with updateScene, which removes it
            // again if the save fails.
            if (data != null && data.getSerializableExtra("data") != null) {
                if (!NetWorkUtil.isNetworkConnected()) {
                    // 网络
                    ToastUtil.ShowToast_long(mContext, getString(R.string.empty_net_error));
                    return;
                }
                AddSceneParams.ParamBean.DevicesBean devicesBean = (AddSceneParams.ParamBean.DevicesBean) data.getSerializableExtra("data");
                mDevicesBeanList.add(devicesBean);
                notifiData();
                updateScene(scenceBean.getScName(), scenceBean.getScId() + "", devicesBean);
            }
        } else if (requestCode == 1010 && resultCode == 10011) {
            // 这里是选择设备功能，选择动作完成返回。
            if (itemIndex != -1) {
                // Result 10011 brings edited actions for the tapped row. Only its operCodes and
                // deviceDetails are replaced, and its fromWeb flag and scDevId are kept. Nothing
                // is sent to the server here.
                if (data != null && data.getSerializableExtra("data") != null) {
                    AddSceneParams.ParamBean.DevicesBean devicesBean = (AddSceneParams.ParamBean.DevicesBean) data.getSerializableExtra("data");
                    mDevicesBeanList.get(itemIndex).setOperCodes(devicesBean.getOperCodes());
                    mDevicesBeanList.get(itemIndex).setDeviceDetails(devicesBean.getDeviceDetails());
                    notifiData();
                }
            }
        } else if (requestCode == 1010 && resultCode == 10012) {
            // 先删除再添加
            AddSceneParams.ParamBean.DevicesBean devicesBean = (AddSceneParams.ParamBean.DevicesBean) data.getSerializableExtra("data");
            // Result 10012 removes the tapped row by index and appends the returned bean. The
            // device therefore moves to the bottom; with three rows and itemIndex 0, it ends up at
            // position 2.
            mDevicesBeanList.remove(itemIndex);
            mDevicesBeanList.add(devicesBean);
            notifiData();
        }
    }


    /**
     * Refreshes the rows and hides the empty-state hint when at least one device is listed; with
     * zero devices the hint is shown.
     */
    private void notifiData() {
        adapter.notifyDataSetChanged();
        if (mDevicesBeanList.size() > 0) {
            tipsText.setVisibility(View.GONE);
        } else {
            tipsText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Started with request code 2000, so the caller receives 2001 after a scene delete or 2002
     * after a rename.
     */
    public static void toPage(Activity context, ScenceBean scenceBean) {
        Intent intent = new Intent(context, UpdateSceneMainPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("scenceBean", scenceBean);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 2000);
    }


    /**
     * A view holder stored in each row's tag, so recycled rows skip findViewById.
     */
    static class ViewTag {
        private View im_onlineStatus;
        private ImageView device_icon;
        private TextView tv_name;
        private TextView tv_type;
        private View redDot;
    }

    /**
     * Reads the activity's list object directly, so it never holds a separate copy that could
     * drift out of step.
     */
    class SceneListAdapter extends BaseAdapter {

        List<AddSceneParams.ParamBean.DevicesBean> dataList;
        private BaseActivity mContext;

        public SceneListAdapter(List<AddSceneParams.ParamBean.DevicesBean> dataList, Context context) {
            this.dataList = dataList;
            mContext = (BaseActivity) context;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable across removals.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // With an empty list, convertView is returned unchanged.
            if (dataList.size() > 0) {
                AddSceneParams.ParamBean.DevicesBean devicesBean = dataList.get(position);
                // A fresh holder is created on each call, but for recycled rows it is replaced by
                // the one cached in the tag.
                ViewTag viewTag = new ViewTag();
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.add_scene_list_item, null);

                    viewTag.device_icon = (ImageView) convertView.findViewById(R.id.device_icon);
                    viewTag.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    viewTag.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                    viewTag.redDot = convertView.findViewById(R.id.redDot);
                    viewTag.im_onlineStatus = convertView.findViewById(R.id.im_onlineStatus);
                    convertView.setTag(viewTag);
                } else {
                    viewTag = (ViewTag) convertView.getTag();
                }
                viewTag.tv_name.setText(devicesBean.getName());
                // The details line is hidden when empty, so rows without details show only the
                // name.
                if (TextUtils.isEmpty(devicesBean.getDeviceDetails())) {
                    viewTag.tv_type.setVisibility(View.GONE);
                } else {
                    viewTag.tv_type.setVisibility(View.VISIBLE);
                    viewTag.tv_type.setText(devicesBean.getDeviceDetails());
                }
                viewTag.redDot.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the status icon's space, so the row layout does
                // not shift.
                viewTag.im_onlineStatus.setVisibility(View.INVISIBLE);
                // The device icon is loaded as a circle through BaseActivity.loadCircleImageView.
                mContext.loadCircleImageView(mContext, viewTag.device_icon, devicesBean.getDeviceIcon());

            }
            return convertView;
        }
    }

    private void jump(AddSceneParams.ParamBean.DevicesBean item) {
        // A null type maps to "-1" because a switch on a null String throws NullPointerException;
        // "-1" matches no case, so nothing opens.
        String deviceType = item.getDeviceType() == null ? "-1" : item.getDeviceType();
        // Entries not yet saved on the server are passed to the edit screens as local.
        boolean isLocal = !item.isFromWeb();
        // Only types "2", "6" and "20" open an edit screen; tapping a device of any other type
        // does nothing.
        switch (deviceType) {
            case "2":// 空调
                UpdateSceneDeviceAirConditionActivity.toPage(mContext, item, isLocal);
                break;
            case "6":// 热水器
                UpdateWaterHeaterSettingActivity.toPage(mContext, item, isLocal);
                break;
            case "20":// 扫地机
                UpdateSceneClenerSettingActivity.toPage(mContext, item, isLocal);
        }
    }

    /**
     * 点击删除
     */
    private void removeListItem(int position) {
        // Local entries are only removed from the list. A server-backed entry is deleted on the
        // server when other entries remain. If it is the only entry, the whole scene is deleted
        // after confirmation. Local entries count too: one saved device plus one unsaved device
        // gives a size of 2, so only that device is deleted.
        AddSceneParams.ParamBean.DevicesBean devicesBean = mDevicesBeanList.get(position);
        if (devicesBean.isFromWeb()) {
            if (mDevicesBeanList.size() - 1 > 0) {
                deleteSceneDevice(devicesBean.getScDevId(), position);

            } else {
                deleteAll(scenceBean);
            }
        } else {
            mDevicesBeanList.remove(position);
            notifiData();

        }


    }

    /**
     * Sends userId, scId and scDevId, and takes the row at pos out of the list only on the
     * "000000" code; any other code leaves the row and shows the server's message. The offline
     * check runs before the loading dialog is shown.
     */
    private void deleteSceneDevice(String scDevId, int pos) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        shapeLoadingDialog.show();
        String userId = "" + CommandConstant.user.getUserId();
        BaseParams BaseParams = new BaseParams();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("scId", scenceBean.getScId());
        map.put("scDevId", scDevId);
        BaseParams.setParam(map);

        addSubscribe(RetrofitManager.getInstance().createService().deleteSceneDevice(BaseParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {


                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onSuccess(BaseBean o) {
                        if (o.getRetCode().equals("000000")) {
                            mDevicesBeanList.remove(pos);
                            notifiData();
                        } else {
                            ToastUtil.ShowToast_long(mContext, "" + o.getRetMsg());
                        }

                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }
                }));

    }

    /**
     * Shows a confirmation dialog first. dlg is kept in a field so that the confirm listener can
     * close the dialog before the request starts.
     */
    private void deleteAll(final ScenceBean scenceBean) {// 删除
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }
        dlg = DialogUtil.showDoubleConfirmDialog("您确定要将此场景删除吗？",
                "确定", "取消", mContext, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                        shapeLoadingDialog.show();
                        BaseParams BaseParams = new BaseParams();
                        Map params = new HashMap();
                        params.put("scId", scenceBean.getScId());
                        params.put("userId", "" + CommandConstant.user.getUserId());
                        BaseParams.setParam(params);
                        // A plain Subscriber is used here, so the loading dialog is closed by hand
                        // in both onNext and onError.
                        Subscription subscription = RetrofitManager.getInstance().createService().deleteScene(BaseParams).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<BaseBean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        shapeLoadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onNext(BaseBean o) {
                                        // On success the result is set to 2001 and the screen
                                        // closes, so the caller can drop the scene. On any other
                                        // code the screen stays open and shows the server's
                                        // message.
                                        if (o.getRetCode().equals("000000")) {
                                            setResult(2001);
                                            finish();
                                        } else {
                                            ToastUtil.ShowToast_long(mContext, "" + o.getRetMsg());
                                        }
                                        shapeLoadingDialog.dismiss();
                                    }
                                });

                        // Registered through addSubscribe like the other requests in this class.
                        addSubscribe(subscription);

                    }
                });
    }
}
