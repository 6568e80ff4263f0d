/*
 * Runs a wifi scan on a BLE device as a chain of request and reply steps. Each command goes out
 * through GattOperate, and the device's reply comes back to resultValue, which picks the next
 * command from the reply's command byte at index 1 and its status at index 2. The order is: USB
 * state check, keep-power request, scan start, polling for scan results, then reading each
 * network's entry and its SSID, with addWifi moving on to the next index. Progress and each found
 * network go to the BleCallback as a result code plus a JSON object. mCommandBytes holds the last
 * frame so that retries can resend it, and stopSearchWifi only blocks further sends.
 */
package health720.blelib;

import health720.blelib.callback.BleCallback;
import health720.blelib.callback.BleResultCode;
import health720.blelib.util.BleMessage;
import health720.blelib.util.CLog;
import health720.blelib.util.Util;

import org.json.JSONObject;

/**
 * 搜索当前设备周围WIFI，并返回给ui层
 */
public class SearchWIFI implements GattOperateCallback {
    private String TAG = getClass().getSimpleName();
    private GattOperate mGattOperate;
    /**
     * Last frame sent; a bare sendCommand() call resends it, which is how every retry and ignored
     * reply is handled.
     */
    private byte[] mCommandBytes;
    private BleCallback mBleCallBack;
    /**
     * Index of the network being read; addWifi moves it forward and reports the finished entry as
     * mWifiIndex - 1.
     */
    private int mWifiIndex;
    private int mDefultWifiIndex = 0;
    private int mTotalWifiNumber;//获取的wifi总数
    private int mRssi;//信号
    private int mAuthMode;
    private int mSsidLen;//Ssid长度
    private String mSsidName;
    /**
     * Shared by the start-scan and read-result retry paths, and reset to 0 whenever a step
     * succeeds.
     */
    private int mRetryNumber;//发送指令没有回应的指令回应，重复发送次数
    /**
     * Tells which SSID part is awaited: "0" for the first reply, "1" after a second part was
     * requested for a long name.
     */
    private String mCurrentContent;
    private String mWifiMac;
    /**
     * Checked in sendCommand and addWifi; set by stopSearchWifi and cleared by checkUsb.
     */
    private boolean mStopSearchWifi = false;

    public SearchWIFI(BleCallback bleCallback, GattOperate gattOperate) {
        mBleCallBack = bleCallback;
        mGattOperate = gattOperate;
        // Registering before checkUsb sends the first command means the USB-state reply reaches
        // this object.
        mGattOperate.setmGattOperateCallback(this);//设置通知回调实现接口
        checkUsb();
    }

    private void sendCommand() {
        if (mStopSearchWifi) return;//搜索已停止
        mGattOperate.startSendCommand(mCommandBytes);
    }

    /**
     * 检查USB是否插入
     */
    private void checkUsb() {
        mCommandBytes = BleMessage.Command_Ck3_One(BleMessage.COMMAND_CK3BAO_READ_USB_STATE);//读取usb是否插入
        sendCommand();
        // Clearing the flag re-arms sendCommand for the replies that follow; the send just above
        // still sees the flag's earlier value.
        mStopSearchWifi = false;
    }

    @Override
    public void resultValue(byte[] value) {
        // Replies echo the request's command byte at index 1 and carry a status at index 2, so
        // every branch reads at least three bytes.
        byte command = value[1];
        switch (command) {
            case BleMessage.COMMAND_CK3BAO_READ_USB_STATE:
                // 1 means USB power is present; any other value reports DEVICE_USB_DISCONNECT and
                // sends nothing more.
                if (value[2] == 1) {
                    CLog.e(TAG, "usb处于供电状态  发送开启保持供电状态命令 ");
                    mCommandBytes = BleMessage.Command_Ck3_Two(BleMessage.COMMAND_CK3BAO_SUPPLY_POWER, 1);
                    mWifiIndex = mDefultWifiIndex;
                    sendCommand();
                } else {
                    mBleCallBack.bleState(BleResultCode.DEVICE_USB_DISCONNECT, Util.processJsonMsg("msg", "device usb is not connected"));
                    CLog.i(TAG, "usb没连接 ");
                }
                break;
            case BleMessage.COMMAND_CK3BAO_SUPPLY_POWER:
                if (value[2] == 0) {
                    //开启供电成功.等待读取wifi状态
                    CLog.e(TAG, "开启供电成功 开始读取当前wifi配置状态 ");
                    mBleCallBack.bleState(BleResultCode.START_SEARCH_WIFI, Util.processJsonMsg("msg", "start search wifi"));
                    //开始搜索wifi
                    mCommandBytes = BleMessage.Command_Ck3_One(BleMessage.COMMAND_CK3BAO_START_SCAN_WIFI);
                    mCurrentContent = "0";
                    mWifiIndex = mDefultWifiIndex;
                    sendCommand();
                } else {
                    CLog.e(TAG, "开启供电失败.....由于usb没插 ");
                    mBleCallBack.bleState(BleResultCode.DEVICE_USB_DISCONNECT, Util.processJsonMsg("msg", "device usb is not connected"));
                }
                break;
            case BleMessage.COMMAND_CK3BAO_START_SCAN_WIFI:
                if (value[2] == 0) {
                    //开始搜索wifi
                    mRetryNumber = 0;
                    mWifiIndex = 0;
                    mCommandBytes = BleMessage.Command_Ck3_Two(BleMessage.COMMAND_CK3BAO_READ_SCAN_WIFI, mWifiIndex);//读取是否有wifi
                    sendCommand();
                } else {
                    // The check comes before the increment, so counts 0 through 3 each resend:
                    // four retries happen, and the fifth failure resets the count and reports
                    // START_SEARCH_WIFI_FAILED.
                    if (mRetryNumber > 3) {
                        mRetryNumber = 0;
                        mBleCallBack.bleState(BleResultCode.START_SEARCH_WIFI_FAILED, Util.processJsonMsg("msg", "start search wifi failed"));
                    } else {
                        mRetryNumber++;
                        CLog.e(TAG, "开始失败 重复发送******");
                        sendCommand();
                    }
                }
                break;
            case BleMessage.COMMAND_CK3BAO_READ_SCAN_WIFI:
                CLog.i(TAG, "状态码：" + value[2]);
                if (value[2] == 1) {
                    mRetryNumber = 0;
                    // Entry layout: total at byte 3, entry index at 4, RSSI at 5, auth mode at 6,
                    // SSID length at 7, all read as signed bytes.
                    mTotalWifiNumber = value[3];
                    int index = value[4];
                    mRssi = value[5];
                    mAuthMode = value[6];
                    mSsidLen = value[7];
                    // Util.value gives two hex digits plus a separator per byte, so skipping 24
                    // characters drops bytes 0 to 7 and leaves bytes 8 onward joined by colons; a
                    // reply shorter than nine bytes makes substring throw.
                    mWifiMac = Util.value(value).replace(Util.mSplit, ":").substring(24);
                    CLog.i(TAG, " 设备返回wifi信息  mac:" + mWifiMac + "  mRssi:" + mRssi + " totalNumber:" + mTotalWifiNumber + " index:" + mWifiIndex + " 返回Index" + index + " ssidlen:" + mSsidLen);
                    if (mTotalWifiNumber > 0) {
                        // A reply for a different index than the one requested is answered by
                        // resending the same read frame.
                        if (mWifiIndex == index) {
                            mCurrentContent = "0";
                            mCommandBytes = BleMessage.Command_Ck3_Get_SSID_OR_PLACEID(BleMessage.COMMAND_CK3BAO_READ_SCAN_WIFI_SSID, mWifiIndex, (byte)0);
                            sendCommand();
                        } else {
                            sendCommand();
                        }
                    } else {
                        // A total of zero restarts the scan from index 0.
                        mCommandBytes = BleMessage.Command_Ck3_One(BleMessage.COMMAND_CK3BAO_START_SCAN_WIFI);//开始搜索wifi
                        mCurrentContent = "0";
                        mWifiIndex = mDefultWifiIndex;
                        sendCommand();
                    }
                } else if (value[2] == 0) {
                    // Status 0 means the scan is still running, so the read for index 0 is polled
                    // again, with no delay or limit in this class.
                    CLog.i(TAG, "正在扫描 等待中...");
                    mRetryNumber = 0;
                    mWifiIndex = 0;
                    mCommandBytes = BleMessage.Command_Ck3_Two(BleMessage.COMMAND_CK3BAO_READ_SCAN_WIFI, mWifiIndex);//读取是否有wifi
                    sendCommand();
                } else if (value[2] == 3 || value[2] == -1 || value[2] == 2) { //搜索异常
                    if (mRetryNumber > 3) {
                        mRetryNumber = 0;
                        checkUsb(); //重新开始
                    } else {
                        mRetryNumber++;
                        sendCommand(); //重复发送
                    }
                }
                break;
            case BleMessage.COMMAND_CK3BAO_READ_SCAN_WIFI_SSID:
                // SSIDs of 16 or more bytes arrive in two replies: part 0 is stored and part 1
                // requested with type 1, while shorter names finish after part 0.
                if (mSsidLen >= 16 && mCurrentContent.equals("0")) {
                    byte[] dst = readSsidBytes(value);
                    // new String decodes with the platform default charset.
                    mSsidName = new String(dst);
                    mCurrentContent = "1";
                    mCommandBytes = BleMessage.Command_Ck3_Get_SSID_OR_PLACEID(BleMessage.COMMAND_CK3BAO_READ_SCAN_WIFI_SSID, mWifiIndex, (byte)1);
                    sendCommand();
                } else {
                    if (mCurrentContent.equals("0")) {
                        byte[] dst = readSsidBytes(value);
                        mSsidName = new String(dst);
                        addWifi();
                    } else if (mCurrentContent.equals("1")) {
                        byte[] dst = readSsidBytes(value);
                        String name = new String(dst);
                        // An empty second part leaves the first part as the whole name.
                        if (name != null && !name.equals("")) {
                            mSsidName = mSsidName + name;
                        }
                        addWifi();
                    }
                }
                break;
        }
    }

    /**
     * Only blocks future sends: a reply already on its way is still handled, but addWifi then
     * returns before reporting.
     */
    public void stopSearchWifi() {
        mStopSearchWifi = true;
    }

    private static byte[] readSsidBytes(byte[] value) {
        if (value == null || value.length < 4) return new byte[0];
        // Byte 3 gives the part's length and the text starts at byte 4; the length is clamped to
        // the bytes present and to zero, e.g. a 10-byte reply claiming 20 yields 6 bytes, and a
        // negative length yields none.
        int len = Math.max(0, Math.min(value[3], value.length - 4));
        byte[] dst = new byte[len];
        System.arraycopy(value, 4, dst, 0, len);
        return dst;
    }

    private void addWifi() {
        mWifiIndex++;
        // Entries are reported while the incremented index is at most mTotalWifiNumber, and reads
        // continue only below it. Reaching it also sends SEARCH_WIFI_OVER.
        if (mWifiIndex <= mTotalWifiNumber) {
            if (mStopSearchWifi) return;//搜索已停止
            // The read for the next entry goes out before the current entry is reported.
            if (mWifiIndex < mTotalWifiNumber) {
                mCommandBytes = BleMessage.Command_Ck3_Two(BleMessage.COMMAND_CK3BAO_READ_SCAN_WIFI, mWifiIndex);//读取是否有wifi
                sendCommand();
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("ssid", mSsidName);
                obj.put("wifi_mac", mWifiMac);
                obj.put("rssi", mRssi);
                obj.put("auth_mode", mAuthMode);
                // Reports the zero-based index of the entry just finished, e.g. with a total of 3
                // the entries carry 0, 1 and 2, and the third also triggers SEARCH_WIFI_OVER.
                obj.put("index", mWifiIndex - 1);
                mBleCallBack.bleState(BleResultCode.SEARCHING_WIFI, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mWifiIndex == mTotalWifiNumber) {
                mBleCallBack.bleState(BleResultCode.SEARCH_WIFI_OVER, Util.processJsonMsg("msg", "wifi search over"));
            }
        } else {
            // An index past the total sends only SEARCH_WIFI_OVER, with no entry.
            mBleCallBack.bleState(BleResultCode.SEARCH_WIFI_OVER, Util.processJsonMsg("msg", "wifi search over"));
        }
    }
}
