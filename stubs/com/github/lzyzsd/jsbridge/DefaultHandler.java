// Stand-in for JsBridge's DefaultHandler (com.github.lzyzsd.jsbridge): takes the page's messages that
// name no registered handler, and leaves them unanswered.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
