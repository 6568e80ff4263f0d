/*
 * Shows a web page whose address and toolbar title arrive as the intent extras "webUrl" and
 * "titleText". Every link opens inside the same WebView, and the base class's loading dialog
 * covers each page load. The back key steps back through the WebView history before the default
 * back handling runs.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;

public class WebActivity extends BaseActivity {

    private WebView mWv;

    @Override
    protected void initViews() {

        // Either extra may be absent, and then getStringExtra returns null.
        String url = getIntent().getStringExtra("webUrl");
        String titleText = getIntent().getStringExtra("titleText");

        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolBar.setNavigationIcon(R.mipmap.back);

        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mWv = (WebView) findViewById(R.id.wv);
        // Caching is off and JavaScript and DOM storage are on, so every load fetches the page
        // again from the network.
        mWv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWv.getSettings().setJavaScriptEnabled(true);
        mWv.getSettings().setDomStorageEnabled(true);

        mWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                mWv.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                // The dialog shown here is dismissed in onPageFinished below.
                shapeLoadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                shapeLoadingDialog.dismiss();
            }
        });

        mWv.loadUrl(url);
        toolbarTitle.setText(titleText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果按下的是返回...
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            // Only a first key press counts, not repeats from a held key. It goes back one page
            // when history allows; otherwise the default back handling runs.
            if (mWv.canGoBack()) {
                mWv.goBack();// 返回前一个页面
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        // Layout that provides the toolbar, the title view and the WebView used in initViews.
        return R.layout.activity_web;
    }

}
