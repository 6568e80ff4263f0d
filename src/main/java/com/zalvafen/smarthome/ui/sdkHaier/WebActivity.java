/*
 * Shows the installation guide page for a device to be added, then leads on to pairing. The
 * AddDeviceBean from the "bean" extra supplies the guide URL, the Wi-Fi flag and the supplier
 * code, so it must be read in initViews before loadUrl or the next button use it. The WebView
 * keeps every link inside itself, shows the base loading dialog while a page loads and swaps
 * failed main pages for a bundled error page. The next button goes either to the scan page or,
 * through a Wi-Fi password dialog, to one of two pairing pages chosen by supplier code. onDestroy
 * detaches and destroys the WebView.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cgs.utils.ToastUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.ui.equipment.ChooseAddMachineActivity;
import com.zalvafen.smarthome.ui.main.activity.ScanToAddActivity;
import com.zalvafen.smarthome.ui.sdkyj.FindDeviceActivity;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import rx.functions.Action1;

//网页
public class WebActivity extends BaseActivity {

    WebView webView;
    private Context mContext;
    private View next;
    private Dialog dlg;
    private AddDeviceBean bean;

    @Override
    protected void initViews() {
        // Read first; clickEvents, loadUrl and the password dialog all read this bean.
        bean = (AddDeviceBean) getIntent().getSerializableExtra("bean");
        mContext = this;
        initTitle("安装指导");
        next = findViewById(R.id.next);
        initWebView();
        loadUrl();
    }

    @Override
    protected void clickEvents() {
        baseCliked(next, new Action1() {
            @Override
            public void call(Object o) {
                // An isWifi of 0 means the user must first give Wi-Fi credentials; any other value
                // goes straight to the scan page with the bean.
                if (bean.getIsWifi() == 0) {
                    initEdDialog();
                } else {
                    ScanToAddActivity.toScanPage(mContext, bean);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the page scrolls the guide back to its top.
        webView.scrollTo(0, 0);
    }

    /**
     * Returns false with a toast for a null or empty SSID, true otherwise.
     */
    private boolean checkApName(String ssid) {
        if (ssid == null || ssid.length() == 0) {
            Toast.makeText(this, "无网络链接", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initEdDialog() {
        final String wifiName = AppUtil.getConnectWifiSSid(this);
        // Requires both a readable SSID and a current Wi-Fi connection; otherwise a single-button
        // notice is shown and no dialog opens.
        if (wifiName == null || !NetWorkUtil.isWifi(mContext)) {
            DialogUtil.showSingleConfirmDialog("请先连接到Wi-Fi网络", mContext);
            return;
        }
        boolean is5G = NetWorkUtil.is5GHz(mContext);
        // A 5 GHz network gets its own notice and stops here, so the password dialog only opens on
        // other bands.
        if (is5G) {
            DialogUtil.showSingleConfirmDialog(getResources().getString(R.string.wifi5g_tip), mContext);
            return;

        } else {
            dlg = DialogUtil.showEditableDialog(mContext,
                    "请输入Wi-Fi密码", wifiName, "",
                    "请输入Wi-Fi密码", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The password field lives in the dialog's layout, so it is looked up
                            // through dlg when the confirm button is pressed.
                            final EditText edPwd = (EditText) dlg.findViewById(R.id.ed_wifi);
                            String pwd = edPwd.getText().toString();
                            // Passwords shorter than 8 characters are refused: "1234567" shows the
                            // format toast and keeps the dialog open, "12345678" passes.
                            if (TextUtils.isEmpty(pwd) || pwd.length() < 8) {
                                ToastUtil.ShowToast_long(mContext, "密码格式有误");
                                return;
                            }
                            dlg.dismiss();
                            if (checkApName(wifiName)) {
                                // 根据品牌跳转不同的页面
                                if(TextUtils.equals("YAJIN" , bean.getSupplyCode())){
                                    // Both targets receive the bean, the current SSID and the
                                    // typed password; only a supplier code exactly equal to
                                    // "YAJIN" takes this branch.
                                    FindDeviceActivity.toPage(mContext, bean, wifiName, edPwd.getText().toString());
                                }else {
                                    ChooseAddMachineActivity.toPage(mContext, bean, wifiName, edPwd.getText().toString());
                                }

                            }
                        }
                    });
        }
    }


    private void loadUrl() {
        // Offline, the bundled error page is loaded instead of the guide URL.
        if (NetWorkUtil.isNetworkConnected()) {
            webView.loadUrl(bean.getGuidPageUrl());
        } else {
            webView.loadUrl("file:///android_asset/error.html");
        }
    }

    private void initTitle(String pageTitle) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tv = (TextView) findViewById(R.id.toolbar_title);
        tv.setText(pageTitle);
    }


    private void initWebView() {
        mContext = this;
        webView = (WebView) findViewById(R.id.wv);
        WebSettings settings = webView.getSettings();
        // Pinch zoom is on with the on-screen zoom buttons hidden, and the page uses a wide
        // viewport.
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setUseWideViewPort(true);
        // setInitialScale takes a percentage, and WebView clamps it to its minimum zoom.
        webView.setInitialScale(1);
        // JavaScript and DOM storage are enabled for the guide page's scripts.
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportMultipleWindows(false);

        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Fixing text zoom at 100 keeps the page's text size independent of the system font scale.
        settings.setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    view.stopLoading();
                } catch (Exception e) {
                }
                try {
                    view.clearView();
                } catch (Exception e) {
                }
                view.loadUrl("about:blank");
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handing it to another app.
                webView.loadUrl(url);
                return true;
            }

            // API 23+ callback. It also fires for failed sub-resources, which are ignored so only
            // a main-frame failure shows the error page.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (!request.isForMainFrame()) {
                    return;
                }
                try {
                    view.stopLoading();
                } catch (Exception e) {
                }
                try {
                    view.clearView();
                } catch (Exception e) {
                }
                view.loadUrl("about:blank");
                view.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown for every page start, including the error page and followed links;
                // onPageFinished dismisses it.
                shapeLoadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                shapeLoadingDialog.dismiss();
            }
        });

    }

    /**
     * Static starter that puts the bean in the "bean" extra; it shares the name of the instance
     * loadUrl but takes a Context and bean.
     */
    public static void loadUrl(Context context, AddDeviceBean bean) {
        Intent intent = new Intent(context, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates unchanged, so the back key closes the activity rather than going back in
        // WebView history.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(webView); // 先从父布局中移除
            webView.removeAllViews(); // 销毁此布局中的view

            // Loading a blank page and stopping halts any work still running before the WebView is
            // destroyed.
            webView.loadUrl("about:blank");
            webView.stopLoading();
            // Clearing the clients keeps late callbacks, such as onPageStarted showing the dialog,
            // from firing on a finished activity.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            // Nulled so the check above skips a second teardown.
            webView = null;
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guidweb;
    }
}
