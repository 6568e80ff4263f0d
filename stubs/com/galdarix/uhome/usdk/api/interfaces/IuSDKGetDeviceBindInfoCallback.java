// Stand-in for the uSDK's IuSDKGetDeviceBindInfoCallback: a device's bind key.
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface IuSDKGetDeviceBindInfoCallback {
    void onDeviceBindInfoGet(uSDKErrorConst result, String bindInfo);
}
