package com.talvefen.sdk_ext.smartlink;

/** Progress and outcome of a {@link YajingConfigTask}, on the main thread. */
public interface ConfigDeviceCallback {
    /** A progress line (only when the task was created loggable). */
    void onConfigLog(String log);

    /** Pairing failed or timed out. */
    void onConfigFail();

    /** Pairing succeeded: "&lt;deviceId&gt;,&lt;type&gt;", for example "1055ACCF23A1B2C3,1". */
    void onConfigSuccess(String s);
}
