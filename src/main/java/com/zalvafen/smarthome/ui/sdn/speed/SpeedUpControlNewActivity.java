/*
 * Shows one speed-up service received through the launching Intent and lets the user order,
 * cancel, start or pause it over the SDN HTTP API. initViews reads the SpeedUpServiceEntity extra,
 * then builds the toolbar and fills the views, choosing between an unordered and an ordered layout
 * from the entity's status string. Two inputs send requests: the checkbox calls openAccBus or
 * stopAccBus, and the confirm button opens a confirmation dialog that calls addAccBus or delAccBus
 * depending on isEnabled(). Every request sends the stored loid, the service key and type "1",
 * shows a loading dialog while running, and ends in a one-button dialog whose button sets
 * RESULT_OK and finishes the activity, after success and after failure alike.
 */
package com.zalvafen.smarthome.ui.sdn.speed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.bean.sdn.request.DisableSpeedUpServiceParams;
import com.zalvafen.smarthome.bean.sdn.request.SpeedUpServiceParams;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.net.sdn.SDNRetrofitManager;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.ui.sdn.speed.entity.SpeedUpServiceEntity;
import com.zalvafen.smarthome.utils.DensityUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.utils.sdn.DialogSelect;

import java.util.ArrayList;

/**
 * getLayoutId and initViews override SDNBaseActivity, which also supplies addSubscription,
 * getSDNHttpService, shapeLoadingDialog and the loading-dialog helpers used below.
 */
public class SpeedUpControlNewActivity extends SDNBaseActivity implements View.OnClickListener {

    ///////////////////////////////////////////////////////////////////////////
// 成员变量
///////////////////////////////////////////////////////////////////////////
    public static final String EXTRA_SPEED_UP_INFO = "speedUpInfo";

    private Toolbar toolbar;

    private TextView toolbar_title;
    private TextView right_title;
    /**
     * The service shown on this screen; set once in initViews from the Intent and read by the view
     * setup and by every request builder.
     */
    SpeedUpServiceEntity speedUpService;

    private ImageView speed_up_icon;
    private TextView speed_up_name;
    private TextView speed_up_describe;
    private TextView speed_up_status; // 订购状态
    private LinearLayout speed_up_price_layout;
    private TextView speed_up_total_amount_tv; // 总金额

    private RelativeLayout speed_up_check_layout; // 暂停按钮layout
    private CheckBox speed_up_check_box; // 暂停复选框

    private TextView speed_up_confirm; // 确认选择
    ///////////////////////////////////////////////////////////////////////////
// override methods
///////////////////////////////////////////////////////////////////////////

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        // Layout whose ids are looked up in initToolbar and initView.
        return R.layout.activity_speed_up_control_new;
    }

    @Override
    protected void initViews() {
        // Precondition: the starter must put a SpeedUpServiceEntity under EXTRA_SPEED_UP_INFO;
        // getExtras() is dereferenced directly and every later method reads speedUpService, so a
        // missing extra fails here or in initView.
        speedUpService = getIntent().getExtras().getParcelable(EXTRA_SPEED_UP_INFO);
        // Toolbar first, then initView, which needs speedUpService already set for the image,
        // texts and status branch; getData has an empty body.
        initToolbar();
        initView();
        getData();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);

        toolbar_title.setText("定向加速");
        right_title.setVisibility(View.GONE);
        // setSupportActionBar must come before getSupportActionBar() so the back arrow and the
        // hidden built-in title apply to this toolbar; with the built-in title off, toolbar_title
        // is the only heading shown.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initView() {
        speed_up_icon = (ImageView) findViewById(R.id.speed_up_icon);
        speed_up_name = (TextView) findViewById(R.id.speed_up_name);
        speed_up_describe = (TextView) findViewById(R.id.speed_up_describe);
        speed_up_status = (TextView) findViewById(R.id.speed_up_status);
        speed_up_price_layout = (LinearLayout) findViewById(R.id.speed_up_price_layout);
        speed_up_total_amount_tv = (TextView) findViewById(R.id.speed_up_total_amount_tv);
        speed_up_check_layout = (RelativeLayout) findViewById(R.id.speed_up_check_layout);
        speed_up_check_box = (CheckBox) findViewById(R.id.speed_up_check_box);
        speed_up_confirm = (TextView) findViewById(R.id.speed_up_confirm);
        // A click listener rather than a checked-change listener, so the setChecked calls below
        // restore the saved state without firing a request; only a user tap reaches
        // businessStartUsing or businessPause.
        speed_up_check_box.setOnClickListener(myChangeListener);
        speed_up_confirm.setOnClickListener(this);
        // Loaded with the application context, so the request is not bound to this activity's
        // lifecycle; the gray colour fills the icon both while loading and when the image fails.
        Glide.with(this.getApplicationContext())
                .load(speedUpService.getImg())
                .priority(Priority.HIGH)
                .placeholder(R.color.bg_gray)
                .error(R.color.bg_gray)
                .crossFade()
                .into(speed_up_icon);

        speed_up_name.setText(speedUpService.getName());
        speed_up_describe.setText(speedUpService.getDesc());

        Drawable drawable;
        // Status "0" means not ordered: price and checkbox rows are hidden and the button offers
        // to open the service; any other value, null included, takes the ordered branch.
        if ("0".equals(speedUpService.getStatus())) {
            //未订购
            drawable = getResources().getDrawable(R.mipmap.ic_red_dot);
            speed_up_status.setText("未订购业务");
            speed_up_price_layout.setVisibility(View.GONE);
            speed_up_check_layout.setVisibility(View.GONE);
            speed_up_confirm.setText("确认开通");
            speed_up_confirm.setBackgroundResource(R.drawable.bg_blue_btn);
            speed_up_confirm.setTextColor(getResources().getColor(R.color.white));
        } else {
            //已订购
            drawable = getResources().getDrawable(R.mipmap.ic_green_dot);
            speed_up_status.setText("已订购业务");
            setDisableServiceView();
            // In the ordered branch, useStatus "0" leaves the box unticked and any other value
            // ticks it, so the box shows whether the service is in use.
            if ("0".equals(speedUpService.getUseStatus())) {
                // 未启用
                speed_up_check_box.setChecked(false);
            } else {
                // 已启用
                speed_up_check_box.setChecked(true);
            }
        }
        // setCompoundDrawables draws with the drawable's own bounds, which are empty until set, so
        // without setBounds the dot would not appear; a null drawable is passed through and leaves
        // the left slot empty.
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        speed_up_status.setCompoundDrawables(drawable, null, null, null);
        speed_up_status.setCompoundDrawablePadding(DensityUtil.dip2px(this, 4));
    }


    /**
     * 设置已订购业务
     */
    private void setDisableServiceView(){
        // Ordered layout: the price row stays hidden, the pause checkbox row is shown and the
        // button becomes a red cancel action; called only from initView.
        speed_up_price_layout.setVisibility(View.GONE);
        speed_up_check_layout.setVisibility(View.VISIBLE);
        speed_up_confirm.setText("取消业务");
        speed_up_confirm.setBackgroundResource(R.drawable.bg_red_btn);
        speed_up_confirm.setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * checkbox点击监听
     */
    private View.OnClickListener myChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // CheckBox toggles its state before the click listener runs, so isChecked() here is
            // the new state: newly ticked starts use, newly unticked pauses it.
            if (((CheckBox) v).isChecked()){
                businessStartUsing();
                Log.i("myChangeListener", "myChangeListener-----------myChangeListener");
            } else {
                businessPause();
                Log.i("myChangeListener", "myChangeListener-----111111111------myChangeListener");
            }
        }
    };

    /**
     * 暂停业务
     */
    private void businessPause(){
        DisableSpeedUpServiceParams disableSpeedUpServiceParams = new DisableSpeedUpServiceParams();
        // The loid is read from SpUtils under key "loid"; if none is stored, an empty string is
        // sent. Together with the service key and type "1" it makes up the same trio every request
        // in this class sends.
        disableSpeedUpServiceParams.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid",""));
        disableSpeedUpServiceParams.setPlatformKey(speedUpService.getKey());
        disableSpeedUpServiceParams.setType("1");
        addSubscription(getSDNHttpService().stopAccBus(disableSpeedUpServiceParams), new HttpCallback<BaseResponse>(this) {

            @Override
            public void onLaunch() {
                // This request uses the base class's showLoadingDialog and dismissLoadingDialog
                // pair, while the other three show and dismiss shapeLoadingDialog directly;
                // onFinish below hides it again.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                DialogUtil.showSingleConfirmDialog("恭喜你, 业务暂停成功", "确定", SpeedUpControlNewActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both outcomes return RESULT_OK, so the calling screen cannot tell
                        // success from failure by the result code alone.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                DialogUtil.showSingleConfirmDialog("业务暂停失败", "确定", SpeedUpControlNewActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 启用业务
     */
    private void businessStartUsing(){
        SpeedUpServiceParams speedUpServiceParams = new SpeedUpServiceParams();
        speedUpServiceParams.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid",""));
        speedUpServiceParams.setPlatformKey(speedUpService.getKey());
        speedUpServiceParams.setType("1");
        // Targets are sent as an empty list rather than left unset; enableSpeedUp does the same.
        speedUpServiceParams.setTargets(new ArrayList<>());
        // Goes through getSDNHttpService() from the base class, whereas enableSpeedUp and
        // disableSpeedUp build their service through SDNRetrofitManager.
        addSubscription(getSDNHttpService().openAccBus(speedUpServiceParams), new HttpCallback<BaseResponse>(this) {

            @Override
            public void onLaunch() {
                shapeLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                DialogUtil.showSingleConfirmDialog("恭喜你，启用业务成功", "确定", SpeedUpControlNewActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                DialogUtil.showSingleConfirmDialog("启用业务失败", "确定", SpeedUpControlNewActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFinish() {
                shapeLoadingDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is routed here; the checkbox has its own listener.
        switch (v.getId()){
            case R.id.speed_up_confirm:
                submit();
                break;
        }
    }

    public void submit() {
        // The title and the action chosen below both follow isEnabled(), not the status string
        // initView used to pick the layout.
        String title = speedUpService.isEnabled()?"请确认是否取消业务？":"请确认是否开通业务？";
        DialogSelect dialogSelect = new DialogSelect(this, title);
        // The left button has an empty handler, so it sends no request.
        dialogSelect.setOnLiftClickListener(new DialogSelect.OnLiftClickListener() {
            @Override
            public void onLiftClick(View view) {
            }
        });
        dialogSelect.setOnRightClickListener(new DialogSelect.OnRightClickListener() {
            @Override
            public void onRightClick(View view) {
                // isEnabled() is read again when the right button is pressed: enabled leads to
                // delAccBus, otherwise to addAccBus.
                if (speedUpService.isEnabled()) {
                    //取消服务
                    disableSpeedUp();
                } else {
                    //开通服务
                    enableSpeedUp();
                }
            }
        });
        dialogSelect.show();
    }


    private void enableSpeedUp() {
        SpeedUpServiceParams speedUpServiceParams = new SpeedUpServiceParams();
        speedUpServiceParams.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid",""));
        speedUpServiceParams.setPlatformKey(speedUpService.getKey());
        speedUpServiceParams.setType("1");
        speedUpServiceParams.setTargets(new ArrayList<>());
        // addAccBus places the order with the same parameters as businessStartUsing; only the
        // endpoint and the dialog texts differ.
        addSubscription(SDNRetrofitManager.getInstance().createService().addAccBus(speedUpServiceParams), new HttpCallback<BaseResponse>(this) {

            @Override
            public void onLaunch() {
                shapeLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                DialogUtil.showSingleConfirmDialog("恭喜你, 下单成功", "确定", SpeedUpControlNewActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                DialogUtil.showSingleConfirmDialog("下单失败", "确定", SpeedUpControlNewActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFinish() {
                shapeLoadingDialog.dismiss();
            }
        });
    }

    private void disableSpeedUp() {
        DisableSpeedUpServiceParams speedUpServiceParams = new DisableSpeedUpServiceParams();
        speedUpServiceParams.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid",""));
        speedUpServiceParams.setPlatformKey(speedUpService.getKey());
        speedUpServiceParams.setType("1");
        // delAccBus takes the same DisableSpeedUpServiceParams fields as the pause request and
        // differs from it only in the endpoint and the dialog texts.
        addSubscription(SDNRetrofitManager.getInstance().createService().delAccBus(speedUpServiceParams), new HttpCallback<BaseResponse>(this) {

            @Override
            public void onLaunch() {
                shapeLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                DialogUtil.showSingleConfirmDialog("取消业务成功", "确定", SpeedUpControlNewActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                DialogUtil.showSingleConfirmDialog("取消业务失败", "确定", SpeedUpControlNewActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFinish() {
                shapeLoadingDialog.dismiss();
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
// private methods
///////////////////////////////////////////////////////////////////////////
    private void getData() {

    }

}
