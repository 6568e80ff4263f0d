/*
 * Shows the details of one attached network device and lets the user move it onto or off a
 * blacklist with a checkbox. initViews binds the toolbar and views, then fills them from the
 * serialized device and a "type" string in the launching intent's extras. Each toggle of the
 * checkbox builds a request from the stored device and posts it through the shared Retrofit
 * service, with a loading dialog shown while the call is running. Success shows a confirm dialog
 * that returns a result code and closes the screen; failure puts the checkbox back without sending
 * another request and shows the error.
 */
package com.zalvafen.smarthome.ui.sdn.device;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.bean.sdn.request.BlacklistDeviceRequest;
import com.zalvafen.smarthome.bean.sdn.response.MountingDeviceResponse;
import com.zalvafen.smarthome.net.sdn.HttpCallback;
import com.zalvafen.smarthome.net.sdn.SDNRetrofitManager;
import com.zalvafen.smarthome.ui.sdn.base.SDNBaseActivity;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.sdn.AlwaysMarqueeTextView;

public class ConnectionBlackDeviceActivity extends SDNBaseActivity {
    private static final int OPEN_TIME = 1;
    private static final int CLOSE_TIME = 2;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private TextView right_title;
    ImageView device_logo_image;
    TextView device_name_text;
    CheckBox blacklist_check_box;
    TextView device_time_text;
    TextView connection_system;
    AlwaysMarqueeTextView connection_firm;
    RelativeLayout connection_device_blacklist_layout;
    TextView device_conn_details;
    TextView device_conn_mode;
    TextView connection_mac_address;
    TextView connection_ip_address;
    TextView connection_port;
    /**
     * Set once from the intent extras in initView and reused as the payload of every blacklist
     * request.
     */
    MountingDeviceResponse.DeviceList device;
    private String openTime = "";
    private String closeTime = "";
    private static final int REQUEST_CODE = 0x00001102;
    /**
     * Passed to setResult after either a successful blacklist or a successful restore, so the
     * caller cannot tell the two apart from the code alone.
     */
    private static final int RESPONSE_CODE = 0x00001101;

    @Override
    protected void clickEvents() {

    }

    @Override
    protected void initViews() {
        initToolbar();
        initView();
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar_title = findViewById(R.id.toolbar_title);
        right_title = findViewById(R.id.right_title);

        toolbar_title.setText("设备信息");
        right_title.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        // Safe to dereference only because setSupportActionBar was called on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Kept in a field so that onFailure can detach this exact instance and then reattach it.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

           // Every user toggle sends a request, including a toggle back to the previous state;
           // checked means blacklist.
           isBlacklistDevice(isChecked);
        }
    };

    private void initView() {
        device_logo_image = findViewById(R.id.device_logo_image);
        device_name_text = findViewById(R.id.device_name_text);
        blacklist_check_box = findViewById(R.id.blacklist_check_box);
        device_time_text = findViewById(R.id.device_time_text);
        connection_system = findViewById(R.id.connection_system);
        connection_firm = findViewById(R.id.connection_firm);
        connection_device_blacklist_layout = findViewById(R.id.connection_device_blacklist_layout);
        device_conn_details = findViewById(R.id.device_conn_details);
        device_conn_mode = findViewById(R.id.device_conn_mode);
        connection_mac_address = findViewById(R.id.connection_mac_address);
        connection_ip_address = findViewById(R.id.connection_ip_address);
        connection_port = findViewById(R.id.connection_port);
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with a serializable "deviceInfo" of this type; with no
        // extras, bundle is null and this line throws.
        device = (MountingDeviceResponse.DeviceList) bundle.getSerializable("deviceInfo");
        setView(device, bundle);
        // Attached only after setView has set the initial checked state, so opening a "type" "2"
        // device does not fire a blacklist request.
        blacklist_check_box.setOnCheckedChangeListener(listener);
    }

    private void setView(MountingDeviceResponse.DeviceList device, Bundle bundle) {
        device_conn_details.setText(device.getMount_device_name());
        Glide.with(getApplicationContext()).load(device.getMount_device_img_path()).into(device_logo_image);
        String type = bundle.getString("type");

        // A missing "type" extra makes this switch throw, because switching on a null String
        // fails; unknown values leave the layout's default checked state.
        switch (type) {
            case "0":
                blacklist_check_box.setChecked(false);
                break;
            case "1":
                blacklist_check_box.setChecked(false);
                break;
            case "2": //黑名单
                blacklist_check_box.setChecked(true);
                break;
            default:
                break;
        }

        device_conn_mode.setText(device.getMount_device_type());
        connection_mac_address.setText(device.getMount_device_mac());
        connection_ip_address.setText(device.getMount_device_ip());
        connection_port.setText(device.getMount_device_port());
        device_name_text.setText(device.getMount_device_name());
        device_time_text.setText(device.getUpTime());
        connection_system.setText(device.getMount_device_system());
        connection_firm.setText(device.getMount_device_firm());
    }

    private void isBlacklistDevice(final boolean isBlacklist) {
        BlacklistDeviceRequest request = new BlacklistDeviceRequest();
        request.setInfo(device);
        // The status is inverted relative to the checkbox: checking the box sends "0" and
        // unchecking it sends "1".
        if (isBlacklist) {
            request.setMountStatus("0");
        } else {
            request.setMountStatus("1");
        }
        addSubscription(SDNRetrofitManager.getInstance().createService().defriendDeviceStatus(request), new HttpCallback<BaseResponse>(this) {
            @Override
            public void onLaunch() {
                // Shown in onLaunch and dismissed in onFinish, so the dialog brackets the whole
                // request.
                shapeLoadingDialog.show();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (isBlacklist) {
                    DialogUtil.showSingleConfirmDialog("设备已拉黑", "确定", ConnectionBlackDeviceActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The screen closes only when the user confirms the dialog, not as
                            // soon as the response arrives.
                            setResult(RESPONSE_CODE);
                            finish();
                        }
                    });
                } else {
                    DialogUtil.showSingleConfirmDialog("设备已恢复正常上网", "确定", ConnectionBlackDeviceActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(RESPONSE_CODE);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                shapeLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(String error) {
                // The listener is removed before reverting so that setChecked does not fire a
                // second request. For example, a failed blacklist attempt (isBlacklist true)
                // unchecks the box again quietly and then restores the listener.
                blacklist_check_box.setOnCheckedChangeListener(null);
                blacklist_check_box.setChecked(!isBlacklist);
                blacklist_check_box.setOnCheckedChangeListener(listener);
                Toast.makeText(ConnectionBlackDeviceActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        // Must contain every view id looked up in initToolbar and initView, or findViewById
        // returns null and the later setText calls throw.
        return R.layout.activity_connection_black_device;
    }
}
