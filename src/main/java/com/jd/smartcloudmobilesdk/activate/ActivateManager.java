package com.jd.smartcloudmobilesdk.activate;

import com.jd.smartcloudmobilesdk.confignet.wifi.WiFiScanDevice;

import java.util.List;

/**
 * Activates devices found on the LAN with the JD cloud and binds them to the signed-in user.
 * Devices that already have a feed id get their bind state asked first; the others are activated
 * (the cloud issues a feed id and keys, which are written to the device), then bound.
 */
public final class ActivateManager {
    private static final ActivateManager INSTANCE = new ActivateManager();

    private ActivateManager() {
    }

    public static ActivateManager getInstance() {
        return INSTANCE;
    }

    /** Results reach callback on the main thread, one per device. */
    public void activateBindDevice(List<WiFiScanDevice> devices, BindCallback callback) {
        DeviceActivator.InstanceHolder.instance.activateDevices(devices, callback);
    }
}
