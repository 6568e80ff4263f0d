// Stand-in for the uSDK's uSDKDeviceManager. It keeps in memory the simulated appliances waiting for
// Wi-Fi (added with addSimulatedDevice). A smart-link call reaches the first waiting device (or the
// one with the given MAC), now or when one is added before the timeout; that device then joins and
// answers the call. Callbacks run on the main thread.
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galdarix.uhome.usdk.api.interfaces.IDeviceScanListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class uSDKDeviceManager {
    private static final uSDKDeviceManager INSTANCE = new uSDKDeviceManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConfigurableDevice> waiting = new ArrayList<>();
    private IDeviceScanListener scanListener;
    private IuSDKDeviceManagerListener managerListener;
    private boolean scanning;
    private SmartLink smartLink;

    private static class SmartLink {
        final String mac;
        final IuSDKSmartLinkCallback callback;

        SmartLink(String mac, IuSDKSmartLinkCallback callback) {
            this.mac = mac;
            this.callback = callback;
        }
    }

    public static uSDKDeviceManager getSingleInstance() {
        return INSTANCE;
    }

    public synchronized void setDeviceScanListener(IDeviceScanListener listener) {
        scanListener = listener;
    }

    public synchronized void setDeviceManagerListener(IuSDKDeviceManagerListener listener) {
        managerListener = listener;
    }

    /** Reports the waiting devices to the scan listener, now and as they are added. */
    public synchronized void startScanConfigurableDevice(Context context) {
        scanning = true;
        for (ConfigurableDevice device : waiting) {
            reportScanned(device, true);
        }
    }

    /** A simulated appliance starts waiting for Wi-Fi; a running smart link reaches it at once. */
    public synchronized void addSimulatedDevice(ConfigurableDevice device) {
        waiting.add(device);
        if (scanning) reportScanned(device, true);
        link();
    }

    public void configDeviceBySmartLink(String ssid, String password, int timeoutSeconds, IuSDKSmartLinkCallback callback) {
        configDeviceBySmartLink(ssid, password, null, timeoutSeconds, callback);
    }

    /** Only the device with this MAC answers; a new call replaces a running one. */
    public synchronized void configDeviceBySmartLink(String ssid, String password, String mac, int timeoutSeconds,
                                                     final IuSDKSmartLinkCallback callback) {
        final SmartLink current = new SmartLink(mac, callback);
        smartLink = current;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (uSDKDeviceManager.this) {
                    if (smartLink != current) return;
                    smartLink = null;
                }
                callback.onSmartLinkCallback(null, uSDKErrorConst.ERR_USDK_TIMEOUT);
            }
        }, timeoutSeconds * 1000L);
        link();
    }

    public synchronized void stopSmartLinkConfig(final IuSDKCallback callback) {
        smartLink = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(uSDKErrorConst.RET_USDK_OK);
            }
        });
    }

    /** The first waiting device the running smart link is meant for joins. */
    private void link() {
        if (smartLink == null) return;
        for (ConfigurableDevice candidate : waiting) {
            if (smartLink.mac == null || ConfigurableDevice.deviceId(smartLink.mac).equals(ConfigurableDevice.deviceId(candidate.mac))) {
                final SmartLink done = smartLink;
                final uSDKDevice device = new uSDKDevice(candidate);
                smartLink = null;
                waiting.remove(candidate);
                if (scanning) reportScanned(candidate, false);
                final IuSDKDeviceManagerListener listener = managerListener;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onDevicesAdd(Collections.singletonList(device));
                        done.callback.onSmartLinkCallback(device, uSDKErrorConst.RET_USDK_OK);
                    }
                });
                return;
            }
        }
    }

    private void reportScanned(final ConfigurableDevice device, final boolean found) {
        final IDeviceScanListener listener = scanListener;
        if (listener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (found) listener.onDeviceScanned(device);
                else listener.onDeviceRemoved(device);
            }
        });
    }
}
