/*
 * Callbacks through which receive code reports status, errors, received text and log lines.
 */
package com.talvefen.sdk_ext.udp;

public interface UdpListener {
    void onStatus(int state);

    void onError(String msg);

    void onData(String msg);

    void onLog(String msg);
}
