// Stand-in for the uSDK's IDeviceScanListener: devices waiting for Wi-Fi found or gone (the stand-in
// asks for no permission, so it never calls onPermissionDenied).
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.ConfigurableDevice;

public interface IDeviceScanListener {
    void onDeviceScanned(ConfigurableDevice device);

    void onDeviceRemoved(ConfigurableDevice device);

    void onPermissionDenied(String[] requestedPermissions, String[] deniedPermissions);
}
