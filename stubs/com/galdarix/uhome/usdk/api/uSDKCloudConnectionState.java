// Stand-in for the uSDK's cloud connection state (uSDKCloudConnectionState). The stand-in has no
// cloud, so it reports no state change.
package com.galdarix.uhome.usdk.api;

public enum uSDKCloudConnectionState {
    CLOUD_CONNECTION_STATE_CONNECTED
}
