/*
 * Manages one GATT connection to a BLE device and a retried command channel over it. connectDevice
 * opens the link; on connect the callback starts service discovery, finds the notify
 * characteristic by UUID and enables notifications by writing its configuration descriptor. Once
 * that descriptor write succeeds, the write characteristic is looked up and a SearchWIFI is
 * created. startSendCommand stores the bytes and posts to the handler, writeCommand writes them
 * and arms a timeout, and a notification cancels the timeout and passes the value to the
 * GattOperateCallback. Connection changes and failures are reported to BleCallback as JSON
 * messages, and closeGatt cancels pending messages and disconnects.
 */
package health720.blelib;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Message;

import health720.blelib.callback.BleCallback;
import health720.blelib.callback.BleResultCode;
import health720.blelib.util.CLog;
import health720.blelib.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GattOperate {

	private String TAG = getClass().getSimpleName();
	private BluetoothGatt mBluetoothGatt;
	private Activity mActivity;
	protected BluetoothDevice mDevice;
	private List<BluetoothGattService> mGattServicesList = new ArrayList<BluetoothGattService>();
	private List<List<BluetoothGattCharacteristic>> mGattCharacteristics = new ArrayList<List<BluetoothGattCharacteristic>>();
	private BleCallback mBleCallback;

	private BluetoothGattCharacteristic mNotifyChar;
	/**
	 * Stays null until the notification descriptor write succeeds, so writeCommand cannot send
	 * before that.
	 */
	private BluetoothGattCharacteristic mWriteChar;

	public static final UUID UUID_WRITE = UUID
			.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_NOTIFY = UUID
			.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
	private GattOperateCallback mGattOperateCallback;
	private SearchWIFI searchWifi;
	/**
	 * Counts consecutive timeouts of the current command. It is reset when a new command is posted
	 * or when the limit is reached.
	 */
	private int mRetryNum = 0;
	private final int SEND_TIMEOUT = 1;
	private final int WRITE_COMMAND = 2;
	/**
	 * Holds the last command so that a timeout can resend the same bytes without the caller
	 * passing them again.
	 */
	private byte[] mCommand;

	public GattOperate(BleCallback mBleCallback, Activity activity,
			BluetoothDevice device) {
		this.mBleCallback = mBleCallback;
		this.mActivity = activity;
		this.mDevice = device;
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds this object, and both message kinds run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case SEND_TIMEOUT:
				CLog.e(TAG, "Time Out  resend  command");
				// The first and second timeouts resend the command, and the third reports
				// COMMAND_SEND_TIMEOUT. This gives one write plus two resends, or about 9 seconds
				// when each write is answered by nothing.
				mRetryNum++;
				if (mRetryNum == 3) {
					mRetryNum = 0;
					mBleCallback.bleState(BleResultCode.COMMAND_SEND_TIMEOUT,
							Util.processJsonMsg("msg", "Command send timeout"));
				} else {
					writeCommand(mCommand);
				}
				break;
			case WRITE_COMMAND:
				// A newly posted command starts with a fresh retry count, so earlier timeouts do
				// not shorten its attempts.
				mRetryNum = 0;
				writeCommand(mCommand);
				break;
			default:
				break;
			}
		}

	};

	public void connectDevice() {
		if (mDevice != null) {
			CLog.e(TAG, "开始链接设备: " + mDevice.getName());
			// autoConnect is false, so this makes a direct connection attempt. The returned handle
			// is the one the callback later uses for discovery and close.
			mBluetoothGatt = mDevice.connectGatt(mActivity, false,
					mGattCallback);
		}
	}

	/**
	 * send a command to the device.
	 * 
	 * @param command
	 */
	public void startSendCommand(byte[] command) {
		// Dropping a pending write means that only the latest of several quick calls is sent. The
		// 10 ms delay moves the write onto the handler's thread.
		mHandler.removeMessages(WRITE_COMMAND);
		mCommand = command;
		mHandler.sendEmptyMessageDelayed(WRITE_COMMAND, 10);
	}

	public void stopSearchWifi() {
		if (searchWifi != null) {
			searchWifi.stopSearchWifi();
			mHandler.removeMessages(WRITE_COMMAND);
		}
	}

	/**
	 * write command to the device.
	 * 
	 * @param command
	 */
	private void writeCommand(byte[] command) {
		// Clears any earlier timeout so that at most one SEND_TIMEOUT is pending at a time.
		mHandler.removeMessages(SEND_TIMEOUT);
		if (mBluetoothGatt != null && mWriteChar != null) {
			mCommand = command;
			mWriteChar.setValue(command);
			mBluetoothGatt.writeCharacteristic(mWriteChar);
			// The timeout is cancelled only by onCharacteristicChanged, so the device's
			// notification counts as the reply, not the write callback.
			mHandler.sendEmptyMessageDelayed(SEND_TIMEOUT, 3000);
		} else {
			// device may not connect at this time.
			mHandler.sendEmptyMessageDelayed(SEND_TIMEOUT, 100);
		}
	}

	public BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) { // 设备链接.
				CLog.i(TAG, TAG + "-->mGattCallBack-->STATE_CONNECTED");
				if (mBluetoothGatt != null) {
					// Discovery results arrive later in onServicesDiscovered. DEVICE_CONNECTED is
					// reported before those results are known.
					mBluetoothGatt.discoverServices();
				}
				mBleCallback.bleState(BleResultCode.DEVICE_CONNECTED, Util
						.processJsonMsg("msg", "device connected"));
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {// 设备未链接.
				CLog.i(TAG, "STATE_DISCONNECTED");
				if (mBluetoothGatt != null) {
					// The GATT handle is closed here, so closeGatt only needs to disconnect and
					// lets this branch release the connection.
					mBluetoothGatt.close();
				}
				mBleCallback.bleState(BleResultCode.DEVICE_DISCONNECT, Util
						.processJsonMsg("msg", "device disconnected"));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				List<BluetoothGattService> list = gatt.getServices();
				setmGattServicesList(list);
				// The characteristic lists are rebuilt first because getNotifyCharacteristics
				// searches them. If no characteristic matches UUID_NOTIFY, nothing is reported and
				// setup stops here.
				setmNotifyChar(getNotifyCharacteristics());

				if (getmNotifyChar() != null) {
					// A true result means only that the descriptor write was queued. Its
					// completion comes in onDescriptorWrite.
					if (registerNotifyChar(gatt, status, getmNotifyChar())) {
						CLog.i(TAG, "Notify register ok");
					} else {
						mBleCallback
								.bleState(BleResultCode.REGISTER_NOTIFY_CAHR_FAILED,
										Util.processJsonMsg("msg",
												"registerNotifychar failed"));
					}

				}
			}
		}

		@Override
		// 读
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
		}

		@Override
		// 写
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicWrite(gatt, characteristic, status);
		}

		@Override
		// 通知
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			// Any incoming notification is taken as the answer to the command in flight, and it
			// stops the retry timer whatever its content.
			mHandler.removeMessages(SEND_TIMEOUT);
			byte[] data = characteristic.getValue();
			mGattOperateCallback.resultValue(data);
		}

		@Override
		// 读描述
		public void onDescriptorRead(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorRead(gatt, descriptor, status);
		}

		@Override
		// 写描述
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			super.onDescriptorWrite(gatt, descriptor, status);
			// Success here means notifications are enabled. Only then is the write characteristic
			// resolved, which opens the command path.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				CLog.i(TAG, "onDescriptorWrite--------device name:"
						+ mDevice.getName());
				mWriteChar = getWriteCharacteristics();
				searchWifi = new SearchWIFI(mBleCallback, GattOperate.this);
			}
		}

		@Override
		public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
			super.onReliableWriteCompleted(gatt, status);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			super.onReadRemoteRssi(gatt, rssi, status);
		}

	};

	/**
	 * Index i of mGattCharacteristics holds the characteristics of service i. Clearing first keeps
	 * entries from an earlier discovery from mixing in.
	 */
	public void setmGattServicesList(List<BluetoothGattService> gattServices) {
		mGattServicesList = gattServices;
		mGattCharacteristics.clear();

		for (int i = 0; i < gattServices.size(); i++) {
			List<BluetoothGattCharacteristic> gattCharacteristics = gattServices
					.get(i).getCharacteristics();
			mGattCharacteristics.add(gattCharacteristics);
		}
	}

	/**
	 * Returns the first characteristic with UUID_NOTIFY, searching services in discovery order, or
	 * null when none matches.
	 */
	public BluetoothGattCharacteristic getNotifyCharacteristics() {
		for (int i = 0; i < mGattCharacteristics.size(); i++) {
			List<BluetoothGattCharacteristic> list = mGattCharacteristics
					.get(i);
			for (int j = 0; j < list.size(); j++) {
				BluetoothGattCharacteristic mGattCharacteristic = list.get(j);
				if (UUID_NOTIFY.equals(mGattCharacteristic.getUuid())) {
					return mGattCharacteristic;
				}
			}
		}
		return null;
	}

	/**
	 * Uses the same search as getNotifyCharacteristics with UUID_WRITE, and also returns null when
	 * no service offers it.
	 */
	public BluetoothGattCharacteristic getWriteCharacteristics() {
		for (int i = 0; i < mGattCharacteristics.size(); i++) {
			List<BluetoothGattCharacteristic> list = mGattCharacteristics
					.get(i);
			for (int j = 0; j < list.size(); j++) {
				BluetoothGattCharacteristic mGattCharacteristic = list.get(j);
				if (UUID_WRITE.equals(mGattCharacteristic.getUuid())) {
					return mGattCharacteristic;
				}
			}
		}
		return null;
	}

	public BluetoothGattCharacteristic getmNotifyChar() {
		return mNotifyChar;
	}

	public BluetoothGattCharacteristic getmWriteChar() {
		return mWriteChar;
	}

	public void setmNotifyChar(BluetoothGattCharacteristic notifychar) {
		mNotifyChar = notifychar;
	}

	private boolean registerNotifyChar(BluetoothGatt gatt, int status,
			BluetoothGattCharacteristic characteristic) {
		// Enabling notification locally only routes values to this client. The device also needs
		// its configuration descriptor set, which the next steps do.
		boolean bio = gatt.setCharacteristicNotification(characteristic, true);
		// client characteristic configuration descriptor
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(UUID
						.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		boolean bDes = descriptor
				.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		boolean writeDescriptor = gatt.writeDescriptor(descriptor);
		// Returns true only if the local enable, the descriptor value and the queued write all
		// succeed.
		return writeDescriptor && bDes && bio;
	}

	public GattOperateCallback getmGattOperateCallback() {
		return mGattOperateCallback;
	}

	public void setmGattOperateCallback(
			GattOperateCallback gattOperateCallback) {
		mGattOperateCallback = gattOperateCallback;
	}

	/**
	 * Cancels both pending message kinds so that no resend runs on a link that is going down.
	 */
	public void closeGatt() {
		mHandler.removeMessages(SEND_TIMEOUT);
		mHandler.removeMessages(WRITE_COMMAND);
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
			CLog.e(TAG, "Gatt-->disconnect");
		}
	}

}
