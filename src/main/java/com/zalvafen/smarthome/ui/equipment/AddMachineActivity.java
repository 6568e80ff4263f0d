/*
 * Offers two ways to start adding a device. In the Wi-Fi path, the user types a password for the
 * SSID the phone is currently joined to, and both are passed to ChooseAddMachineActivity. In the
 * QR path, camera permission is requested and ScanToAddActivity opens once the camera is usable.
 * Both buttons go through a 500 ms throttleFirst, so a quick double tap opens the dialog or the
 * permission flow only once. A long press on the QR button starts the same permission flow without
 * the throttle.
 */
package com.zalvafen.smarthome.ui.equipment;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.andsync.xpermission.XPermissionUtils;
import com.cgs.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.main.activity.ScanToAddActivity;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.PermissionHelper;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class AddMachineActivity extends BaseActivity {
    private static final String TAG = "AddMachineActivity";
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private TextView qr_code;
    private TextView addWifiMachine;
    private AddMachineActivity mContext;
    private ImageButton btnRight;
    private Dialog dlg;

    @Override
    protected void initViews() {
        mContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        // The eight zeros are ARGB with alpha 0, so the toolbar is fully transparent over the
        // layout's background.
        toolbar.setBackgroundColor(Color.parseColor("#00000000"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        qr_code = ((TextView) findViewById(R.id.qr_code));
        addWifiMachine = ((TextView) findViewById(R.id.add_wifi_machine));
    }


    private void initEdDialog() {
        // The SSID is read once when the dialog opens, so switching networks while it is shown
        // does not change what gets passed on.
        final String wifiName = AppUtil.getConnectWifiSSid(this);
        dlg = DialogUtil.showEditableDialog(mContext,"",wifiName, "", "请输入Wi-Fi密码", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dlg is assigned from the return value of showEditableDialog. It is set by the
                // time the user can tap the button, so the listener can find the password field
                // through it.
                EditText editText = dlg.findViewById(R.id.ed_wifi);
                // An empty password keeps the dialog open with a toast; any non-empty text is
                // accepted as is.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.ShowToast_long(mContext, "密码格式有误");
                    return;
                }
                dlg.dismiss();
                // Checked after dismissing, so a missing SSID closes the dialog and only shows the
                // no-network toast instead of navigating.
                if (checkApName(wifiName)) {
                    Intent intent = new Intent(AddMachineActivity.this, ChooseAddMachineActivity.class);
                    intent.putExtra("wifiName", wifiName);
                    intent.putExtra("wifiPwd", editText.getText().toString());
                    startActivity(intent);
                }
            }
        });
    }

    private boolean checkApName(String apName) {
        // Null and "" are both treated as not connected to Wi-Fi.
        if (apName == null || apName.length() == 0) {
            Toast.makeText(this, "无网络链接", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }



    @Override
    protected void clickEvents() {
        RxView.clicks(addWifiMachine)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        initEdDialog();
                    }
                });

        RxView.clicks(qr_code)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        requestCodeQrcodePermissions();
                    }
                });
        qr_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                requestCodeQrcodePermissions();
                return true;
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestCodeQrcodePermissions() {
        // Request code 2 is passed here and again on the retry in onPermissionDenied, so both
        // requests report back to the same listener.
        XPermissionUtils.requestPermissions(this, 2, new String[]{Manifest.permission.CAMERA}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Even after the permission is granted, the scanner opens only if
                // PermissionHelper.isCameraEnable() returns true. Otherwise the user is sent to
                // the permission manager dialog.
                if (PermissionHelper.isCameraEnable()) {
                    Intent intent = new Intent(mContext, ScanToAddActivity.class);
                    startActivity(intent);
                } else {
                    DialogUtil.showPermissionManagerDialog(mContext, "相机");
                }
            }

            @Override
            public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                // The failure toast shows on every denial, before choosing between the settings
                // prompt and the rationale dialog.
                Toast.makeText(mContext, "获取相机权限失败", Toast.LENGTH_SHORT).show();
                if (alwaysDenied) {
                    // 拒绝后不再询问 -> 提示跳转到设置页面进行修改
                    DialogUtil.showPermissionManagerDialog(mContext, "相机");
                } else {
                    // In the ordinary denial case, a dialog explains why the camera is needed.
                    // "Cancel" just closes it, and the positive button asks for the denied
                    // permissions again.
                    new AlertDialog.Builder(mContext)
                            .setTitle("温馨提示")
                            .setMessage("我们需要相机权限才能正常使用该功能")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("验证权限", new DialogInterface.OnClickListener() {
                                // Requesting runtime permissions again is only possible from API
                                // 23 (Marshmallow), which this annotation records.
                                @RequiresApi(api = Build.VERSION_CODES.M)
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    XPermissionUtils.requestPermissionsAgain(
                                            mContext,
                                            deniedPermissions,
                                            2);
                                }
                            })
                            .show();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_machine;
    }
}
