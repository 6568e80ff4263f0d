/*
 * Finds a BLE device whose advertised name contains a given serial string and opens a GattOperate
 * to it. initBle gets the adapter and either switches Bluetooth on, with a BluetoothStateReceiver
 * registered to follow the change, or reports BLUETOOTH_OPEN. startSearchDevice runs an LE scan
 * limited by a delayed handler message, and the scan callback keeps the first matching device and
 * stops scanning. startConnectDevice then replaces any earlier GattOperate with a new connection,
 * and configureWifi hands that GattOperate to ConfigureDeviceWifi.
 */
package health720.blelib;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import health720.blelib.callback.BleCallback;
import health720.blelib.callback.BleResultCode;
import health720.blelib.util.CLog;
import health720.blelib.util.Util;

import org.json.JSONObject;

public class SearchDevice {

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothDevice mBlueToothDevice;
	public Activity mActivity;
	private GattOperate mGattOperate;

	/**
	 * Scan length in milliseconds. When it ends, MSG_PRIOD makes stopScanning run.
	 */
	private final int SCAN_PERIOD = 10000;
	private final int MSG_PRIOD = 1;
	private final int MSG_SEARCHED_DEVICE = 2;

	private JSONObject mResultJson = new JSONObject();
	private String TAG = getClass().getSimpleName();
	private BluetoothStateReceiver mReceiver;
	private String mDeviceSn;
	public BleCallback mBleCallback;

	public SearchDevice(Activity activity, BleCallback bleCallback) {
		mActivity = activity;
		mBleCallback = bleCallback;
		checkPermission();
		mReceiver = new BluetoothStateReceiver(mActivity, mBleCallback);
	}

	public void initBle() {
		// The found device is cleared only here. Calling startSearchDevice again without initBle
		// keeps a device found by an earlier scan.
		mBlueToothDevice = null;
		mBluetoothManager = (BluetoothManager) mActivity
				.getSystemService(mActivity.BLUETOOTH_SERVICE);
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (!mBluetoothAdapter.isEnabled()) {
			// Unregistering before registering keeps repeated initBle calls from leaving the
			// receiver registered twice.
			mReceiver.unRegisterReceiver();
			mReceiver.registerReceiver();
			mBluetoothAdapter.enable();
		} else {
			mResultJson = Util.processJsonMsg("msg", "BLuetooth is open go next");
			mBleCallback.bleState(BleResultCode.BLUETOOTH_OPEN, mResultJson);
		}
	}

	public void startSearchDevice(String deviceSn) {
		mDeviceSn = deviceSn;
		// The adapter is set only by initBle, so searching before that reports DEVICE_SCAN_FAILED.
		if (mBluetoothAdapter != null) {
			mHandler.removeMessages(MSG_PRIOD);
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			mHandler.removeMessages(MSG_PRIOD);
			mBleCallback.bleState(BleResultCode.DEVICE_SCANNING, null);
			boolean bStartResult = mBluetoothAdapter
					.startLeScan(mLeScanCallback);
			if (bStartResult) {
				mHandler.sendEmptyMessageDelayed(MSG_PRIOD, SCAN_PERIOD);
			} else {
				mBleCallback.bleState(BleResultCode.DEVICE_SCAN_FAILED, null);
				// The timeout is armed even when the scan failed to start, so stopScanning still
				// runs after 10 seconds and can report DEVICE_NOT_FOUND.
				mHandler.sendEmptyMessageDelayed(MSG_PRIOD, SCAN_PERIOD);
			}
		} else {
			mResultJson = new JSONObject();
			mResultJson = Util.processJsonMsg("msg", "mBluetoothAdapter is null");
			mBleCallback.bleState(BleResultCode.DEVICE_SCAN_FAILED,
					mResultJson);
		}
		CLog.e(TAG, "Start Search device");
	}

	public void startConnectDevice() {
		mHandler.sendEmptyMessageDelayed(MSG_SEARCHED_DEVICE, 0);
	}

	private Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_PRIOD:
				stopScanning();
				break;

			case MSG_SEARCHED_DEVICE:
				// If no device was found, this message does nothing and sends no callback.
				if (mBlueToothDevice != null) {
					mBleCallback.bleState(BleResultCode.START_CONNECT_DEVICE,
							null);
					if (mGattOperate != null) {
						// The earlier connection is closed before the new one is created, so only
						// the latest GattOperate stays connected.
						mGattOperate.closeGatt();
					}
					mGattOperate = new GattOperate(mBleCallback, mActivity,
							mBlueToothDevice);
					mGattOperate.connectDevice();
				}
				break;

			default:
				break;
			}
		};

	};

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			String deviceName = device.getName();
			CLog.i(TAG, "deviceName:" + deviceName);
			// Matching is by substring. For example, a device named "X-1234" matches a serial of
			// "1234". Devices with no name are skipped.
			if (deviceName != null && deviceName.contains(mDeviceSn)) {
				mBlueToothDevice = device;
				if (mBluetoothAdapter != null) {
					// Only the scan stops here. The pending MSG_PRIOD stays queued until
					// stopScanning removes it, and it then sends no DEVICE_NOT_FOUND because a
					// device is stored.
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
				mBleCallback.bleState(BleResultCode.DEVICE_FOUNDED, null);
				return;
			}
		}
	};

	public void stopScanning() {
		mHandler.removeMessages(MSG_PRIOD);
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
		// Reports a miss only when no device is stored, whether the timeout or a caller ended the
		// scan.
		if (mBlueToothDevice == null) {
			mBleCallback.bleState(BleResultCode.DEVICE_NOT_FOUND, null);
		}
	}

	public void closeGatt() {
		this.stopScanning();
		if (mGattOperate != null) {
			mGattOperate.closeGatt();
		}
		if (mReceiver != null) {
			mReceiver.unRegisterReceiver();
		}
	}

	public void configureWifi(final BleCallback bleCallback, final String wifi_ssid,
                              final String wifi_pwd, final String wifi_mac) {
		if (mGattOperate != null) {
			mGattOperate.stopSearchWifi();
			// The WiFi search is stopped first and configuration starts one second later. The
			// Handler is bound to the caller's thread. Failure in the else branch is reported to
			// mBleCallback, not to the bleCallback argument.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					new ConfigureDeviceWifi(bleCallback, mGattOperate)
							.startConfigure(wifi_ssid, wifi_pwd, wifi_mac);
				}
			}, 1000);
		} else {
			mBleCallback.bleState(BleResultCode.DEVICE_CONFIGURE_FAILED,
					Util.processJsonMsg("msg", "gatt is null "));
		}
	}

	public static final int REQUEST_CODE_ASK_PERMISSIONS = 720;

	public void checkPermission() {
		CLog.e(TAG, "Build.VERSION.SDK_INT :" + Build.VERSION.SDK_INT);
		// On API 23 and above, a missing coarse location permission leads to asking for it
		// together with both Bluetooth permissions. The check below can then make a second request
		// with the same code. Results arrive in the Activity's onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasLocationPermission = ContextCompat.checkSelfPermission(
					mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
			if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
				String[] permissions = {
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.BLUETOOTH,
						Manifest.permission.BLUETOOTH_ADMIN };
				ActivityCompat.requestPermissions(mActivity, permissions,
						REQUEST_CODE_ASK_PERMISSIONS);
			}
		}
		if (ContextCompat.checkSelfPermission(mActivity,
				Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
			String[] permissions = { Manifest.permission.BLUETOOTH,
					Manifest.permission.BLUETOOTH_ADMIN };
			ActivityCompat.requestPermissions(mActivity, permissions,
					REQUEST_CODE_ASK_PERMISSIONS);
		}
	}

}
