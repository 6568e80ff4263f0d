/*
 * Shows one business received as the parcelable "businessType" extra and lets the user pause it or
 * start it again. initViews reads the extra first, because the toolbar title and every view
 * binding depend on it. A button tap on a key starting with "VOIP" only shows a notice. Any other
 * key first queries the gateway status, and only when the gateway reports 1 does it send a
 * busOpenStop request whose operation is the opposite of the current useStatus. On success, a
 * confirmation dialog's button sets RESULT_OK and finishes, handing control back to the list
 * screen.
 */
package com.zalvafen.smarthome.ui.sdn.business;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.request.BusinessIsPauseReq;
import com.zalvafen.smarthome.bean.sdn.request.DeviceStatusRequest;
import com.zalvafen.smarthome.bean.sdn.response.BusinessIsPauseRes;
import com.zalvafen.smarthome.bean.sdn.response.DeviceStatusResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.ui.sdn.business.entity.BusinessTypeEntity;
import com.zalvafen.smarthome.utils.DensityUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.LogUtils;
import com.zalvafen.smarthome.utils.SpUtils;

public class ChinaNetBusinessControlActivity extends SDNBaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;

    ImageView ivIcon;
    TextView name;
    TextView tvStatus;
    TextView tvTotalAmount;
    LinearLayout llPrice;
    RelativeLayout rlStatus;
    TextView btnConfirm;

    /**
     * Filled in initViews from the intent extra; initView returns early when it is null, leaving
     * the views at their layout defaults.
     */
    BusinessTypeEntity businessType;

    /**
     * Must match the key ChinaNetBusinessActivity uses with putExtra, "businessType".
     */
    public static final String EXTRA_BUSINESS_TYPE = "businessType";

    @Override
    public int getLayoutId() {
        return R.layout.activity_china_net_business_control;
    }

    @Override
    protected void clickEvents() {
    }

    @Override
    protected void initViews() {
        // Must come before initToolbar and initView, which both read businessType.
        businessType = getIntent().getExtras().getParcelable(EXTRA_BUSINESS_TYPE);
        LogUtils.d("businessType: " + businessType);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText(businessType.getTitle());
        right_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 显示返回键(在toolbar中设置)
        getSupportActionBar().setDisplayShowTitleEnabled(false);// 不显示title(可通过toolbar.setTitle被替代)
    }

    private void initView() {
        name = (TextView) findViewById(R.id.name);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        rlStatus = (RelativeLayout) findViewById(R.id.rl_status);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        // The click listener is attached before the null check, so the button is wired even when
        // no business was passed.
        btnConfirm.setOnClickListener(this);
        LogUtils.d("businessType 2:"  + businessType);
        if (businessType == null) {
            return;
        }
        Glide.with(this).load(businessType.getImgUrl()).into(ivIcon);
        name.setText(businessType.getName());
        Drawable dot;
        // useStatus 0 means paused (red dot). Any other value means running (green dot) and
        // switches the layout into pause mode.
        if (businessType.getUseStatus() == 0) {
            dot = getResources().getDrawable(R.mipmap.ic_red_dot);
            tvStatus.setText("业务已暂停");
        } else {
            dot = getResources().getDrawable(R.mipmap.ic_green_dot);
            tvStatus.setText("业务已开启");
            setDisableServiceView();
        }
        // setCompoundDrawables uses the drawable's own bounds, so without setBounds the dot would
        // have zero size and not appear.
        if (dot != null) {
            dot.setBounds(0, 0, dot.getMinimumWidth(), dot.getMinimumHeight());
        }
        tvStatus.setCompoundDrawables(dot, null, null, null);
        // 4 dp converted to pixels for the current screen density.
        tvStatus.setCompoundDrawablePadding(DensityUtil.dip2px(getApplicationContext(), 4));
    }

    /**
     * Running-business layout: hides the price block, shows the status row and restyles the button
     * as a red pause button.
     */
    private void setDisableServiceView() {
        llPrice.setVisibility(View.GONE);
        rlStatus.setVisibility(View.VISIBLE);
        btnConfirm.setBackgroundResource(R.drawable.bg_red_btn);
        btnConfirm.setTextColor(getResources().getColor(R.color.white));
        btnConfirm.setText("暂停业务");
    }

    @Override
    public void onClick(View v) {
        // Keys beginning with "VOIP" are voice services; they get an informational dialog and no
        // request is sent.
        if (businessType != null && businessType.getKey().startsWith("VOIP")) {
            DialogUtil.showSingleConfirmDialog("语音业务暂不支持该操作", "确定", this, null);
        } else {
            queryDeviceStatus();
        }
    }

    /**
     * Checks the gateway status first, so the pause or start request goes out only while the
     * gateway is online.
     */
    private void queryDeviceStatus(){
        DeviceStatusRequest request = new DeviceStatusRequest();
        request.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid",""));
        addSubscription(getSDNHttpService().deivceStatus(request), new HttpCallback<DeviceStatusResponse>(this){
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(DeviceStatusResponse result) {
                // Only a status of exactly 1 proceeds. Any other value, for example 0, shows the
                // offline dialog and sends nothing.
                if (result.getDeviceStaus() == 1) {
                    openOrCloseBuss();
                }else {
                    DialogUtil.showSingleConfirmDialog("网关离线，该操作不支持", "确定", ChinaNetBusinessControlActivity.this, null);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    private void openOrCloseBuss() {
        final BusinessIsPauseReq req = new BusinessIsPauseReq();
        req.setBusKey(businessType.getKey());
        req.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid",""));
        // Inverts the current state: useStatus 0 (paused) sends oper "1" to start, and any other
        // value sends "0" to pause. req is final so the callbacks can read oper back.
        req.setOper((businessType.getUseStatus() == 0)? "1" : "0");
        req.setUserName(SpUtils.getInstance(getApplicationContext()).getString("user_name",""));
        addSubscription(getSDNHttpService().busOpenStop(req), new HttpCallback<BusinessIsPauseRes>(this) {
            @Override
            public void onLaunch() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BusinessIsPauseRes result) {
                LogUtils.d("============result===========" + result);
                // The success message is chosen from the oper that was sent, not from a field of
                // the response.
                DialogUtil.showSingleConfirmDialog("1".equals(req.getOper())? "恭喜你, 业务已启用" : "恭喜你, 业务已暂停",
                        "确定",
                        ChinaNetBusinessControlActivity.this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // RESULT_OK plus finish returns to ChinaNetBusinessActivity, whose
                                // onResume then reloads the list with the new status.
                                ChinaNetBusinessControlActivity.this.setResult(RESULT_OK);
                                ChinaNetBusinessControlActivity.this.finish();
                            }
                        });
            }

            @Override
            public void onFailure(String errorMsg) {
                // The failure message also depends on the direction: a failed start and a failed
                // pause get different messages.
                if ("1".equals(req.getOper())) {
                    DialogUtil.showSingleConfirmDialog("业务开启失败，请联系客服热线：10000","确定", ChinaNetBusinessControlActivity.this, null);
                } else {
                    DialogUtil.showSingleConfirmDialog("业务暂停失败","确定", ChinaNetBusinessControlActivity.this, null);
                }
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }
}
