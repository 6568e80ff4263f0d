// Stand-in for JsBridge's CallBackFunction (com.github.lzyzsd.jsbridge): the reply to one message,
// sent back to the side that asked.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
