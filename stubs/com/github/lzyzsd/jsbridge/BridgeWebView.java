// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge): a WebView with a message channel
// between the page's JavaScript and native handlers, over addJavascriptInterface. Each loaded page
// gets window.WebViewJavascriptBridge (callHandler, send, registerHandler, init) and the
// "WebViewJavascriptBridgeReady" event; its calls go to the handler registered under that name (or to
// the default handler), and callHandler calls the page's handler, each with its reply. Calls made
// before the page has the bridge wait for it. Pages get the bridge through BridgeWebViewClient.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String CHANNEL = "NativeBridgeChannel";
    private static final String BRIDGE_JS = "(function() {"
            + "if (window.WebViewJavascriptBridge) return;"
            + "var handlers = {}, callbacks = {}, seq = 0;"
            + "function text(d) { return d == null ? null : (typeof d === 'string' ? d : JSON.stringify(d)); }"
            + "function send(name, data, cb) {"
            + "  var id = '';"
            + "  if (cb) { id = 'js_' + (++seq); callbacks[id] = cb; }"
            + "  " + CHANNEL + ".send(name, text(data), id);"
            + "}"
            + "window.WebViewJavascriptBridge = {"
            + "  init: function(h) { handlers[''] = h; },"
            + "  send: function(data, cb) { send('', data, cb); },"
            + "  callHandler: function(name, data, cb) { send(name, data, cb); },"
            + "  registerHandler: function(name, h) { handlers[name] = h; },"
            + "  _reply: function(id, data) { var cb = callbacks[id]; delete callbacks[id]; if (cb) cb(data); },"
            + "  _call: function(id, name, data) {"
            + "    var h = handlers[name] || handlers[''];"
            + "    if (h) h(data, function(r) { " + CHANNEL + ".reply(id, text(r)); });"
            + "  }"
            + "};"
            + "var e = document.createEvent('Events'); e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge = window.WebViewJavascriptBridge; document.dispatchEvent(e);"
            + "})();";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mReplies = new HashMap<>();
    private final List<String> mWaiting = new ArrayList<>();
    private BridgeHandler mDefaultHandler;
    private boolean mBridgeReady;
    private int mCallSeq;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Channel(), CHANNEL);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /** Calls the page's handler handlerName with data; its reply goes to callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "native_" + (++mCallSeq);
        mReplies.put(id, callBack);
        String script = "WebViewJavascriptBridge._call(" + js(id) + "," + js(handlerName) + "," + js(data) + ");";
        if (mBridgeReady) {
            evaluateJavascript(script, null);
        } else {
            mWaiting.add(script);
        }
    }

    void onPageStarted() {
        mBridgeReady = false;
    }

    void onPageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        mBridgeReady = true;
        for (String script : mWaiting) {
            evaluateJavascript(script, null);
        }
        mWaiting.clear();
    }

    private static String js(String s) {
        return s == null ? "null" : JSONObject.quote(s);
    }

    /** Called by the page's JavaScript on its own thread; the work is done on the main thread. */
    private class Channel {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = mHandlers.get(handlerName);
                    if (handler == null) {
                        handler = mDefaultHandler;
                    }
                    if (handler != null) {
                        handler.handler(data, new CallBackFunction() {
                            @Override
                            public void onCallBack(String reply) {
                                // A message sent without a callback wants no reply.
                                if (!callbackId.isEmpty()) {
                                    evaluateJavascript("WebViewJavascriptBridge._reply(" + js(callbackId) + "," + js(reply) + ");", null);
                                }
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void reply(final String callbackId, final String data) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = mReplies.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
