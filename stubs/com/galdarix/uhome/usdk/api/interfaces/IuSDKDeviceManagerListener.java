// Stand-in for the uSDK's IuSDKDeviceManagerListener: devices joining or leaving, and the cloud's
// bind pushes and connection state (the stand-in has no cloud, so it sends only onDevicesAdd).
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.List;

public interface IuSDKDeviceManagerListener {
    void onDevicesRemove(List<uSDKDevice> devices);

    void onDevicesAdd(List<uSDKDevice> devices);

    void onDeviceUnBind(String deviceId);

    void onDeviceBind(String deviceId);

    void onCloudConnectionStateChange(uSDKCloudConnectionState state);
}
