/*
 * Shows smart-networking platforms split into an opened list and a not-opened list, filled from a
 * query keyed by the stored "loid". loadData fetches platformList and partitions it by status,
 * with "0" meaning not opened. Tapping a row in either list opens SmartNetworkingManageActivity
 * for a result. A RESULT_OK return or an "updateNetWorking" RxBus event reloads both lists. Taps
 * on the not-opened list are refused while the opened list has any row, and isDialog lets
 * event-driven reloads run without the loading dialog.
 */
package com.zalvafen.smarthome.ui.sdn.smart;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.bean.sdn.request.SmartNetworkingQueryRequest;
import com.zalvafen.smarthome.bean.sdn.response.SmartNetworkingQueryResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.ui.sdn.smart.entity.SmartNetworkingEntity;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.BaseAdapterHelper;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.CommonAdapter;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.utils.sdn.RxBus;
import com.zalvafen.smarthome.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 智能组网
 */
public class SmartNetworkingActivity extends SDNBaseActivity {


    TextView smart_networking_opened;
    MyListView smart_networking_opened_gv;
    View view_01;
    TextView smart_networking_not_open_1;
    MyListView smart_networking_not_open_gv;

    /**
     * Both adapters use the same row layout and bind rows through setItemView.
     */
    private CommonAdapter<SmartNetworkingEntity> adapterOpened;
    private CommonAdapter<SmartNetworkingEntity> adapterNotOpen;

    /**
     * Request code that marks a return from the management screen in onActivityResult.
     */
    private static final int REQUEST_SPEED_UP_DETAIL = 1;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;
    /**
     * Defaults to true; the RxBus handler clears it for one silent reload, and onFinish sets it
     * back.
     */
    private boolean isDialog = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_smart_networking;
    }

    @Override
    protected void initViews() {

        initToolbar();

        initView();

        // The first load runs before the RxBus subscription, so only later events cause reloads.
        loadData();

        // The Observable is kept in message so onDestroy can unregister the same instance under
        // the same key.
        message = RxBus.get().register("updateNetWorking", BaseResponse.class);
        message.subscribe(new Action1<BaseResponse>() {

            @Override
            public void call(BaseResponse baseResponse) {
                // An update posted from elsewhere reloads without the dialog.
                isDialog = false;
                loadData();
            }
        });

    }

    private Observable<BaseResponse> message;
    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.mipmap.back);
        //标题,右侧按钮
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);

        toolbar_title.setText("智能组网");
        right_title.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        // The built-in title is hidden so only the custom toolbar_title text shows, with the up
        // arrow still enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initView() {
        smart_networking_opened = (TextView)findViewById(R.id.smart_networking_opened);
        smart_networking_opened_gv = (MyListView)findViewById(R.id.smart_networking_opened_gv);
        view_01 = (View)findViewById(R.id.view_01);
        smart_networking_not_open_1 = (TextView)findViewById(R.id.smart_networking_not_open_1);
        smart_networking_not_open_gv = (MyListView)findViewById(R.id.smart_networking_not_open_gv);

        // convert is called for each visible row and delegates to the shared setItemView.
        adapterOpened = new CommonAdapter<SmartNetworkingEntity>(this, R.layout.item_speed_up_service_list) {

            @Override
            protected void convert(BaseAdapterHelper helper, SmartNetworkingEntity speedUpEntity) {
                setItemView(helper, speedUpEntity);
            }
        };
        smart_networking_opened_gv.setAdapter(adapterOpened);
        smart_networking_opened_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opened platforms go straight to the management screen.
                SmartNetworkingEntity item = adapterOpened.getItem(position);
                itemClick(item);

            }
        });

        adapterNotOpen = new CommonAdapter<SmartNetworkingEntity>(this, R.layout.item_speed_up_service_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, SmartNetworkingEntity speedUpEntity) {
                setItemView(helper, speedUpEntity);
            }

        };
        smart_networking_not_open_gv.setAdapter(adapterNotOpen);
        smart_networking_not_open_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Allows at most one opened platform: with one row already opened, a tap here
                // shows a confirm dialog and returns without starting any screen.
                if(smart_networking_opened_gv.getCount() >=1){
                    DialogUtil.showSingleConfirmDialog("暂时只支持开启一个智能组网", "确定", SmartNetworkingActivity.this,null);
                    return;
                }
                SmartNetworkingEntity item = adapterNotOpen.getItem(position);
                itemClick(item);
            }
        });

    }


    private void itemClick(SmartNetworkingEntity entity){
        Intent intent = new Intent(this, SmartNetworkingManageActivity.class);
        // The entity is handed to the management screen under the "entity" key; a RESULT_OK return
        // triggers a reload.
        intent.putExtra("entity",entity);
        startActivityForResult(intent, REQUEST_SPEED_UP_DETAIL);
    }

    /**
     * Binds one row: the icon loaded from the entity's image URL, plus its name and description
     * text.
     */
    private void setItemView(BaseAdapterHelper helper, SmartNetworkingEntity baseEntity) {
        Log.i("SpeedUpActivity", "====================" + baseEntity);



        helper.setImageUrl(R.id.iv_icon,baseEntity.getImg());
        helper.setText(R.id.tv_name, baseEntity.getName());
        helper.setText(R.id.tv_desc, baseEntity.getDesc());
    }

    @Override
    protected void clickEvents() {

    }

    public void loadData(){
        SmartNetworkingQueryRequest request = new SmartNetworkingQueryRequest();
        // The loid comes from shared preferences and falls back to an empty string.
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid",""));

        addSubscription(getSDNHttpService().elinkPlatfortList(request), new HttpCallback<SmartNetworkingQueryResponse>(this) {
            @Override
            public void onLaunch() {
                if(isDialog) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(SmartNetworkingQueryResponse response) {
                // New lists are built on each response so replaceAll swaps the whole content of
                // each adapter.
                List<SmartNetworkingEntity> openedList = new ArrayList<>();
                List<SmartNetworkingEntity> notOpenedList = new ArrayList<>();
                for(SmartNetworkingEntity entity: response.platformList){
                    // Only the exact string "0" counts as not opened; any other status, including
                    // null, lands in the opened list, because "0".equals(null) is false.
                    if("0".equals(entity.getStatus())){//未开启
                        notOpenedList.add(entity);
                    }else{
                        openedList.add(entity);
                    }
                }
                // Both adapters are replaced together, so the one-opened check in the not-opened
                // click handler reflects the latest response.
                adapterNotOpen.replaceAll(notOpenedList);
                adapterOpened.replaceAll(openedList);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                // Resets the flag so the next reload from onActivityResult or a direct call shows
                // the dialog again.
                isDialog = true;
                dismissLoadingDialog();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the management screen reloads; a cancelled return leaves the lists
        // as they are.
        if(requestCode == REQUEST_SPEED_UP_DETAIL && resultCode == RESULT_OK){
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops bus events from reaching this destroyed activity.
        RxBus.get().unregister("updateNetWorking", message);
        super.onDestroy();
    }

}
