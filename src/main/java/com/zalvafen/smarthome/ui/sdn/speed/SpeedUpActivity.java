/*
 * Lists speed-up platforms fetched from the server in two lists, one for platforms not yet opened
 * and one for platforms already opened, and opens a detail screen for a tapped platform. initViews
 * runs in a fixed order: views are looked up, then adapters and click handlers are attached, then
 * loadData fetches the platform list, whose success callback feeds both adapters. A loading dialog
 * is shown when the request starts and dismissed when it finishes. Tapping an unopened platform is
 * refused while the opened list holds any item. A RESULT_OK return from the detail screen triggers
 * a fresh load.
 */
package com.zalvafen.smarthome.ui.sdn.speed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.sdn.request.SpeedUpListRequest;
import com.zalvafen.smarthome.bean.sdn.response.SpeedUpServiceResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.net.sdn.SDNRetrofitManager;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.BaseAdapterHelper;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.CommonAdapter;
import com.zalvafen.smarthome.ui.sdn.speed.entity.SpeedUpServiceEntity;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 定向加速
 */

public class SpeedUpActivity extends BaseActivity {
    MyListView gvNotOpen;
    TextView tvOpened;
    MyListView gvOpened;
    TextView tv_not_open_1;

    /**
     * Holds the opened platforms; its item count also gates taps on the unopened list.
     */
    private CommonAdapter<SpeedUpServiceEntity> adapterOpened;
    private CommonAdapter<SpeedUpServiceEntity> adapterNotOpen;


    /**
     * Request code for the detail screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_SPEED_UP_DETAIL = 1;

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;

    private static final int REQUEST_SEARCH = 2;


    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_up;
    }

    @Override
    protected void initViews() {
        initToolbar();
        initView();
        // initData must come before loadData, since the success callback writes into the adapters
        // created there.
        initData();
        loadData();
    }

    @Override
    protected void clickEvents() {

    }

    /**
     * toolbar初始化
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("连接设备");
        right_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initView() {
        gvNotOpen = (MyListView) findViewById(R.id.gv_not_open);
        tvOpened = (TextView) findViewById(R.id.tv_opened);
        gvOpened = (MyListView) findViewById(R.id.gv_opened);
        tv_not_open_1 = (TextView) findViewById(R.id.tv_not_open_1);
    }

    private void initData() {
        // Both adapters use the same row layout and setItemView, so the two lists look alike and
        // differ only in which entities they hold.
        adapterOpened = new CommonAdapter<SpeedUpServiceEntity>(this,
                R.layout.item_speed_up_service_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, SpeedUpServiceEntity item) {
                setItemView(helper, item);
            }
        };
        gvOpened.setAdapter(adapterOpened);
        gvOpened.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter by position and sent straight to the detail
                // screen; taps on opened items have no limit check.
                SpeedUpServiceEntity speedUpServiceEntity = (SpeedUpServiceEntity) adapterOpened.getItem(position);
                itemClick(speedUpServiceEntity);
            }
        });

        // Built in code and inserted into gvOpened's parent right after it, so the message takes
        // the list's place whenever the opened adapter is empty, including before the first load
        // completes.
        TextView emptyView = new TextView(this);
        emptyView.setText("您暂未开通定向加速业务");
        ViewGroup openedParent = (ViewGroup) gvOpened.getParent();
        openedParent.addView(emptyView, openedParent.indexOfChild(gvOpened) + 1);
        gvOpened.setEmptyView(emptyView);


        adapterNotOpen = new CommonAdapter<SpeedUpServiceEntity>(this,
                R.layout.item_speed_up_service_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, SpeedUpServiceEntity item) {
                setItemView(helper, item);
            }
        };
        gvNotOpen.setAdapter(adapterNotOpen);
        gvNotOpen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // only one acceleration platform may be opened at a time
                if (gvOpened.getCount() >= 1) {
                    ToastUtils.show(SpeedUpActivity.this,"暂时只能支持开启一个加速平台",1000);
                    return;
                }
                SpeedUpServiceEntity speedUpServiceEntity = (SpeedUpServiceEntity) adapterNotOpen.getItem(position);
                itemClick(speedUpServiceEntity);
            }
        });

        Drawable drawable = getResources().getDrawable(R.mipmap.btn_jiasu_sousuo);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
    }

    private void itemClick(SpeedUpServiceEntity item) {
        // The entity travels as the "speedUpInfo" extra; the screen is started for a result so
        // that a change made there can refresh this one.
        Intent intent = new Intent(this, SpeedUpControlNewActivity.class);
        intent.putExtra("speedUpInfo", item);
        startActivityForResult(intent, REQUEST_SPEED_UP_DETAIL);
    }

    private void setItemView(BaseAdapterHelper helper, SpeedUpServiceEntity item) {
        Log.i("SpeedUpActivity", "====================" + item);
        // The icon is loaded from the entity's image URL, and its name and description are set as
        // text.
        helper.setImageUrl(R.id.iv_icon, item.getImg());
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_desc, item.getDesc());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as a cancelled detail screen, leaves the lists as
        // they are.
        if (requestCode == REQUEST_SPEED_UP_DETAIL && resultCode == RESULT_OK) {
            loadData();
        } else if (requestCode == REQUEST_SPEED_UP_DETAIL && resultCode == RESULT_OK) {
            loadData();
        }
    }

    private int getImageRes(SpeedUpServiceEntity item) {
        return 0;
    }

    private void loadData() {

        SpeedUpListRequest request = new SpeedUpListRequest();
        // The request carries the "loid" stored in preferences, or an empty string when none is
        // saved.
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        // The call is handed to addSubscription together with the callback that shows and hides
        // the dialog and splits the result.
        addSubscription(SDNRetrofitManager.getInstance().createService()
                        .accPlatfortList(request),
                new HttpCallback<SpeedUpServiceResponse>(this) {
                    @Override
                    public void onLaunch() {
                        SpeedUpActivity.this.shapeLoadingDialog.show();
                    }

                    @Override
                    public void onSuccess(SpeedUpServiceResponse response) {
                        // New lists are built on each response, so a reload replaces what the
                        // adapters showed instead of adding to it.
                        List<SpeedUpServiceEntity> openedList = new ArrayList<>();
                        List<SpeedUpServiceEntity> notOpenList = new ArrayList<>();
                        // status "0" means the platform is not opened yet
                        for (SpeedUpServiceEntity item : response.platformList) {
                            // Comparing with "0".equals avoids a null status throwing; such items,
                            // like any value other than "0", land in the opened list. For example,
                            // statuses "0", "1" and "2" give one unopened and two opened
                            // platforms.
                            if ("0".equals(item.getStatus())) {
                                notOpenList.add(item);
                            } else {
                                openedList.add(item);
                            }
                        }
                        // The unopened list is filled first; the opened adapter's new count then
                        // decides whether later taps on the unopened list are allowed.
                        adapterNotOpen.replaceAll(notOpenList);
                        adapterOpened.replaceAll(openedList);
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the dialog shown in onLaunch.
                        SpeedUpActivity.this.shapeLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }
}
