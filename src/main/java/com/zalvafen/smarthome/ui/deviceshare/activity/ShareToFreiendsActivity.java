/*
 * Lets the user share one device with another account identified by a phone number, with the
 * device passed in as the "deviceItem" extra that fills the icon and name. Submitting runs a chain
 * of calls: the number is validated locally, then checkUser queries the server, and its success
 * calls checkNBlinkMan. When that also succeeds, and after an optional yes/no prompt,
 * showShareDialog hands the device and the looked-up user to ShareUtil.shareToFriends. Each
 * request shows the shared loading dialog and dismisses it on response or failure. Any retCode
 * other than "000000" stops the chain with a message dialog.
 */
package com.zalvafen.smarthome.ui.deviceshare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareBlanCheckBean;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareUserBean;
import com.zalvafen.smarthome.ui.sdkHaier.DeviceManager;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareToFreiendsActivity extends BaseActivity {

    private Button bt_submit;
    private EditText etNum;
    private DeviceNewBean.DataBean deviceItem;
    private ImageView dedviceIcon;
    /**
     * Same object as this, assigned in getLayoutId before any other use in this class.
     */
    private ShareToFreiendsActivity mContext;
    /**
     * Latest dialog shown; the yes and share-confirm listeners dismiss it through this field.
     */
    private CustomDialog dlg;
    private TextView tvName;

    @Override
    protected void initViews() {
        // toThisPage puts this key; a null extra would throw on the icon and name lookups below.
        deviceItem = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
        initTitle("添加共享");
        tvName = (TextView) findViewById(R.id.tvName);
        etNum = (EditText) findViewById(R.id.etNum);
        dedviceIcon = (ImageView) findViewById(R.id.dedviceIcon);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        // The icon comes from the device's share icon, not its regular icon.
        loadImageALLView(mContext, dedviceIcon, deviceItem.getShareDeviceIcon());

        tvName.setText("共享" + deviceItem.getName());
    }

    /*初始化标题*/
    private void initTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titile = (TextView) findViewById(R.id.toolbar_title);
        titile.setText(title);
    }

    @Override
    public void clickEvents() {

        // Only a number accepted by DeviceManager.checkCellphone reaches the server; any other
        // input just shows a message dialog.
        baseCliked(bt_submit, new Action1() {
            @Override
            public void call(Object o) {
                String mobile = etNum.getText().toString();
                if (!DeviceManager.checkCellphone(mobile)) {
                    DialogUtil.showSingleConfirmDialog("请输入正确的翼家账号", mContext);
                } else {
                    checkUser(mobile);
                }


            }
        });

    }

    private void checkUser(String mobileStr) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), mContext);
            return;
        }
        // Shown before the user check, so the early return below has to dismiss it.
        mContext.shapeLoadingDialog.show();
        if (CommandConstant.user == null) {
            mContext.shapeLoadingDialog.dismiss();
            return;
        }
        Map<String, Object> stringObjectMap = new HashMap<>();

        // shareDevList is a one-element list describing this device by name, mac, supplyCode and
        // devPower.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("deviceName", deviceItem.getName());
        map.put("mac", deviceItem.getMac());
        map.put("supplyCode", deviceItem.getSupplyCode());
        map.put("devPower", deviceItem.getDevPower());

        list.add(map);
        BaseParams params = new BaseParams();
        params.setParam(stringObjectMap);
        stringObjectMap.put("mobile", mobileStr);
        // userId goes out as a String here, while checkNBlinkMan sends getUserId() unconverted.
        stringObjectMap.put("userId", CommandConstant.user.getUserId() + "");

        stringObjectMap.put("shareDevList", list);
        Subscription subscribe = RetrofitManager.getInstance()
                .createService().checkUser(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<ShareUserBean>(mContext) {
                    @Override
                    public void onSuccess(ShareUserBean shareUserBean) {
                        mContext.shapeLoadingDialog.dismiss();
                        if (shareUserBean.getRetCode().equals("000000")) {
                            ShareUserBean.DataBean dataBean = shareUserBean.getData();
                            // The entered number is stored on the returned data because
                            // checkNBlinkMan reads the mobile back from it through getMobil.
                            dataBean.setMobil(mobileStr);
                            checkNBlinkMan(dataBean);
                        } else {
                            DialogUtil.showSingleConfirmDialog(shareUserBean.getRetMsg(), mContext);
                        }
                    }


                    @Override
                    public void onFailure(String message) {
                        mContext.shapeLoadingDialog.dismiss();
                        // Failure shows the generic network-error string rather than the message
                        // passed in.
                        DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), mContext);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        mContext.addSubscribe(subscribe);

    }

    /**
     * Second step of the chain; it is called only from a successful checkUser, with the looked-up
     * user data carrying the mobile.
     */
    private void checkNBlinkMan(ShareUserBean.DataBean sb) {
        if (!NetWorkUtil.isNetworkConnected()) {
            DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), mContext);
            return;
        }
        mContext.shapeLoadingDialog.show();
        if (CommandConstant.user == null) {
            mContext.shapeLoadingDialog.dismiss();
            return;
        }
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("userId", CommandConstant.user.getUserId());
        stringObjectMap.put("mobile", sb.getMobil());
        stringObjectMap.put("supplyCode", deviceItem.getSupplyCode());
        stringObjectMap.put("mac", deviceItem.getMac());
        BaseParams params = new BaseParams();
        params.setParam(stringObjectMap);
        Subscription subscribe = RetrofitManager.getInstance()
                .createService().checkNBlinkMan(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MHttpCallback<ShareBlanCheckBean>(mContext) {
                    @Override
                    public void onSuccess(final ShareBlanCheckBean shareBlanCheckBean) {
                        mContext.shapeLoadingDialog.dismiss();
                        if (shareBlanCheckBean.getRetCode().equals("000000")) {
                            // When isLinkMan equals "1", the server message is shown as a yes/no
                            // prompt and only yes continues; any other value goes straight to the
                            // share dialog.
                            if (TextUtils.equals("1", shareBlanCheckBean.getIsLinkMan())) {
                                dlg = DialogUtil.showDoubleConfirmDialog(shareBlanCheckBean.getRetMsg() + "", "是", "否", mContext, null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dlg.dismiss();
                                        showShareDialog(sb);
                                    }
                                });
                            } else {
                                showShareDialog(sb);
                            }

                        } else {
                            DialogUtil.showSingleConfirmDialog(shareBlanCheckBean.getRetMsg(), mContext);
                        }
                    }


                    @Override
                    public void onFailure(String message) {
                        mContext.shapeLoadingDialog.dismiss();
                        DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), mContext);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onLaunch() {

                    }
                });
        // Called on this directly, which is the same object as mContext.
        addSubscribe(subscribe);
    }

    private void showShareDialog(final ShareUserBean.DataBean datas) {
        // Confirming dismisses the dialog first, then shares deviceItem with the user data the
        // earlier checks returned.
        dlg = DialogUtil.showShareConfirmDialog(datas, mContext, new Action1() {
            @Override
            public void call(Object o) {
                dlg.dismiss();
                ShareUtil.shareToFriends(deviceItem, datas, mContext);

            }
        });
    }

    @Override
    public int getLayoutId() {
        // Sets mContext as a side effect before returning the layout id.
        mContext = this;
        return R.layout.activity_sharedevice_edit;
    }


    public static void toThisPage(BaseActivity mContext, DeviceNewBean.DataBean item) {
        Intent it = new Intent(mContext, ShareToFreiendsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceItem", item);
        it.putExtras(bundle);
        // Request code 111; ShareInfoActivity.onActivityResult ignores the request code and acts
        // only on result code 222.
        mContext.startActivityForResult(it, 111);
    }
}
