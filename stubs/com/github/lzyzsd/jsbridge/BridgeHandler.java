// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge): a named native handler that the
// page's JavaScript calls; function carries the reply back to it.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
