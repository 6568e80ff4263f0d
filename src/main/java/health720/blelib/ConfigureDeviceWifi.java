/*
 * Drives a device through Wi-Fi setup as a chain of commands over GattOperate, where each reply to
 * resultValue triggers the next command. The order is USB power check (38), keep power on (47),
 * SSID (23), password (24), MAC (39), server URL (33), place id (34) and end of setup (45). It
 * then polls the connection status (25) until success, a reported error, or a 65 s timeout. Failed
 * steps resend the last command, up to three times. The last command sent and its retry count are
 * held in fields shared by sendCommand and the Handler.
 */
package health720.blelib;

import android.os.Handler;
import android.os.Message;

import health720.blelib.callback.BleCallback;
import health720.blelib.callback.BleResultCode;
import health720.blelib.util.BleMessage;
import health720.blelib.util.CLog;
import health720.blelib.util.Util;

import java.util.Map;

/**
 * 配置设备Wifi
 */
public class ConfigureDeviceWifi implements GattOperateCallback {
    private BleCallback mBleCallBack;
    private String TAG = "ConfigureDeviceWifi";
    private GattOperate mGattOperate;
    private String mWifiSSID;
    private String mWifiPwd;
    private String mWifiMac;
    /**
     * Sent unchanged in command 34; its length becomes that command's length argument.
     */
    private String mPlaceId = "hhhhhhhhhhhhhhhhhhhhhhhh";
    /**
     * The last command passed to GattOperate; failure branches resend exactly this array.
     */
    private byte[] mCommandBytes;
    private String mUrl = "upload.example/up";
    /**
     * Counts resends of the same array, reset to 0 whenever a different command is sent.
     */
    private int mRetryNumber = 0;
    private double[] value;

    public ConfigureDeviceWifi(BleCallback bleCallback, GattOperate gattOperate) {
        this.mBleCallBack = bleCallback;
        this.mGattOperate = gattOperate;
        // Registers this object as the receiver of GattOperate replies, so every reply goes to
        // resultValue.
        this.mGattOperate.setmGattOperateCallback(this);
    }


    public void startConfigure(String wifiSSID, String wifiPwd, String wifiMac) {
        this.mWifiMac = wifiMac;
        this.mWifiPwd = wifiPwd;
        this.mWifiSSID = wifiSSID;
        // Starts the chain; the later steps begin only when the device replies to command 38.
        checkUsb();
    }

    private void sendCommand(byte[] commandBytes) {
        if (mCommandBytes != null) {
            // Arrays compare by reference, so only the same array instance counts as a retry.
            // Failure branches pass mCommandBytes itself, so their resends are counted.
            if (mCommandBytes.equals(commandBytes)) {
                mRetryNumber++;
                // First send sets the count to 0, and failures raise it to 1, 2 and 3, each
                // resending. The fourth failure makes it 4, which reports DEVICE_CONFIGURE_FAILED
                // and sends nothing.
                if (mRetryNumber > 3) {
                    mBleCallBack.bleState(BleResultCode.DEVICE_CONFIGURE_FAILED, Util.processJsonMsg("msg", "command send failed"));
                } else {
                    mGattOperate.startSendCommand(mCommandBytes);
                }
            } else {
                mCommandBytes = commandBytes;
                mRetryNumber = 0;
                mGattOperate.startSendCommand(mCommandBytes);
            }
        } else {
            mCommandBytes = commandBytes;
            mRetryNumber = 0;
            mGattOperate.startSendCommand(mCommandBytes);
        }
    }

    @Override
    public void resultValue(byte[] values) {
        // values[1] is the id of the command being answered, and values[2] is its result, 0 for
        // success.
        switch (values[1]) {
            //设置WiFi 名称
            case 23:
                if (values[2] == 0) {
                    // A null password becomes empty so length() and getBytes() below do not fail.
                    if (mWifiPwd == null) {
                        mWifiPwd = "";
                    }
                    byte[] bytes1 = BleMessage.Command_Ck3_Wifi_Set((byte) 24, mWifiPwd.length(),
                            mWifiPwd.getBytes());
                    CLog.i(TAG, "设置wifi 名称成功，开始设置wifi密码");
                    sendCommand(bytes1);
                } else if (values[2] == 1) {
                    CLog.i(TAG, "设置wifi 名称失败。" + mWifiSSID);
                    //重新设置
                    sendCommand(mCommandBytes);
                }
                break;
            //设置WiFi 密码
            case 24:
                if (values[2] == 0) {
                    //设置wifi MAC
                    mWifiMac = mWifiMac.replace(":", "");
                    byte[] bytes1 = BleMessage.Command_Ck3_Set_Wifi_Mac(Util.HexString2Bytes2(mWifiMac));
                    CLog.i(TAG, "设置wifi 密码成功，开始设置mac：" + mWifiMac);
                    sendCommand(bytes1);
                } else if (values[2] == 1) {
                    //重新设置
                    CLog.i(TAG, "设置wifi 密码失败");
                    sendCommand(mCommandBytes);
                }
                break;
            // 当前连接状态
            case 25:
                // A reply that comes after the timeout (or after the result) reports nothing.
                if (!mHandler.hasMessages(MSG_WAIT_CONNECT_TIME_WHAT)) break;
                Map<String, Object> cloudMessageMap = Util.getCloudStatusMap(values[5]);
                final String cloudMessage = (String) cloudMessageMap.get("wlan_status");
                final boolean cloudDialog = (Boolean) cloudMessageMap.get("show_dialog");
                Map<String, Object> wifiMessageMap = Util.getWifiStatusMap(values[4]);
                final String wifiMessage = (String) wifiMessageMap.get("wifi_status");
                final boolean wifiDialog = (Boolean) wifiMessageMap.get("show_dialog");
                CLog.i(TAG, " 请求当前连接状态:" + wifiMessage + "   " + cloudMessage);
                // Status code 1 in byte 4 is only reported as progress and does not end the poll.
                if (values[4] == 1) {
                    mBleCallBack.bleState(BleResultCode.DEVICE_CONNECTING_WIFI, Util.processJsonMsg("msg", "device connecting wifi"));
                }
                //连接成功
                if (values[4] == 5 && values[5] == 1 && values[6] != 0) {
                    mHandler.removeMessages(MSG_WAIT_CONNECT_TIME_WHAT);
                    mHandler.removeMessages(MSG_SEND_COMMAND_APACE_WHAT);
                    CLog.i(TAG, " 配置成功....");
                    mBleCallBack.bleState(BleResultCode.DEVICE_CONFIGURE_SUCCESS, Util.processJsonMsg("msg", "device configure success"));
                    return;
                } else if (cloudDialog || wifiDialog) {
                    mHandler.removeMessages(MSG_WAIT_CONNECT_TIME_WHAT);
                    mHandler.removeMessages(MSG_SEND_COMMAND_APACE_WHAT);
                    if (cloudDialog) {
                        mBleCallBack.bleState(BleResultCode.DEVICE_CONFIGURE_FAILED, Util.processJsonMsg("msg", cloudMessage));
                    } else if (wifiDialog) {
                        mBleCallBack.bleState(BleResultCode.DEVICE_CONFIGURE_FAILED, Util.processJsonMsg("msg", wifiMessage));

                    }
                    return;
                } else if ((!cloudDialog) && (!wifiDialog)) {
                    //请求连接连接线程
                    mHandler.sendEmptyMessageDelayed(MSG_SEND_COMMAND_APACE_WHAT, SEND_COMMAND_SPACE_TIME);
                    return;
                }
                break;
            // 远程服务器地址 CK3
            case 33:
                if (values[2] == 0) {
                    byte[] bytes = BleMessage.Command_Ck3_Wifi_Set((byte) 34, mPlaceId.length(),
                            mPlaceId.getBytes());
                    CLog.i(TAG, "设置Url成功，开始设置PlaceID" + mPlaceId);
                    sendCommand(bytes);
                } else if (values[2] == 1) {
                    CLog.i(TAG, "设置PlaceID  失败");
                    sendCommand(mCommandBytes);
                }
                break;
            // 用户绑定ID  CK3
            case 34:
                if (values[2] == 0) {
                    CLog.i(TAG, "设置PlaceID 成功 发送结束配置命令");
                    // The ENABLE_DEVICE_WIFI event is sent right after command 45 is queued, not
                    // after its reply.
                    byte[] bytes1 = BleMessage.Command_Ck3_One((byte) 45);
                    sendCommand(bytes1);
                    mBleCallBack.bleState(BleResultCode.ENABLE_DEVICE_WIFI, Util.processJsonMsg("msg", "enable device wifi"));
                } else if (values[2] == 1) {
                    CLog.i(TAG, "设置placeId失败");
                    sendCommand(mCommandBytes);
                }
                break;

            // 开启保持供电状态
            case 47:
                byte[] bytes;
                if (values[2] == 0) {
                    // Any non-zero result here is treated as USB not connected, unlike most steps,
                    // which retry.
                    CLog.i(TAG, "开启供电成功 开始配置WiFi " + mWifiSSID);
                    bytes = BleMessage.Command_Ck3_Wifi_Set((byte) 23, mWifiSSID.length(),
                            mWifiSSID.getBytes());
                    sendCommand(bytes);
                    mBleCallBack.bleState(BleResultCode.START_CONFIGURE_WIFI, Util.processJsonMsg("msg", "start configure wifi"));
                } else {
                    CLog.e(TAG, "开启供电失败.....由于usb没插 ");
                    mBleCallBack.bleState(BleResultCode.DEVICE_USB_DISCONNECT, Util.processJsonMsg("msg", "device usb is not connected"));
                }
                break;
            // 结束设置
            case 45:
                if (values[2] == 0) {
                    CLog.i(TAG, "发送结束配置命令成功  请求当前连接状态");
                    // The first status query waits 5 s, while the 65 s timeout starts at the same
                    // moment.
                    mHandler.sendEmptyMessageDelayed(MSG_SEND_COMMAND_APACE_WHAT, 5000);
                    mHandler.sendEmptyMessageDelayed(MSG_WAIT_CONNECT_TIME_WHAT, WAIT_CONNECT_TIME);
                } else if (values[2] == 1) {
                    CLog.i(TAG, "发送结束配置命令失败");
                    sendCommand(mCommandBytes);
                }
                break;
            // 判断设备是否在供电模式,可写入Wifi地址
            case 38:
                // Result 1 here means the device is on USB power, the reverse of the
                // 0-means-success rule used by the other steps.
                if (values[2] == 1) {
                    CLog.e(TAG, "usb处于供电状态  发送开启保持供电状态命令 ");
                    sendCommand(BleMessage.Command_Ck3_Two((byte) 47, 1));
                } else {
                    mBleCallBack.bleState(BleResultCode.DEVICE_USB_DISCONNECT, Util.processJsonMsg("msg", "device usb is not connected"));
                    CLog.i(TAG, "usb没连接 ");
                }
                break;
            // 设置wifi MAC
            case 39:
                if (values[2] == 0) {
                    byte[] bytes1 = BleMessage.Command_Ck3_Wifi_Set((byte) 33, mUrl.length(),
                            mUrl.getBytes());
                    CLog.i(TAG, "设置wifi Mac 成功，开始设置Url。" + mUrl);
                    sendCommand(bytes1);
                } else {
                    CLog.i(TAG, "设置wifi Mac失败。" + mWifiMac);
                    //重新设置
                    sendCommand(mCommandBytes);
                }
                break;
        }
    }

    /**
     * Time allowed for the device to connect after setup ends before WIFI_CONNECT_TIME_OUT is
     * reported.
     */
    private final int WAIT_CONNECT_TIME = 65000;
    private final int MSG_WAIT_CONNECT_TIME_WHAT = 1;
    private final int SEND_COMMAND_SPACE_TIME = 1000;
    private final int MSG_SEND_COMMAND_APACE_WHAT = 2;
    /**
     * A Handler built with no Looper uses the Looper of the thread that constructs this object, so
     * callbacks from it run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // The superclass dispatch runs first, and then the message is handled by its what
            // value.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case MSG_WAIT_CONNECT_TIME_WHAT:
                    // The timeout stops further polling. Status replies that arrive later are
                    // ignored because this message is no longer pending.
                    mHandler.removeMessages(MSG_SEND_COMMAND_APACE_WHAT);
                    mBleCallBack.bleState(BleResultCode.WIFI_CONNECT_TIME_OUT, Util.processJsonMsg("msg", "wifi connect time out"));
                    break;
                case MSG_SEND_COMMAND_APACE_WHAT:
                    // Clearing the last command makes each status query a fresh send with the
                    // retry count at 0, so polling never reaches the retry limit.
                    mCommandBytes = null;
                    // 请求当前连接状态
                    byte[] bytes = BleMessage.Command_Ck3_One((byte) 25);
                    sendCommand(bytes);
                    break;
            }
        }
    };

    private void checkUsb() {
        // Command 38 asks whether the device is on USB power, and its reply is handled in
        // resultValue.
        sendCommand(BleMessage.Command_Ck3_One((byte) 38));
    }

}
