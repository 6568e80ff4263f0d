/*
 * A bare Bluetooth search screen whose whole layout is one button, driving the SearchDevice
 * library through its BleCallback. onCreate sets up Bluetooth, and bleState then reacts to each
 * result code. Once Bluetooth is open it searches for a fixed identifier, and a found device is
 * connected to. The end of the Wi-Fi search enables the button, and a configuration success shows
 * a toast. Back stops scanning and closes the GATT connection.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import health720.blelib.SearchDevice;
import health720.blelib.callback.BleCallback;
import health720.blelib.callback.BleResultCode;

import org.json.JSONObject;

public class FindDeviceActivity extends AppCompatActivity implements BleCallback {
    private String TAG = this.getClass().getSimpleName();
    private Button mStartConfigureWifi;
    SearchDevice mSearchDevice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mStartConfigureWifi = new Button(this);
        mStartConfigureWifi.setText("satrt");
        setContentView(mStartConfigureWifi);
        mSearchDevice = new SearchDevice(this, this);
        mSearchDevice.initBle();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the scan and GATT teardown still runs
        // afterwards within this same call.
        super.onBackPressed();
        //返回时立即停止搜索服务
        mSearchDevice.stopScanning();
        mSearchDevice.closeGatt();
    }
    @Override
    public void bleState(final BleResultCode code, JSONObject resultJson) {
        Log.e(TAG, code + " resultJson" + resultJson);
        if (code.equals(BleResultCode.BLUETOOTH_OPEN)) {
            mSearchDevice.startSearchDevice("CG300R4U");
        } else if (code.equals(BleResultCode.SEARCHING_WIFI)) {
            String tip=""+resultJson;
            Log.d("SEARCHING_WIFI",""+resultJson);
        }  else if (code.equals(BleResultCode.SEARCH_WIFI_OVER)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mStartConfigureWifi.setEnabled(true);
                }
            });
        }else if (code.equals(BleResultCode.DEVICE_CONFIGURE_SUCCESS)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FindDeviceActivity.this," 配置成功！",Toast.LENGTH_LONG).show();
                }
            });
        }else if(code.equals(BleResultCode.DEVICE_FOUNDED)){//手机搜索到快联接的设备
                mSearchDevice.startConnectDevice();
        }
    }




}
