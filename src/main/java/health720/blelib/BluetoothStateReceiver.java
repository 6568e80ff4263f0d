/*
 * Turns system Bluetooth adapter on/off broadcasts into BleCallback events for one Activity.
 * registerReceiver attaches a filter for ACTION_STATE_CHANGED and unRegisterReceiver detaches it,
 * with mRegister tracking whether the receiver is currently attached. Only the final STATE_OFF and
 * STATE_ON states are reported; the transitional states are ignored.
 */
package health720.blelib;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import health720.blelib.callback.BleCallback;
import health720.blelib.callback.BleResultCode;

/**
 * 广播接收者，监听蓝牙的打开关闭状态
 */
public class BluetoothStateReceiver {

    private Activity mActivity;
    private BleCallback mBleCallback;
    /**
     * True while mReceiver is registered with mActivity, so repeated register or unregister calls
     * do nothing.
     */
    private boolean mRegister = false;
    private String TAG = getClass().getSimpleName();

    public BluetoothStateReceiver(Activity activity, BleCallback bleCallBack) {
        this.mActivity = activity;
        this.mBleCallback = bleCallBack;
    }

    /**
     * 注册广播接收者
     */
    public void registerReceiver() {
        if (!mRegister) {
            // The receiver stays attached to the Activity until unRegisterReceiver is called.
            mActivity.registerReceiver(mReceiver, makeFilter());
            mRegister = true;
        }
    }

    public void unRegisterReceiver() {
        if (mRegister) {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered, which the mRegister check avoids.
            mActivity.unregisterReceiver(mReceiver);
            mRegister = false;
        }

    }

    private IntentFilter makeFilter() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * 获取蓝牙状态的广播接收者
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields 0, which matches no case below, so nothing is
                    // reported.
                    int connectionState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (connectionState) {
                        case BluetoothAdapter.STATE_OFF:
                            mBleCallback.bleState(BleResultCode.BLUETOOTH_CLOSE, null);
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            mBleCallback.bleState(BleResultCode.BLUETOOTH_OPEN, null);
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                    }
                    break;
            }
        }
    };

}
