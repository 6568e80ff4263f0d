// Stand-in for the uSDK's IuSDKCallback: the result of an asynchronous call.
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface IuSDKCallback {
    void onCallback(uSDKErrorConst result);
}
