/*
 * Shows a gateway result screen and lets the user name and bind the device. initViews reads the
 * device, a success flag and a version from the launching intent, then picks a picture and sets up
 * the toolbar. The bind button opens a naming dialog. A non-empty name that
 * DeviceManager.checkNameText accepts is passed to DeviceManager.bindDevice, whose handler turns
 * the reply code into a success flag and picture and opens ConectionResultPage2 with them. The
 * isSuccess, Rid and version fields are shared: loadIcon and the handler both write them.
 */
package com.zalvafen.smarthome.ui.sdkgateway.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import rx.functions.Action1;

public class ConectionResultPage1 extends BaseActivity {
    private Button bt_bind;
    private ImageView deviceIcon;
    private TextView tvResult;
    private AddDeviceBean deviceItem;
    private ConectionResultPage1 mContext;
    private CustomDialog dlg;
    /**
     * Starts as "1" but initViews overwrites it with the intent's "version" extra, which is null
     * when that extra is missing. TextUtils.equals(null, "1") is false, so a null version selects
     * the second picture.
     */
    private String version="1";

    @Override
    protected void initViews() {
        mContext = this;
        bt_bind = (Button) findViewById(R.id.bt_bind);
        tvResult = (TextView) findViewById(R.id.tvResult);
        tvResult.setText("读取到天翼网关是否绑定？");
        deviceIcon = (ImageView) findViewById(R.id.im);
        Intent intent = getIntent();
        // Without an intent the method returns before deviceItem is read, the icon is loaded and
        // the toolbar is set up.
        if (intent == null)
            return;
        // toThisPage places deviceItem in a Bundle that is merged into the intent extras, so it is
        // read back here as an ordinary extra. isSuccess defaults to false when its extra is
        // absent.
        deviceItem = (AddDeviceBean) intent.getSerializableExtra("deviceItem");
        isSuccess = intent.getBooleanExtra("isSuccess", false);
        version=intent.getStringExtra("version");
        loadIcon();
        initTitle();
    }

    private void initTitle(){
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView tvTitle= (TextView) findViewById(R.id.toolbar_title);
        TextView tvTitle2= (TextView) findViewById(R.id.right_title);
        // The toolbar title comes from deviceItem, so initViews must read it from the intent
        // before calling this method.
        tvTitle.setText(deviceItem.getDeviceName());
        tvTitle2.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Rid is the drawable shown now and is later passed to ConectionResultPage2. isSuccess starts
     * from the intent and is replaced by the bind reply.
     */
    private int Rid;
    private boolean isSuccess;

    /**
     * 版本为"1"时显示默认网关图片，否则显示第二种网关图片；未成功时总是显示默认图片
     */
    private void loadIcon() {
        Rid=TextUtils.equals(version,"1")?R.drawable.gateway_guid_success :R.drawable.wg_pic2;
        if (!isSuccess)
            Rid = R.drawable.gateway_guid_success;

        // Relies on mContext and deviceIcon, which initViews assigns before calling this.
        loadFromDrawable(mContext, deviceIcon, Rid);
    }

    @Override
    protected void clickEvents() {
        // Each press opens the naming dialog, and showEditDlg keeps at most one dialog on screen.
        baseCliked(bt_bind, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                showEditDlg();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.gateway_conection_result_page;
    }

    /**
     * The handler maps msg.what to the result. Codes 0 and 2 are failures and switch to the
     * failure picture. Code 1 is success and selects the success picture for the version. Any other code
     * keeps the previous isSuccess and Rid.
     */
    @SuppressLint("HandlerLeak")
    private void bind(String name) {
        // The result arrives as a Message on this Handler. A no-argument Handler uses the looper
        // of the thread that calls bind, so handleMessage runs there.
        DeviceManager.getInstance(mContext).bindDevice(deviceItem, name, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        isSuccess = false;
                        Rid = R.drawable.wifi_failed;
                        break;
                    case 1:
                        isSuccess = true;
                        Rid = TextUtils.equals(version, "1") ? R.drawable.gateway_guid_success : R.drawable.wg_pic2;
                        break;
                    case 2:
                        isSuccess = false;
                        Rid = R.drawable.wifi_failed;
                        break;
                }
                // msg.obj is converted with toString for every code, so each reply must carry a
                // non-null obj. Its text becomes the failure line on the next screen.
                ConectionResultPage2.toThisPage(mContext, deviceItem, isSuccess, msg.obj.toString(), Rid);
            }
        });
    }

    /**
     * 显示命名的对话框
     */
    private void showEditDlg() {
        // Returns early while a dialog is still showing, so repeated taps do not stack dialogs.
        if (dlg != null && dlg.isShowing())
            return;

        String title = "天翼网关";
        String titleHint = "天翼网关";
        String contentHint = "请输入设备名称";

        // The listener reads dlg, which is assigned by this call before any click can reach it.
        dlg = DialogUtil.showEditableDialog(mContext, "", title, titleHint, contentHint, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the name is checked, so the user must tap bind again
                // after an empty or rejected name.
                dlg.dismiss();
                EditText ed_wifi = (EditText) dlg.findViewById(R.id.ed_wifi);
                String name = ed_wifi.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.ShowToast_long(mContext, "请输入正确的设备名称");
                    return;
                }
                // When checkNameText returns false nothing more happens here, and no bind request
                // is sent.
                boolean isLegal = DeviceManager.checkNameText(name, mContext);
                if (isLegal) {
                    bind(name);
                }

            }
        });
    }

    /**
     * deviceItem travels in a Bundle added to the intent, while isSuccess, data and version are
     * direct extras under the keys initViews looks up.
     */
    public static void toThisPage(Context mContext, AddDeviceBean deviceItem, boolean isSuccess, String data,String version) {
        Intent intent = new Intent(mContext, ConectionResultPage1.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceItem", deviceItem);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("msg", data);
        intent.putExtra("version", version);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
