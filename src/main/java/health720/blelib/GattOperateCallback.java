package health720.blelib;

/**
 * Receives the raw bytes of each notification the device sends on the GATT notify characteristic.
 * GattOperate forwards them to whichever step (SearchWIFI, ConfigureDeviceWifi) set itself as the
 * current callback.
 */
public interface GattOperateCallback {
    void resultValue(byte[] value);
}
