/*
 * Opens the address and title passed as Intent extras by loadUrl. A WebViewClient keeps link loads
 * in this view and replaces failed loads with a bundled page. onKeyDown routes Back into the page
 * history first.
 */
package com.zalvafen.smarthome.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;

/**
 * Shows one web page (help, e-Link and sign-in pages) under a title bar. Links open in the same
 * view, and Back walks its history before it closes the page.
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        setNavLeftBackAndTitle(getIntent().getStringExtra("title"));
        mWebView = (WebView) findViewById(R.id.wv);
        WebSettings settings = mWebView.getSettings();
        // Pages that rely on scripts or localStorage work only with these two settings on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the load is handled here, after loading it into
                // this same view.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error swaps in the error page bundled in the app's assets.
                view.loadUrl("file:///android_asset/error.html");
            }
        });
        // The extras use the keys that loadUrl below puts in the Intent, so start this page
        // through loadUrl.
        mWebView.loadUrl(getIntent().getStringExtra("mUrl"));
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            // Consumes the key so the activity does not also finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The single way other screens open this page. It packs the address and title under the keys
     * initViews reads.
     */
    public static void loadUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("mUrl", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
