/*
 * Lets the user assemble a new scene from a list of devices and save it to the server. The device
 * list is one shared `ArrayList`: the adapter reads it, device-picker and device-settings pages
 * add to it through `onActivityResult`, and swipe-delete removes from it. Each change goes through
 * `notifiData`, which refreshes the list and shows the Save button only while the scene has at
 * least one device. Save either posts the scene straight away under the name passed in, or first
 * asks for a name in a dialog, depending on the "type" extra. A successful save refreshes the home
 * tab and closes the page.
 */
package com.zalvafen.smarthome.ui.scene.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.main.fragment.tab1.Tab1PageUtil;
import com.zalvafen.smarthome.ui.scene.bean.AddSceneParams;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddSceneMainPageActivity extends BaseActivity {
    private AddSceneMainPageActivity mContext;

    /**
     * Scene devices in display order. The adapter holds this same list object, so mutate it here
     * and then call `notifiData` to redraw.
     */
    List<AddSceneParams.ParamBean.DevicesBean> mDevicesBeanList = new ArrayList<>();

    private SwipeMenuListView mListView;
    private SceneListAdapter adapter;
    private String sName;
    private int sType;
    private boolean isEdit;

    private View imAddd;
    private TextView btn_right;
    private View tipsText;
    private Dialog dlg;

    /**
     * Position of the last tapped row, written before opening its editor and read when a replace
     * result (10012) comes back.
     */
    private int itemIndex;

    @Override
    protected void initViews() {
        // Both extras are written by `toThisPage`; a missing "type" falls back to -2, which takes
        // the name-dialog path on save.
        sName = getIntent().getStringExtra("name");
        sType = getIntent().getIntExtra("type", -2);
        mContext = this;
        initView();
        initTitle();
    }

    private void initView() {
        tipsText = findViewById(R.id.tipsText);
        adapter = new SceneListAdapter(mDevicesBeanList, mContext);
        mListView = (SwipeMenuListView) findViewById(R.id.mListView);
        mListView.setAdapter(adapter);
        imAddd = findViewById(R.id.imAdd);
        // The swipe menu built by `creator` has a single item, so only index 0 is handled.
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        removeListItem(position);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored so the later replace result knows which row to drop.
                itemIndex = position;
                AddSceneParams.ParamBean.DevicesBean bean = mDevicesBeanList.get(position);
                jump(bean);
            }
        });
    }

    /**
     * Opens the settings page that matches the device type code, passing the bean and whether it
     * may be edited (only beans not marked `fromWeb`). A null type becomes "-1" because switching
     * on a null String throws `NullPointerException`; unknown types do nothing.
     */
    private void jump(AddSceneParams.ParamBean.DevicesBean bean) {
        String deviceType = bean.getDeviceType() == null ? "-1" : bean.getDeviceType();
        boolean isEdit = !bean.isFromWeb();
        switch (deviceType) {
            case "2":
                UpdateSceneDeviceAirConditionActivity.toPage(mContext, bean, isEdit);

                break;
            case "6":
                UpdateWaterHeaterSettingActivity.toPage(mContext, bean, isEdit);
                break;
            case "20":
                UpdateSceneClenerSettingActivity.toPage(mContext, bean, isEdit);
                break;
            default:
                break;

        }
    }

    /**
     * Builds the swipe-revealed delete action for every row, 80dp wide with a white 16sp title.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {

            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 63, 37)));
            deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.distance_80dp));
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(16);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView titleTv = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        titleTv.setText("添加场景");
        // Save starts hidden; `notifiData` shows it once the list has a device.
        btn_right.setVisibility(View.GONE);
        btn_right.setText("保存");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_scene_mainpage;
    }

    @Override
    protected void clickEvents() {
        // `throttleFirst` drops further clicks within 500 ms of the first, so a double tap cannot
        // submit the scene twice. A type of 0 saves under the name given at launch; any other
        // value asks for a name first.
        RxView.clicks(btn_right).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (sType == 0) {
                    addScnce(sName);
                } else {
                    initEdDialog();
                }
            }
        });


        RxView.clicks(imAddd).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Passes the MAC of every device already in the scene to the picker page.
                ArrayList<String> macList = new ArrayList<String>();
                for (AddSceneParams.ParamBean.DevicesBean bean : mDevicesBeanList) {
                    macList.add(bean.getMac());
                }
                AddSceneChooseDeviceListActivity.toPage(mContext, macList);
            }
        });
    }


    private void initEdDialog() {
        dlg = DialogUtil.showEditableDialog(mContext, "温馨提示", "请输入场景名称", "", "请输入场景名称", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the dialog's own `EditText` each time the confirm button
                // is pressed; on any validation failure the dialog stays open.
                EditText text = (EditText) dlg.findViewById(R.id.ed_wifi);
                text.setMaxEms(10);
                String editName = text.getText().toString();
                if (TextUtils.isEmpty(editName)) {
                    ToastUtil.ShowToast_long(mContext, "场景名称不能为空");
                    return;
                }

                // Length limits depend on script: a 13-character name containing Chinese is
                // rejected, while a 20-character name without Chinese passes (the limit is 24).
                if (Util.hasChinese(editName) && editName.length() > 12) {
                    ToastUtil.ShowToast_long(mContext, "包含中文，场景名称不能超过12个字符～");
                    return;
                }

                if (!Util.hasChinese(editName) && editName.length() > 24) {
                    ToastUtil.ShowToast_long(mContext, "不包含中文，场景名称不能超过24个字符～");
                    return;
                }

                addScnce(editName);
                dlg.dismiss();
            }
        });
    }

    /**
     * Posts the current device list as a new scene for the logged-in user. Without a network it
     * shows an error dialog and sends nothing. Without a user it closes the loading dialog again
     * and returns.
     */
    private void addScnce(String name) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, null);
            return;
        }

        shapeLoadingDialog.show();

        if (CommandConstant.user == null) {
            shapeLoadingDialog.dismiss();
            return;
        }

        AddSceneParams params = new AddSceneParams();
        AddSceneParams.ParamBean paramBean = new AddSceneParams.ParamBean();
        paramBean.setDevices(mDevicesBeanList);
        paramBean.setUserId(CommandConstant.user.getUserId() + "");
        // Both type fields are sent as the fixed value "0".
        paramBean.setIsType("0");
        paramBean.setTypeId("0");
        paramBean.setScName(name);
        params.setParam(paramBean);
        addSubscribe(RetrofitManager.getInstance().createService()
                .addScence(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<BaseBean>(mContext) {
                    @Override
                    public void onSuccess(BaseBean data) {
                        // The server message is shown whatever the outcome; only return code
                        // "000000" counts as saved.
                        ToastUtil.ShowToast_long(mContext, data.getRetMsg() + "");
                        shapeLoadingDialog.dismiss();
                        if (TextUtils.equals("000000", data.getRetCode())) {
                            // Refreshes the home tab's scene data before this page closes.
                            Tab1PageUtil.notifyRefresh(false);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The loading dialog is dismissed on every outcome: success, failure and
                        // finish.
                        shapeLoadingDialog.dismiss();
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
     * Starts this page with the name and type that `initViews` reads back.
     */
    public static void toThisPage(Activity activity, String name, int type) {
        Intent intent = new Intent(activity, AddSceneMainPageActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Row view holder, stored with `setTag` so a recycled row skips the `findViewById` lookups.
     */
    static class ViewTag {
        private ImageView device_icon;
        private TextView tv_name, tv_type;
        private View redDot, im_onlineStatus;
    }

    class SceneListAdapter extends BaseAdapter {
        List<AddSceneParams.ParamBean.DevicesBean> dataList;
        private BaseActivity mContext;

        public SceneListAdapter(List<AddSceneParams.ParamBean.DevicesBean> mList, Context con) {
            this.dataList = mList;
            mContext = (BaseActivity) con;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates and caches child views only for a new row and reuses the tag on a recycled one.
         * The status dot and online icon are hidden for every scene row. `INVISIBLE` keeps the
         * icon's space, so rows stay aligned. The device details line is removed entirely when
         * empty.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (dataList.size() > 0) {
                AddSceneParams.ParamBean.DevicesBean bean = dataList.get(i);
                ViewTag tag = new ViewTag();
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.add_scene_list_item, null);
                    tag.device_icon = (ImageView) view.findViewById(R.id.device_icon);
                    tag.tv_name = (TextView) view.findViewById(R.id.tv_name);
                    tag.tv_type = (TextView) view.findViewById(R.id.tv_type);
                    tag.redDot = view.findViewById(R.id.redDot);
                    tag.im_onlineStatus = view.findViewById(R.id.im_onlineStatus);
                    view.setTag(tag);
                } else {
                    tag = (ViewTag) view.getTag();
                }

                tag.tv_name.setText(bean.getName());
                if (TextUtils.isEmpty(bean.getDeviceDetails())) {
                    tag.tv_type.setVisibility(View.GONE);
                } else {
                    tag.tv_type.setVisibility(View.VISIBLE);
                    tag.tv_type.setText(bean.getDeviceDetails());
                }

                tag.redDot.setVisibility(View.GONE);
                tag.im_onlineStatus.setVisibility(View.INVISIBLE);

                mContext.loadCircleImageView(mContext, tag.device_icon, bean.getDeviceIcon());
            }
            return view;
        }

    }

    /**
     * Both branches expect the device bean in the "data" extra under request 1010. Result 10010
     * appends a new device. Result 10012 replaces the row at `itemIndex` by removing it and
     * appending the new bean, so the edited device moves to the end: [A, B, C] with A edited
     * becomes [B, C, A'].
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010 && resultCode == 10010) {
            if (data != null && data.getSerializableExtra("data") != null) {
                AddSceneParams.ParamBean.DevicesBean bean = (AddSceneParams.ParamBean.DevicesBean) data.getSerializableExtra("data");
                mDevicesBeanList.add(bean);
                notifiData();
            }
        } else if (requestCode == 1010 && resultCode == 10012) {
            AddSceneParams.ParamBean.DevicesBean bean = (AddSceneParams.ParamBean.DevicesBean) data.getSerializableExtra("data");
            mDevicesBeanList.remove(itemIndex);
            mDevicesBeanList.add(bean);
            notifiData();
        }
    }

    /**
     * Keeps the empty-state tip and the Save button mutually exclusive: the tip shows only when
     * the list is empty, and Save only when it is not.
     */
    private void notifiData() {
        adapter.notifyDataSetChanged();
        if (mDevicesBeanList.size() > 0) {
            tipsText.setVisibility(View.GONE);
            btn_right.setVisibility(View.VISIBLE);

        } else {
            tipsText.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.GONE);
        }
    }

    private void removeListItem(int position) {
        mDevicesBeanList.remove(position);
        notifiData();
    }
}
