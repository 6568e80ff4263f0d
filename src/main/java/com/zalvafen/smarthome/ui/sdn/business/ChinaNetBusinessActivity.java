/*
 * Lists the telecom businesses for the stored loid and user name, split into a not-opened list and
 * an opened list. Each onResume sends a busList request through addSubscription, and onSuccess
 * sorts the returned items by status into two adapters, showing or hiding each list's header
 * label. Tapping an opened row launches ChinaNetBusinessControlActivity for a result, with the
 * entity passed as the "businessType" extra. Tapping a not-opened row only shows a toast. When the
 * control screen finishes, onResume runs again and refetches the lists.
 */
package com.zalvafen.smarthome.ui.sdn.business;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.request.BusinessListRequest;
import com.zalvafen.smarthome.bean.sdn.response.BusinessListResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.ui.sdn.business.entity.BusinessTypeEntity;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.BaseAdapterHelper;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.CommonAdapter;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ChinaNetBusinessActivity extends SDNBaseActivity {

    /**
     * Request code for the detail screen launch; onActivityResult reacts to a result only when it
     * carries this code.
     */
    private static final int REQUEST_BUSINESS_DETAIL = 1;

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;

    /**
     * Header labels, each shown only when its list has at least one item after a fetch.
     */
    TextView tvOpened;
    TextView tvNotOpen;
    MyListView lvOpened;
    MyListView lvNotOpen;

    /**
     * Both adapters are filled only by the status split in onSuccess.
     */
    private CommonAdapter<BusinessTypeEntity> adapterNotOpen;
    private CommonAdapter<BusinessTypeEntity> adapterOpened;

    @Override
    public int getLayoutId() {
        return R.layout.activity_china_net_business;
    }

    @Override
    protected void clickEvents() {
    }

    @Override
    protected void initViews() {
        initToolbar();
        initView();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("电信业务");
        right_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 显示返回键(在toolbar中设置)
        getSupportActionBar().setDisplayShowTitleEnabled(false);// 不显示title(可通过toolbar.setTitle被替代)
    }

    private void initView(){
        tvOpened = (TextView) findViewById(R.id.tv_opened);
        tvNotOpen = (TextView) findViewById(R.id.tv_not_open);
        lvOpened = (MyListView) findViewById(R.id.lv_opened);
        lvNotOpen = (MyListView) findViewById(R.id.lv_not_open);
        // Not-opened rows pass false, so their tv_value is never set from the entity.
        adapterNotOpen = new CommonAdapter<BusinessTypeEntity>(this, R.layout.item_menu_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, BusinessTypeEntity item) {
                setItemView(helper, item, false);
            }
        };
        lvNotOpen.setAdapter(adapterNotOpen);
        // A not-opened row opens no screen here; the tap only shows a toast.
        lvNotOpen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.ShowToast_long(ChinaNetBusinessActivity.this,"该功能暂不支持！");
            }
        });

        adapterOpened = new CommonAdapter<BusinessTypeEntity>(this, R.layout.item_menu_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, BusinessTypeEntity item) {
                setItemView(helper, item, true);
            }
        };
        lvOpened.setAdapter(adapterOpened);
        lvOpened.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resolves to the private startActivity(BusinessTypeEntity) overload below, not
                // Activity.startActivity(Intent), because the argument is an entity.
                startActivity(adapterOpened.getItem(position));
            }
        });
    }

    /**
     * Shared row binder for both lists; the status name goes into tv_value only for opened rows.
     */
    private void setItemView(BaseAdapterHelper helper, BusinessTypeEntity item, boolean isOpened) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setImageUrl(R.id.iv_icon, item.getImgUrl());
        if (isOpened) {
            helper.setText(R.id.tv_value, item.getStatusName());
        }
    }

    private void startNotOpenActivity(BusinessTypeEntity item) {
        Intent intent = new Intent(this, ChinaNetBusinessOpenActivity.class);
        intent.putExtra("businessType", item);
        startActivityForResult(intent, REQUEST_BUSINESS_DETAIL);
    }

    /**
     * Overloads Activity.startActivity by parameter type. It launches for a result, so the
     * RESULT_OK that the control screen sets before finishing reaches onActivityResult with
     * REQUEST_BUSINESS_DETAIL.
     */
    private void startActivity(BusinessTypeEntity item) {
        Intent intent = new Intent(this, ChinaNetBusinessControlActivity.class);
        intent.putExtra("businessType", item);
        startActivityForResult(intent, REQUEST_BUSINESS_DETAIL);
    }

    /**
     * The fetch lives in onResume so the lists reload each time this screen returns to the
     * foreground, including after the control screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 获取全部业务信息
        BusinessListRequest mBusinessListRequest = new BusinessListRequest();
        // Missing preference keys fall back to "", so the request is still sent with empty
        // identifiers.
        mBusinessListRequest.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        mBusinessListRequest.setUserName(SpUtils.getInstance(getApplicationContext()).getString("user_name", ""));
        addSubscription(getSDNHttpService().busList(mBusinessListRequest), new HttpCallback<BusinessListResponse>(this) {
            @Override
            public void onLaunch() {
                shapeLoadingDialog.show();
            }

            @Override
            public void onSuccess(BusinessListResponse result) {
                List<BusinessTypeEntity> lstOpened = new ArrayList<>();
                List<BusinessTypeEntity> lstNotOpen = new ArrayList<>();
                // Only a status of exactly "0" counts as not opened. For example, statuses "0",
                // "1" and "2" give one not-opened item and two opened ones, and a null status also
                // lands in opened because "0".equals(null) is false.
                for (BusinessTypeEntity item : result.busList) {
                    if ("0".equals(item.getStatus())) {
                        lstNotOpen.add(item);
                    } else {
                        lstOpened.add(item);
                    }
                }
                // Hiding an empty list's header keeps a title from showing above an empty list.
                if (lstNotOpen.size() > 0) {
                    tvNotOpen.setVisibility(View.VISIBLE);
                } else {
                    tvNotOpen.setVisibility(View.GONE);
                }
                // replaceAll swaps in the whole new list, so items from the previous fetch do not
                // linger.
                adapterNotOpen.replaceAll(lstNotOpen);
                if (lstOpened.size() > 0) {
                    tvOpened.setVisibility(View.VISIBLE);
                } else {
                    tvOpened.setVisibility(View.GONE);
                }
                adapterOpened.replaceAll(lstOpened);
            }

            @Override
            public void onFailure(String errMsg) {
            }

            @Override
            public void onFinish() {
                shapeLoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or back-pressed detail screen does nothing here; only RESULT_OK for
        // REQUEST_BUSINESS_DETAIL reaches the switch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BUSINESS_DETAIL:
                    loadData();
                    break;
            }
        }
    }

    private void loadData() {
    }
}
