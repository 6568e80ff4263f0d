package com.jd.smartcloudmobilesdk.activate;

/** Outcome of activating and binding one device. */
public enum BindResultCode {
    BIND_SUCCESS,
    BIND_FAIL
}
