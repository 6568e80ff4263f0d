/*
 * Lets the user pick the Wi-Fi network a device should join, using a Bluetooth search library.
 * Once Bluetooth is on, the library searches for the device by its MAC, connects to it and reports
 * the Wi-Fi networks the device can see. Results arrive through mBleCallback, are moved to the UI
 * thread and handled in parseResult. It either moves the search on, adds a network to dataList
 * (shown by the adapter), or shows an error dialog. Next closes the GATT link and passes the
 * chosen SSID and MAC to AirSetWifiActivity, while stopGetWifiList sets isStop, releases
 * mSearchDevice and finishes.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

import health720.blelib.SearchDevice;
import health720.blelib.callback.BleCallback;
import health720.blelib.callback.BleResultCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

public class WifiListActivity extends BaseActivity {

    private RecyclerView mListView;
    private View btNext;

    /**
     * Networks reported by the device, kept unique by SSID; this is the adapter's data.
     */
    private List<WifiBean> dataList = new ArrayList<>();
    private WifiListActivity mContext;
    private TextView btn_right;
    /**
     * The network the user last tapped; null until a tap and reset on every rescan, and Next
     * refuses to continue while it is null.
     */
    private WifiBean wifiBean = null;

    private BluetoothAdapter blueadapter;
    /**
     * Device passed in by toThisPage under "bean"; its MAC is what the search looks for.
     */
    AddDeviceBean deviceItem;

    /**
     * Nulled by stopGetWifiList; startScanwifiList checks for null before using it.
     */
    public SearchDevice mSearchDevice;
    /**
     * Once true, showErrorDlg shows nothing, so results arriving while the screen closes raise no
     * dialog.
     */
    private boolean isStop = false;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Only STATE_ON acts: it closes the "enable Bluetooth" dialog and restarts the
                    // scan. The other states are only logged.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.e("TAG", "STATE_OFF");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.e("TAG", "STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            if (dlg != null) {
                                dlg.dismiss();
                            }
                            startScanwifiList();
                            Log.e("TAG", "STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.e("TAG", "TURNING_ON");
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Only Bluetooth on/off transitions are listened for.
     */
    private IntentFilter makeFilter() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return myIntentFilter;
    }

    @Override
    protected void initViews() {
        mContext = this;
        initTitle();
        deviceItem = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        mListView = (RecyclerView) findViewById(R.id.mListView);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        mListView.setItemAnimator(new DefaultItemAnimator());
        mListView.setAdapter(adapter);
        btNext = findViewById(R.id.btNext);
        // Returns null on hardware without Bluetooth, which checkBluetoothStatus treats the same
        // as Bluetooth being off.
        blueadapter = BluetoothAdapter.getDefaultAdapter();
        // Unregistered in onDestroy.
        mContext.registerReceiver(mReceiver, makeFilter());
        // Must exist before checkBluetoothStatus, which may call initBle on it at once.
        mSearchDevice = new SearchDevice(mContext, mBleCallback);
        checkBluetoothStatus();
    }

    /**
     * Shows the loading dialog, then either starts the library or, when Bluetooth is missing or
     * off, asks the user to act. One listener leaves through stopGetWifiList and the other opens
     * the system Bluetooth settings. When Bluetooth comes on, the receiver's STATE_ON branch
     * continues the flow.
     */
    private void checkBluetoothStatus() {
        shapeLoadingDialog.show();
        if (blueadapter == null || !blueadapter.isEnabled()) {
            dlg = DialogUtil.showDoubleConfirmDialog(
                    "请先确认蓝牙是否开启",
                    "立即设置", "退出",
                    mContext,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stopGetWifiList();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openSetting();
                        }
                    });
            // Not cancelable, so the dialog can only be left through one of its two actions.
            dlg.setCancelable(false);
        } else mSearchDevice.initBle();
    }

    /**
     * The dialog last shown by checkBluetoothStatus or showErrorDlg, kept so the receiver can
     * dismiss it.
     */
    private CustomDialog dlg;

    private void showErrorDlg(String title, String messge, View.OnClickListener listener) {

        // No dialog is attached once the screen is finishing or destroyed, or after
        // stopGetWifiList has run.
        if (mContext.isFinishing()
                || mContext.isDestroyed()
                || isStop) return;

        // Without a listener, confirming the error ends the whole flow.
        if (listener == null) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopGetWifiList();
                }
            };
        }

        dlg = DialogUtil.showSingleConfirmDialog(
                title,
                messge,
                mContext,
                listener);
        dlg.setCancelable(false);
    }

    @Override
    protected void clickEvents() {

        baseCliked(btNext, new Action1() {
            @Override
            public void call(Object o) {
                if (wifiBean == null) {
                    DialogUtil.showSingleConfirmDialog("请选择一个Wi-Fi", mContext);
                    return;
                }
                // The Bluetooth link is closed before moving on. Appending "" turns a null SSID or
                // MAC into the text "null" instead of passing null.
                mSearchDevice.closeGatt();
                AirSetWifiActivity.toThisPage(mContext, deviceItem, wifiBean.getSsid() + "", wifiBean.getWifi_mac() + "");
            }
        });
    }

    private void initTitle() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setNavigationIcon(R.mipmap.back);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        toolbarTitle.setText("配网流程");
        btn_right.setText(getString(R.string.edit));

        // The right-hand toolbar button is labelled but hidden on this screen.
        btn_right.setVisibility(View.GONE);

        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity; stopGetWifiList then also closes GATT and
        // sets isStop.
        super.onBackPressed();
        stopGetWifiList();
    }

    /**
     * Can run more than once, from back, home or dialog buttons. Because mSearchDevice is nulled
     * on the first run, later runs skip closeGatt.
     */
    private void stopGetWifiList() {

        isStop = true;

        if (mSearchDevice != null)
            mSearchDevice.closeGatt();
        mSearchDevice = null;
        finish();
    }


    private void startScanwifiList() {
        // After stopGetWifiList, a late STATE_ON broadcast does nothing.
        if (mSearchDevice == null) return;
        // Drops earlier results and the selection, so the list shows only networks from this scan.
        dataList.clear();
        wifiBean = null;
        adapter.notifyDataSetChanged();
        mSearchDevice.initBle();
        shapeLoadingDialog.show();
    }

    /**
     * adapter
     */
    RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wifilist_item, parent, false);
            return new MHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            MHolder holder = (MHolder) viewHolder;
            final WifiBean bean = dataList.get(position);
            holder.tvItems.setText("" + bean.getSsid());
            // The check mark shows only on the selected row, and the separator view shows only on
            // the last row.
            final int isChecked = bean.isChecked() ? View.VISIBLE : View.GONE;
            final int isLast = position == dataList.size() - 1 ? View.VISIBLE : View.GONE;
            holder.view.setVisibility(isLast);
            holder.im.setVisibility(isChecked);
            baseCliked(holder.tvItems, new Action1() {
                @Override
                public void call(Object o) {
                    // Single selection: every entry is unchecked, the tapped one is checked and
                    // remembered, then all rows rebind.
                    for (WifiBean bean : dataList) {
                        bean.setChecked(false);
                    }
                    dataList.get(position).setChecked(true);
                    wifiBean = dataList.get(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        class MHolder extends RecyclerView.ViewHolder {
            private TextView tvItems;
            private View im, view;

            public MHolder(View itemView) {
                super(itemView);
                tvItems = (TextView) itemView.findViewById(R.id.tvItem);
                im = itemView.findViewById(R.id.im);
                view = itemView.findViewById(R.id.view);
            }
        }
    };

    /**
     * Handles library results in step order: BLUETOOTH_OPEN starts searching for the device MAC,
     * DEVICE_FOUNDED connects, and each SEARCHING_WIFI result carries one network. Each error code
     * shows a one-button dialog whose default action ends the flow. Any other code is ignored.
     */
    private void parseResult(BleResultCode result, JSONObject resultData) {

        if (result.equals(BleResultCode.BLUETOOTH_OPEN)) {

            mSearchDevice.startSearchDevice(deviceItem.getMac() + "");
            Log.d("result-720", "startSearchDevice    " + resultData);

        } else if (result.equals(BleResultCode.DEVICE_FOUNDED)) {

            mSearchDevice.startConnectDevice();

        } else if (result.equals(BleResultCode.SEARCHING_WIFI)) {
            try {

                // If Gson cannot map the JSON, the empty catch drops that one result without
                // notice.
                WifiBean bean = new Gson().fromJson(resultData.toString(), WifiBean.class);

                if (dataList.size() == 0) {
                    dataList.add(bean);
                } else {
                    // Duplicates are matched by SSID; for example, two reports of the same SSID
                    // leave one row, the first one. TextUtils.equals also treats two null SSIDs as
                    // equal.
                    boolean isInList = false;
                    for (WifiBean b : dataList) {
                        if (TextUtils.equals(bean.getSsid(), b.getSsid())) {
                            isInList = true;
                        }
                    }
                    if (!isInList) {
                        dataList.add(bean);
                    }
                }

                adapter.notifyDataSetChanged();
                // The loading dialog stays up until the first network arrives.
                if (dataList.size() > 0 && shapeLoadingDialog.isShowing()) {
                    shapeLoadingDialog.dismiss();
                }

            } catch (Exception e) {
            }
        } else if (result.equals(BleResultCode.DEVICE_USB_DISCONNECT)) {
            showErrorDlg("环境宝Wi-Fi工作模式下需要保证有外接电源，请将您的环境宝通过USB连接外接电源后重试", "确定", null);

        } else if (result.equals(BleResultCode.DEVICE_NOT_FOUND)) {
            showErrorDlg("环境宝扫描Wi-Fi信息失败，请尝试重启手机蓝牙开关，或者断开设备电源后重试", "确定", null);

        } else if (result.equals(BleResultCode.DEVICE_SCAN_FAILED)) {
            showErrorDlg("环境宝查询不到这个Wi-Fi，请确认这个Wi-Fi正常工作后重试", "确定", null);

        } else if (result.equals(BleResultCode.COMMAND_SEND_TIMEOUT)) {
            showErrorDlg("环境宝无法连接到云端，请确认这个Wi-Fi可以连接互联网后重试", "确定", null);

        } else if (result.equals(BleResultCode.WIFI_CONNECT_TIME_OUT)) {
            showErrorDlg("连接超时，请重新确认Wi-Fi网络信息和密码后，再次尝试", "确定", null);
        }
    }

    private BleCallback mBleCallback = new BleCallback() {
        @Override
        public void bleState(final BleResultCode result, final JSONObject resultData) {
            Log.d("result-720", "  " + resultData);
            // The callback's thread is not controlled here, so handling is posted to the main
            // thread, where views and dataList are changed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    parseResult(result, resultData);
                }
            });
        }
    };

    private void openSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // Any exception from startActivity is swallowed, so a missing settings screen does not
        // crash this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifilist;
    }

    /**
     * Stores the device under "bean", the key initViews reads back.
     */
    public static void toThisPage(Activity activity, AddDeviceBean item) {
        Intent intent = new Intent(activity, WifiListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", item);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    // ToolBar返回按钮点击
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow ends the flow the same way as back.
        if (itemId == android.R.id.home) {
            stopGetWifiList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initViews.
        if (mReceiver != null) unregisterReceiver(mReceiver);
        mBleCallback = null;
    }

}
