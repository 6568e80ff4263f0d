/*
 * Shows one acceleration service handed in by the intent, lets the user choose how it is
 * accelerated, and orders or cancels it on the server. initViews binds the views and attaches an
 * empty option list, then asks the server which IPs the platform has ordered; that reply decides
 * which of the three options (all targets, category, custom) are listed. Picking the category or
 * custom option opens a child screen, and its result replaces speedAddresses or customSpeedUps.
 * The confirm button either sends an add request built from the chosen option and those lists, or
 * sends a delete request carrying the server's type when the service is enabled.
 */
package com.zalvafen.smarthome.ui.sdn.speed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.bean.sdn.request.DisableSpeedUpServiceParams;
import com.zalvafen.smarthome.bean.sdn.request.SpeedUpIpSettingRequest;
import com.zalvafen.smarthome.bean.sdn.request.SpeedUpServiceParams;
import com.zalvafen.smarthome.bean.sdn.response.QueryAccPlatResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.net.sdn.SDNRetrofitManager;
import com.zalvafen.smarthome.ui.sdn.speed.adapter.SpeedUpChoiceAdapter;
import com.zalvafen.smarthome.ui.sdn.speed.entity.CustomSpeedUp;
import com.zalvafen.smarthome.ui.sdn.speed.entity.SpeedAddress;
import com.zalvafen.smarthome.ui.sdn.speed.entity.SpeedUpChoiceItem;
import com.zalvafen.smarthome.ui.sdn.speed.entity.SpeedUpServiceEntity;
import com.zalvafen.smarthome.utils.DensityUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.LogUtils;
import com.zalvafen.smarthome.utils.SpUtils;
import com.zalvafen.smarthome.utils.ToastUtils;
import com.zalvafen.smarthome.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 定向加速详情
 */
public class SpeedUpControlActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key under which the caller must put the SpeedUpServiceEntity parcelable that initViews
     * reads; every later method uses speedUpService without a null check.
     */
    public static final String EXTRA_SPEED_UP_INFO = "speedUpInfo";
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;
    /**
     * Service shown on this screen; its status drives the initial view, and isEnabled drives
     * whether confirm adds or deletes.
     */
    SpeedUpServiceEntity speedUpService;
    /**
     * Targets the server already holds for type 2 or 3 orders, passed to both child screens as the
     * current selection; replaced wholesale in getData, not merged.
     */
    private ArrayList<String> selectedAddress = new ArrayList<>();
    /**
     * Custom targets returned by CustomSpeedUpActivity under request 8201; enableSpeedUp sends
     * their non-empty names for type 3.
     */
    ArrayList<CustomSpeedUp> customSpeedUps = new ArrayList<>();
    /**
     * Category addresses returned by SpeedAddressActivity under request 4105; enableSpeedUp sends
     * them unchanged for type 2.
     */
    ArrayList<String> speedAddresses = new ArrayList<>();
    TextView tvName, tvDesc, tvStatus, tvTotalAmount;
    LinearLayout llPrice;
    RelativeLayout rlStatus;
    Button btnConfirm;
    ImageView ivIcon;

    MyListView lvSpeedUpList, speedUpAddress;
    ImageButton btnAdd;
    EditText etTarget;
    TextView speedUpType;

    //自定义适配器
    private SpeedUpChoiceAdapter adapter;
    /**
     * Categories offered by the platform, set by getData and turned into SpeedAddress items when
     * the category option is tapped.
     */
    private List<QueryAccPlatResponse.ApComm> apComms;
    private QueryAccPlatResponse.AccPlatIps ips;
    /**
     * Type string from the server reply, kept so disableSpeedUp can send it back; the int named
     * type in enableSpeedUp is a local and never updates this field.
     */
    private String type;


    @Override
    protected void initViews() {
        // The order below matters: initView creates the adapter in getInitData, and getData's
        // success callback calls adapter.notifyData, so the adapter must exist before the request
        // is started.
        speedUpService = getIntent().getExtras().getParcelable(EXTRA_SPEED_UP_INFO);
        initToolbar();
        initView();
        getData();
    }

    /**
     *
     * 初始化顶部
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        right_title = (TextView) findViewById(R.id.right_title);
        toolbar_title.setText("定向加速");
        right_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        rlStatus = (RelativeLayout) findViewById(R.id.rl_status);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        lvSpeedUpList = (MyListView) findViewById(R.id.lv_speed_up_list);
        btnAdd = (ImageButton) findViewById(R.id.btn);
        etTarget = (EditText) findViewById(R.id.et_target);
        speedUpType = (TextView) findViewById(R.id.speed_up_type);
        speedUpAddress = (MyListView) findViewById(R.id.speed_up_address_list);
        btnConfirm.setOnClickListener(this);

        Glide.with(getApplicationContext()).load(speedUpService.getImg()).into(ivIcon);
        tvName.setText(speedUpService.getName());
        tvDesc.setText(speedUpService.getDesc());
        Drawable dotDrawable;
        // Status "0" shows the red dot and the not-ordered text; any other value, null included,
        // shows the green dot and switches the confirm button to cancel mode.
        if ("0".equals(speedUpService.getStatus())) {
            speedUpType.setText("请选择加速类型");
            dotDrawable = getResources().getDrawable(R.mipmap.ic_red_dot);
            tvStatus.setText("未订购服务");
        } else {
            speedUpType.setText("您选择的加速类型");
            dotDrawable = getResources().getDrawable(R.mipmap.ic_green_dot);
            tvStatus.setText("已订购服务");
            setDisableServiceView();
        }
        // setCompoundDrawables draws a drawable only within its bounds, so they are set to its
        // minimum size first; a null drawable simply leaves the left slot empty.
        if (dotDrawable != null) {
            dotDrawable.setBounds(0, 0, dotDrawable.getMinimumWidth(), dotDrawable.getMinimumHeight());
        }
        tvStatus.setCompoundDrawables(dotDrawable, null, null, null);
        tvStatus.setCompoundDrawablePadding(DensityUtil.dip2px(this, 4));
        getInitData();
    }

    /**
     * 设置已经订购时候的视图
     */
    private void setDisableServiceView() {
        // Hides the price row and shows the status row, and restyles the confirm button red with
        // the cancel text; the click still goes through submit, which checks isEnabled rather than
        // this view state.
        llPrice.setVisibility(View.GONE);
        rlStatus.setVisibility(View.VISIBLE);
        btnConfirm.setBackgroundResource(R.drawable.bg_red_btn);
        btnConfirm.setText("取消业务");
    }

    @Override
    protected void clickEvents() {

    }

    /**
     * Attaches an adapter with no items, so the list stays empty until getData succeeds. Tapping a
     * row records it as the choice that enableSpeedUp later reads, then opens a child screen for
     * option values 2 or 3; value 1 only records the choice.
     */
    private void getInitData() {
        List<SpeedUpChoiceItem> listChoiceItem = new ArrayList<>();

        adapter = new SpeedUpChoiceAdapter(this, listChoiceItem);
        speedUpAddress.setAdapter(adapter);
        speedUpAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setChoice(position);
                // Switches on the item's value string, not its position, because getData can list
                // a single option at position 0 whose value is 2 or 3.
                switch (adapter.getItem(position).getValue()) {
                    case "2":
                        Intent intent_select = new Intent(SpeedUpControlActivity.this, SpeedAddressActivity.class);
                        ArrayList<SpeedAddress> lists = new ArrayList<>();
                        // Each platform category becomes a SpeedAddress whose address is the
                        // target code, whose name is the target name, and whose speed type is 2.
                        // This runs only after getData has succeeded, since the list has no rows
                        // before that.
                        for (int i = 0; i < apComms.size(); i++) {
                            SpeedAddress item = new SpeedAddress();
                            QueryAccPlatResponse.ApComm apComm = apComms.get(i);
                            item.setId(apComm.getId());
                            item.setSpeedAddress(apComm.getTargetCode());
                            item.setSpeedName(apComm.getTargetName());
                            item.setSpeedType(2);
                            lists.add(item);
                        }

                        intent_select.putParcelableArrayListExtra("lists", lists);
                        intent_select.putStringArrayListExtra("selectedAddress", selectedAddress);
                        intent_select.putStringArrayListExtra("speedAddresses", speedAddresses);
                        // Request 4105 is paired in onActivityResult with result code 4112, and
                        // 8201 below with 8208; any other result code leaves the stored lists
                        // unchanged.
                        startActivityForResult(intent_select, 4105);
                        break;

                    case "3":
                        Intent intent_custom = new Intent(SpeedUpControlActivity.this, CustomSpeedUpActivity.class);
                        intent_custom.putStringArrayListExtra("selectedAddress", selectedAddress);
                        intent_custom.putParcelableArrayListExtra("customSpeedUps", customSpeedUps);
                        startActivityForResult(intent_custom, 8201);
                        break;
                }

            }

        });
    }

    /**
     * Posts the stored loid, defaulting to empty, together with the platform key. The reply's
     * apComm list and ips object fill apComms, ips and type and rebuild the option list.
     */
    public void getData() {
        SpeedUpIpSettingRequest params = new SpeedUpIpSettingRequest();
        params.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        params.setPlatformKey(speedUpService.getKey());
        addSubscription(SDNRetrofitManager.getInstance().createService().getPlatformOrderedIps(params), new HttpCallback<QueryAccPlatResponse>(this) {
            @Override
            public void onLaunch() {
                shapeLoadingDialog.show();
            }

            @Override
            public void onSuccess(QueryAccPlatResponse bean) {
                apComms = bean.getApComm();
                ips = bean.getIps();

                List<SpeedUpChoiceItem> listChoiceItem = new ArrayList<>();

                type = ips.getType();
                // Null or empty type, and any value other than 1, 2 or 3, lists all three options;
                // types 1, 2 or 3 list only that option. Each category or custom option carries a
                // fixed SpeedAddress or CustomSpeedUp object set here.
                if (ips.getType() == null || ips.getType().equals("")) {
                    SpeedUpChoiceItem item1 = new SpeedUpChoiceItem();
                    item1.setName("对所有目标地址加速");
                    item1.setValue("1");
                    listChoiceItem.add(item1);

                    SpeedUpChoiceItem item2 = new SpeedUpChoiceItem();
                    item2.setName("选择类别加速");
                    item2.setValue("2");
                    SpeedAddress address = new SpeedAddress();
                    address.setSpeedName("国际视频");
                    address.setSpeedType(1);
                    address.setSpeedAddress("127.0.0.1");
                    item2.setSpeedAddress(address);
                    listChoiceItem.add(item2);

                    SpeedUpChoiceItem item3 = new SpeedUpChoiceItem();
                    item3.setName("自定义加速");
                    item3.setValue("3");
                    CustomSpeedUp customSpeedUp = new CustomSpeedUp();
                    customSpeedUp.setSpeedUpName("10.132.11.229");
                    customSpeedUp.setSpeedUpType("1");
                    item3.setCustomSpeedUp(customSpeedUp);
                    listChoiceItem.add(item3);
                } else if (ips.getType().equals("1")) {
                    SpeedUpChoiceItem item1 = new SpeedUpChoiceItem();
                    item1.setName("对所有目标地址加速");
                    item1.setValue("1");
                    listChoiceItem.add(item1);
                } else if (ips.getType().equals("2")) {

                    // For an existing category or custom order, the server's targets become the
                    // selection handed to the child screens.
                    selectedAddress = ips.getTargets();

                    SpeedUpChoiceItem item2 = new SpeedUpChoiceItem();
                    item2.setName("选择类别加速");
                    item2.setValue("2");
                    SpeedAddress address = new SpeedAddress();
                    address.setSpeedName("国际视频");
                    address.setSpeedType(1);
                    address.setSpeedAddress("127.0.0.1");
                    item2.setSpeedAddress(address);
                    listChoiceItem.add(item2);
                } else if (ips.getType().equals("3")) {
                    selectedAddress = ips.getTargets();

                    SpeedUpChoiceItem item3 = new SpeedUpChoiceItem();
                    item3.setName("自定义加速");
                    item3.setValue("3");
                    CustomSpeedUp customSpeedUp = new CustomSpeedUp();
                    customSpeedUp.setSpeedUpName("10.132.11.229");
                    customSpeedUp.setSpeedUpType("1");
                    item3.setCustomSpeedUp(customSpeedUp);
                    listChoiceItem.add(item3);
                } else {
                    SpeedUpChoiceItem item1 = new SpeedUpChoiceItem();
                    item1.setName("对所有目标地址加速");
                    item1.setValue("1");
                    listChoiceItem.add(item1);

                    SpeedUpChoiceItem item2 = new SpeedUpChoiceItem();
                    item2.setName("选择类别加速");
                    item2.setValue("2");
                    SpeedAddress address = new SpeedAddress();
                    address.setSpeedName("国际视频");
                    address.setSpeedType(1);
                    address.setSpeedAddress("127.0.0.1");
                    item2.setSpeedAddress(address);
                    listChoiceItem.add(item2);

                    SpeedUpChoiceItem item3 = new SpeedUpChoiceItem();
                    item3.setName("自定义加速");
                    item3.setValue("3");
                    CustomSpeedUp customSpeedUp = new CustomSpeedUp();
                    customSpeedUp.setSpeedUpName("10.132.11.229");
                    customSpeedUp.setSpeedUpType("1");
                    item3.setCustomSpeedUp(customSpeedUp);
                    listChoiceItem.add(item3);
                }
                // notifyData replaces the adapter's items with the list built here.
                adapter.notifyData(listChoiceItem);
            }

            @Override
            public void onFailure(String error) {
                // On failure the option list stays empty, so there is nothing to choose and
                // enableSpeedUp cannot send a valid type.
                ToastUtils.show(SpeedUpControlActivity.this, "获取加速信息失败", 1000);
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog opened in onLaunch, on both success and failure.
                shapeLoadingDialog.dismiss();
            }
        });
    }

    /**
     * 提交开通或关闭定向加速
     */
    public void submit() {
        // Branches on the entity's isEnabled flag, not on the status string that initView uses for
        // the display.
        if (speedUpService.isEnabled()) {
            disableSpeedUp();
        } else {
            enableSpeedUp();
        }
    }

    /**
     * 开通定向加速
     */
    private void enableSpeedUp() {
        // Builds the add request from loid, platform key, the chosen type and its targets. The
        // request is not sent when a category or custom option has no targets.
        SpeedUpServiceParams speedUpParams = new SpeedUpServiceParams();
        speedUpParams.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        speedUpParams.setPlatformKey(speedUpService.getKey());
        // The request type is the value of the chosen list item. With no valid choice it is the
        // list position plus one.
        int choice = adapter.getChoice();
        // Example: when the server's type is 3, the list holds only the custom row at position 0,
        // and choosing it gives type 3 from its value, not 1 from its position. If getChoice
        // returns -1, type becomes 0.
        int type = choice >= 0 && choice < adapter.getCount() ? Integer.parseInt(adapter.getItem(choice).getValue()) : choice + 1;
        speedUpParams.setType(type + "");
        List<String> targets = new ArrayList<>();
        // Type 1 sends no targets, type 2 copies speedAddresses, and type 3 collects the custom
        // names. Any other type, such as 0, adds nothing.
        switch (type) {
            case 1:
                break;
            case 2:
                for (int i = 0; i < speedAddresses.size(); i++) {
                    targets.add(speedAddresses.get(i));
                }
                break;
            case 3:
                //取出自定义加速的地址
                for (int i = 0; i < customSpeedUps.size(); i++) {
                    // Custom rows whose name is the empty string are skipped, so three rows with
                    // one left blank send two targets.
                    if (!customSpeedUps.get(i).getSpeedUpName().equals("")) {
                        targets.add(customSpeedUps.get(i).getSpeedUpName());
                    }
                }
                break;
        }

        // Any type other than 1 with no targets stops here. Types 2 and 3 show a hint, and any
        // other type, such as 0, returns without a message.
        if (type != 1 && targets.size() <= 0) {
            if (type == 2) {
                ToastUtils.show(this, "请选择加速类别", 1000);
            } else if (type == 3) {
                ToastUtils.show(this, "请填写加速地址", 1000);
            }

            return;
        }

        speedUpParams.setTargets(targets);

        addSubscription(SDNRetrofitManager.getInstance().createService().addAccBus(speedUpParams), new HttpCallback<BaseResponse>(this) {
            @Override
            public void onLaunch() {
                shapeLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseResponse bean) {
                // Both the success and the failure dialog set RESULT_OK and finish, so the caller
                // gets RESULT_OK whatever the outcome, and only after the user taps the dialog's
                // button.
                DialogUtil.showSingleConfirmDialog("恭喜你, 下单成功", "确定", SpeedUpControlActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpeedUpControlActivity.this.setResult(RESULT_OK);
                        SpeedUpControlActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                DialogUtil.showSingleConfirmDialog("下单失败", "确定", SpeedUpControlActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpeedUpControlActivity.this.setResult(RESULT_OK);
                        SpeedUpControlActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFinish() {
                shapeLoadingDialog.dismiss();
            }
        });
    }


    /**
     * 取消定向加速
     */
    private void disableSpeedUp() {
        // Sends the type string that getData stored from the server, so a correct delete relies on
        // that query having completed first; the screen's choice and lists are not sent.
        DisableSpeedUpServiceParams disableSpeedUpServiceParams = new DisableSpeedUpServiceParams();
        disableSpeedUpServiceParams.setLoid(SpUtils.getInstance(getApplicationContext()).getString("loid", ""));
        disableSpeedUpServiceParams.setPlatformKey(speedUpService.getKey());
        disableSpeedUpServiceParams.setType(type);

        addSubscription(SDNRetrofitManager.getInstance().createService().delAccBus(disableSpeedUpServiceParams), new HttpCallback<BaseResponse>(this) {
            @Override
            public void onLaunch() {
                shapeLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseResponse bean) {
                // As with ordering, success and failure both close the screen with RESULT_OK after
                // the dialog is confirmed.
                DialogUtil.showSingleConfirmDialog("取消业务成功", "确定", SpeedUpControlActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpeedUpControlActivity.this.setResult(RESULT_OK);
                        SpeedUpControlActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                DialogUtil.showSingleConfirmDialog("取消业务失败", "确定", SpeedUpControlActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpeedUpControlActivity.this.setResult(RESULT_OK);
                        SpeedUpControlActivity.this.finish();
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
        // Only btn_confirm gets this listener in initView; the R.id.btn case runs only if some
        // other code registers the listener on that button.
        switch (v.getId()) {
            case R.id.btn_confirm:
                submit();
                break;
            case R.id.btn:
                // Empty input shows a hint; non-empty input only clears the field.
                if (TextUtils.isEmpty(etTarget.getText().toString())) {
                    ToastUtils.show(this, "请填写加速目标", 1000);
                } else {
                    etTarget.setText("");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned data from the custom screen replaces customSpeedUps, and a null intent empties
        // it. If the extra is missing, the field becomes whatever getParcelableArrayListExtra
        // returns for a missing key.
        if (requestCode == 8201 && resultCode == 8208) {

            if (data == null) {
                customSpeedUps.clear();
                return;
            }

            customSpeedUps = data.getParcelableArrayListExtra("CustomSpeedUp");
            LogUtils.d("==========customSpeedUps========" + customSpeedUps);
        } else if (requestCode == 4105 && resultCode == 4112) {

            if (data == null) {
                speedAddresses.clear();
                return;
            }

            speedAddresses = data.getStringArrayListExtra("address_up");
            LogUtils.d("==========address_up========" + speedAddresses);
        }
    }

    /**
     * Layout that must contain every view id looked up in initToolbar and initView; a missing id
     * would leave that field null and make the first call on it throw.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_up_control;
    }
}
