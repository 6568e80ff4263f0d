/*
 * Shows the details of one scene that arrives as a serialized ScenceBean under the "bean" extra.
 * initViews wires the toolbar, the zooming header and the list adapter, then fetches the scene's
 * details by scId and user id. On success, setData loads the scene picture into the header and
 * refills dataList, which MListAdapter renders; the shared empty view shows a network, server or
 * no-data message, and tapping it repeats the fetch. Each row's button opens a device control
 * screen, chosen by supply code and device type, when the device is bound, and a web page
 * otherwise.
 */
package com.zalvafen.smarthome.ui.scene.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.devicemart.newmart.MartWebViewActivity;
import com.zalvafen.smarthome.ui.equipment.AirConditionerOpActivity;
import com.zalvafen.smarthome.ui.equipment.WaterHeaterActivity;
import com.zalvafen.smarthome.ui.main.activity.WebViewActivity;
import com.zalvafen.smarthome.ui.scene.bean.DefaultSceneInfoBean;
import com.zalvafen.smarthome.ui.scene.bean.ScenceBean;
import com.zalvafen.smarthome.ui.sdkHaier.CleanRobotActivity;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkaircheck720.AirCheckActivity;
import com.zalvafen.smarthome.ui.sdkyj.WaterPurifierActivity;
import com.zalvafen.smarthome.ui.sdn.device.DeviceManagementActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.PullZoomScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DefaultSceneInfoActivity extends BaseActivity {
    /**
     * Holds this activity so the adapter and the network callbacks can use it as their Context.
     */
    private DefaultSceneInfoActivity mContext;
    private ImageView bgImg;
    private ListView mListView;
    private TextView btn_right;
    private PullZoomScrollView mView;
    private RelativeLayout mImageContainer;
    /**
     * The scene received from the launching intent; its scId drives the first fetch and every
     * retry from the empty view.
     */
    private ScenceBean dataBean;
    private TextView tvEmpty;
    private View empty_view;

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        // A transparent toolbar lets the header image behind it show through.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        toolbarTitle.setText("");
        // This screen has no right-hand action, so the button is hidden and left blank.
        btn_right.setVisibility(View.GONE);
        btn_right.setText("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initTop() {
        mImageContainer = (RelativeLayout) findViewById(R.id.topimagecontainer);
        mView = (PullZoomScrollView) findViewById(R.id.scrollview);
        // The scroll view zooms whatever container is assigned to this public field, so it has to
        // be set during setup.
        mView.mImageView = mImageContainer;
    }

    @Override
    protected void initViews() {
        // Set first because the adapter and the callbacks created below read mContext.
        mContext = this;
        empty_view=findViewById(R.id.listEmptyView);
        tvEmpty=(TextView) empty_view.findViewById(R.id.tvEmpty);

        initTitle();
        initTop();
        // Must be read before initData, which dereferences dataBean; getSerializableExtra returns
        // null when the extra is absent, so launching without toPage's "bean" extra leaves nothing
        // to fetch.
        dataBean = (ScenceBean) getIntent().getSerializableExtra("bean");
        bgImg = (ImageView) findViewById(R.id.bgImg);
        mListView = (ListView) findViewById(R.id.mListView);
        // The adapter must exist before initData, because setData both checks its count and
        // notifies it.
        listAdapter = new MListAdapter();
        mListView.setAdapter(listAdapter);
        initData();
    }

    private void initData() {
        // Appending "" turns the numeric id into the string the request map expects, e.g. scId 15
        // becomes "15".
        getDefaultScene(dataBean.getScId()+"");
    }

    private void getDefaultScene(String scId) {
        // When offline, the network error is shown in the empty view and no request is made, so
        // the loading dialog never opens.
        if (!NetWorkUtil.isNetworkConnected()) {
            empty_view.setVisibility(View.VISIBLE);
          tvEmpty.setText(  getString(R.string.empty_net_error));
            return;
        } else {
            empty_view.setVisibility(View.GONE);
        }
        // Every callback path below dismisses this dialog again: success, failure and finish.
        shapeLoadingDialog.show();
        Map<String, Object> map = new HashMap<>();
        // The request body is the scene id plus the logged-in user's id, wrapped in BaseParams.
        map.put("scId", scId);
        map.put("userId", CommandConstant.user.getUserId());
        BaseParams param = new BaseParams();
        param.setParam(map);
        // The request runs on the io scheduler and its callbacks run on the main thread so they
        // can touch views; the subscription is handed to the base activity through addSubscribe.
        Subscription subscription = RetrofitManager.getInstance()
                .createService().getDefaultScene(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<DefaultSceneInfoBean>(mContext) {
                    @Override
                    public void onLaunch() {

                    }

                    @Override
                    public void onFinish() {
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(DefaultSceneInfoBean t) {
                        // Only retCode "000000" counts as success; any other code shows a confirm
                        // dialog and leaves the previous list and header untouched.
                        if (TextUtils.equals("000000", t.getRetCode())) {
                            DefaultSceneInfoBean.DataBean dataBean = t.getData();
                            setData(dataBean);
                        } else {
                            DialogUtil.showSingleConfirmDialog("", mContext);
                        }
                        shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {
                        shapeLoadingDialog.dismiss();
                        // On failure the server error text appears in the empty view, which
                        // clickEvents turns into a retry button.
                        empty_view.setVisibility(View.VISIBLE);
                        tvEmpty.setText(getString(R.string.empty_server_error));
                    }
                });

        addSubscribe(subscription);
    }

    private void setData(DefaultSceneInfoBean.DataBean data) {
        // The header background comes from the scene's picture path.
        loadImageALLView(mContext, bgImg, data.getPicturePath());
        // Clearing before addAll replaces the rows instead of appending them, so a retry does not
        // duplicate devices.
        dataList.clear();
        dataList.addAll(data.getDevices());
        // getCount reads dataList, so this already reflects the new devices; for example, zero
        // devices shows the empty view with the no-data text.
        if (listAdapter.getCount()>0){
            empty_view.setVisibility(View.GONE);
        }else{
            empty_view.setVisibility(View.VISIBLE);
          tvEmpty.setText(  getString(R.string. empty_data));
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void clickEvents() {
        // The empty view doubles as a retry button and re-fetches the same scene.
        baseCliked( empty_view, new Action1() {
            @Override
            public void call(Object o) {
                getDefaultScene(dataBean.getScId()+"");
            }
        });
    }

    /**
     * Entry point for this screen; the scene is passed as a Serializable under "bean", the key
     * that initViews reads back.
     */
    public static void toPage(Context context, ScenceBean sceneListBean) {
        Intent i = new Intent(context, DefaultSceneInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", sceneListBean);
        i.putExtras(bundle);
        context.startActivity(i);
    }


    /**
     * Backing list shared by setData and MListAdapter; setData runs from the main-thread success
     * callback.
     */
    private List<DefaultSceneInfoBean.DataBean.DevicesBean> dataList = new ArrayList<>();

    private MListAdapter listAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.defualt_scene_info;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewTag {
        private View btn;
        private TextView des;
        private ImageView im;
        private TextView name;
    }


    /**
     * Renders dataList; each item's id is simply its position.
     */
    class MListAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DefaultSceneInfoBean.DataBean.DevicesBean bean = dataList.get(position);

            ViewTag tag;
            // A null convertView means a new row: it is inflated without a parent and its views
            // are cached in a ViewTag; otherwise the cached tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_defualt_scen_info, null);
                tag = new ViewTag();
                tag.btn = convertView.findViewById(R.id.btn);
                tag.des = (TextView) convertView.findViewById(R.id.des);
                tag.im = (ImageView) convertView.findViewById(R.id.im);
                tag.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(tag);
            } else {
                tag = (ViewTag) convertView.getTag();
            }
            // Text, icon and listener are reset on every call because a recycled row still holds
            // the previous device's values.
            tag.des.setText(bean.getDeviceIntroduce());
            tag.name.setText(bean.getDevName());
            loadImageALLView(mContext, tag.im, bean.getDeviceIcon());
            // The listener captures this position's final bean, so a click always acts on the
            // device the row was last bound to.
            tag.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isBinding 1 copies the row's device fields into a DeviceNewBean and routes
                    // it to a control screen; any other value opens a web page.
                    if (bean.getIsBinding() == 1) {
                        DeviceNewBean.DataBean deviceItem = new DeviceNewBean.DataBean();
                        deviceItem.setDeviceType(bean.getDeviceType());
                        deviceItem.setMac(bean.getMac());
                        deviceItem.setName(bean.getDevName());
                        // A null supply code becomes "", because switching on a null String in
                        // toMachine would throw; "" matches no case there, so nothing opens.
                        deviceItem.setSupplyCode(bean.getSupplyCode() == null ? "" : bean.getSupplyCode());
                        DeviceNewBean.DataBean.TypeBean type = new DeviceNewBean.DataBean.TypeBean();
                        type.setTypeIdentifier(bean.getTypeTypeidentifier());
                        deviceItem.setType(type);

                        toMachine(deviceItem);
                    } else {
                        // sign 1 opens signUrl in WebViewActivity with an empty title; otherwise
                        // the mall H5 url opens in MartWebViewActivity with a fixed title.
                        if (bean.getSign() == 1) {
                            WebViewActivity.loadUrl(mContext, bean.getSignUrl(), "");
                        } else {
                            MartWebViewActivity.loadUrl(mContext, bean.getMallH5Url(), "详情");
                        }
                    }

                }
            });
            return convertView;
        }

        /**
         * Chooses the target activity from the supply code, and for HAIER also from the device
         * type, then passes the bean under "deviceItem".
         */
        private void toMachine(DeviceNewBean.DataBean mBean) {
            Intent i = null;
            Bundle bundle = new Bundle();
            String supplyCode = mBean.getSupplyCode();

            switch (supplyCode) {
                case "SDN":
                    i = new Intent(mContext, DeviceManagementActivity.class);
                    break;
                case "YAJIN":
                    i = new Intent(mContext, WaterPurifierActivity.class);
                    break;
                case "HEALTH":
                    i = new Intent(mContext, AirCheckActivity.class);
                    break;
                case "HAIER":
                    String deviceType = mBean.getDeviceType();
                    // HAIER devices are dispatched by the type codes "20", "2" and "6"; any other
                    // type leaves the intent null.
                    switch (deviceType) {
                        case "20":
                            i = new Intent(mContext, CleanRobotActivity.class);
                            break;
                        case "2":
                            i = new Intent(mContext, AirConditionerOpActivity.class);
                            break;
                        case "6":
                            i = new Intent(mContext, WaterHeaterActivity.class);
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }

            // Unmatched supply codes or device types open nothing and give the user no feedback.
            if (i == null) {
                return;
            }
            bundle.putSerializable("deviceItem", mBean);
            i.putExtras(bundle);
            mContext.startActivity(i);
        }
    }

}
