// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge): the WebViewClient that
// puts the bridge into each page the BridgeWebView loads once it has finished loading.
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mWebView.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mWebView.onPageFinished();
    }
}
