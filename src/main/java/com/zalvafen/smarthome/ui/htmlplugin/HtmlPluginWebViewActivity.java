/*
 * Shows a device plugin web page in a BridgeWebView and answers the page's JavaScript bridge calls
 * with the device passed in through loadUrl's Intent. Every time a page finishes loading,
 * register() re-registers the bridge handlers and asks the page for its right-button settings. The
 * detail, opDevice and opMore handlers store the JS CallBackFunction in a field and call
 * HtmlPagePresenter. The presenter's replies return through the HtmlPluginView methods, which
 * answer through that stored function. Because each kind keeps one stored callback, a second
 * request of the same kind overwrites the first. onLoadError sets loadError, and after that every
 * back action closes the activity instead of moving back through web history.
 */
package com.zalvafen.smarthome.ui.htmlplugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cgs.utils.ToastUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkjd.test.GsonUtils;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class HtmlPluginWebViewActivity extends BaseActivity implements HtmlPluginView {
    /**
     * The activity itself, kept so the anonymous listeners and clients can reach it.
     */
    private HtmlPluginWebViewActivity mContext;
    private TextView toolbarTitle;
    private BridgeWebView mWebView;
    private String mUrl;
    private TextView btn_right;
    /**
     * Set only by onLoadError and never cleared here, so after any load error goBack, the toolbar
     * arrow and the back key all finish the activity.
     */
    private boolean loadError = false;
    private Toolbar toolbar;
    private DeviceNewBean.DataBean deviceItem;
    /**
     * Each of these three fields holds the bridge callback of the most recent request of its kind,
     * and presenter results answer only that callback.
     */
    private CallBackFunction detailFuc;
    private CallBackFunction opFuc;
    private CallBackFunction opMoreFuc;
    private HtmlPagePresenter mHtmlPagePresenter;

    /**
     * 标题
     */
    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        btn_right = (TextView) findViewById(R.id.right_title);
        // The title and right button start out blank; onReceivedTitle and setTitle fill them from
        // the page.
        toolbarTitle.setText("");
        btn_right.setText("");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViews() {
        mContext = this;
        // The key "deviceItem" must match the one put by loadUrl; every bridge handler that
        // touches the device needs this to be non-null.
        deviceItem = (DeviceNewBean.DataBean) getIntent().getSerializableExtra("deviceItem");
        initTitle();
        mUrl = getIntent().getStringExtra("mUrl");
        initWebView();
        if (NetWorkUtil.isNetworkConnected()) {
            mWebView.loadUrl(mUrl);
        } else {
            // When offline, the bundled error page is shown; loadError stays false on this path.
            mWebView.loadUrl("file:///android_asset/error.html");
            toolbar.setVisibility(View.VISIBLE);
        }
        // The presenter is created after loadUrl is called. This works because the handlers that
        // use it are registered only in onPageFinished, which runs later on the main thread.
        mHtmlPagePresenter = new HtmlPagePresenter(this);
    }

    @Override
    protected void clickEvents() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_right.setVisibility(View.GONE);
                if (mWebView.canGoBack() && !loadError) {
                    // Going back hides the right button first; the next page's register() call
                    // decides whether to show it again.
                    webvieewGoback();
                } else {
                    finish();
                }
            }
        });
        baseCliked(btn_right, new Action1() {
            @Override
            public void call(Object o) {
                // The click is forwarded to the page's "onRightIconClicked" handler with empty
                // data, and the reply is ignored.
                mWebView.callHandler("onRightIconClicked", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String s) {
                    }
                });
            }
        });
    }

    private void initWebView() {
        mWebView = (BridgeWebView) findViewById(R.id.wv);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content settings exist only from API 21, which is why this call is guarded.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //滚动样式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //拦截"window.open"
        webSettings.setSupportMultipleWindows(true);
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The super call must stay, because BridgeWebViewClient handles the bridge's
                // message URLs in this method.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading dialog opens on every page start and closes in onPageFinished or
                // onLoadError.
                mContext.shapeLoadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Handlers are registered again after every page load, so pages reached by
                // navigation also get them, and the right-button state is fetched for each page.
                register();
                mContext.shapeLoadingDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                onLoadError(view);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load instead of continuing it.
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            //用原生对话框显示 js 的 alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                DialogUtil.showSingleConfirmDialog("" + message, "确定", mContext, null);
                // Cancelling the result and returning true stops the WebView from showing its own
                // dialog, and the page's alert call returns at once.
                result.cancel();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles, and titles that contain ".htm", are skipped, so the toolbar never
                // shows them.
                if (TextUtils.isEmpty(title) || title.contains(".htm")) {
                    return;
                }
                toolbarTitle.setText(title);
                // Below API 23 there is no onReceivedHttpError callback, so HTTP failures are
                // guessed from the title. For example, a title of "404 Not Found" loads the error
                // page.
                if (Build.VERSION.SDK_INT < 23) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        onLoadError(view);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    //加载网页失败
    private void onLoadError(WebView view) {
        try {
            // The page is stopped, blanked, then replaced by the error asset. Any exception is
            // swallowed, so the flag and the dialog dismissal below still run.
            view.stopLoading();
            view.loadUrl("about:blank");
            view.loadUrl("file:///android_asset/error.html");
        } catch (Exception e) {

        }
        loadError = true;
        mContext.shapeLoadingDialog.dismiss();
    }

    private void register() {
        setTitle();
        mWebView.registerHandler("getDetailData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Holds the callback until onSuccess answers it with the detail JSON. A failure
                // only shows a toast, and the page gets no reply.
                detailFuc = function;
                mHtmlPagePresenter.getDetail(deviceItem, mContext);
            }
        });
        mWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (mWebView.canGoBack() && !loadError) {
                    webvieewGoback();
                } else {
                    finish();
                }
            }
        });
        mWebView.registerHandler("showTip", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A type of 0 shows a long toast, any other type shows a confirm dialog, and a
                // null parse result shows nothing.
                HtmlPluginToastBean bean = (HtmlPluginToastBean) GsonUtils.parseData(data, HtmlPluginToastBean.class);
                if (bean != null && bean.getType() == 0) {
                    ToastUtil.ShowToast_long(mContext, bean.getMsg() + "");
                } else if (bean != null) {
                    DialogUtil.showSingleConfirmDialog(bean.getMsg() + "", mContext);
                }
            }
        });
        mWebView.registerHandler("showLoadingView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The data "0" shows the dialog; any other value, null included, hides it.
                if (TextUtils.equals("0", data)) {
                    shapeLoadingDialog.show();
                } else {
                    shapeLoadingDialog.dismiss();
                }
            }
        });
        mWebView.registerHandler("opDevice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The data must be a JSON array of OpCodesBean; the list is sent as operCodes.
                ArrayList<OpCodesBean> arrayList = GsonUtils.jsonToArrayList(data, OpCodesBean.class);
                opFuc = function;
                mHtmlPagePresenter.operateDevice(arrayList, deviceItem, mContext);
            }
        });
        mWebView.registerHandler("opMore", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                opMoreFuc = function;
                try {
                    // The data is expected as {"url": ..., "param": {...}}. userId and mac are
                    // added to param, which is wrapped again under "param" to form the PUT body.
                    // Any parse or null error is swallowed, and the stored callback then gets no
                    // reply.
                    JSONObject opBean = JSONObject.parseObject(data);
                    Map<String, Object> opParams = (Map<String, Object>) opBean.get("param");
                    opParams.put("userId", CommandConstant.user.getUserId() + "");
                    opParams.put("mac", deviceItem.getMac());
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("param", opParams);
                    String url = opBean.getString("url");
                    mHtmlPagePresenter.opMore(url, GsonUtils.obj2JsonString(paramsMap), mContext);
                } catch (Exception e) {

                }
            }
        });
    }

    private void webvieewGoback() {
        btn_right.setVisibility(View.GONE);
        mWebView.goBack();
    }

    private void setTitle() {
        // Waits 400 ms after the page finishes before asking for the right icon. The null check
        // covers an activity already destroyed, since onDestroy sets mWebView to null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null) {
                    return;
                }
                mWebView.callHandler("getRightIcon", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        if (!TextUtils.isEmpty(data)) {
                            TitleBean bean = (TitleBean) GsonUtils.parseData(data, TitleBean.class);
                            // An isPicture of "1" blanks the text; any other value shows
                            // textConent. Only an isShow of "1" makes the button visible, and an
                            // empty reply hides it.
                            if (!TextUtils.equals("1", bean.getIsPicture())) {
                                btn_right.setText(bean.getTextConent() + "");
                            } else {
                                btn_right.setText("");
                            }
                            boolean show = TextUtils.equals("1", bean.getIsShow());
                            btn_right.setVisibility(show ? View.VISIBLE : View.GONE);
                        } else {
                            btn_right.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 400);
    }

    /**
     * Starts this screen with the page URL and a Serializable device under the extra keys that
     * initViews reads.
     */
    public static void loadUrl(Context mContext, String mUrl, DeviceNewBean.DataBean deviceItem) {
        Intent intent = new Intent(mContext, HtmlPluginWebViewActivity.class);
        intent.putExtra("mUrl", mUrl);
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceItem", deviceItem);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled; auto-repeat events from a held key fall through to
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (mWebView.canGoBack() && !loadError) {
                webvieewGoback();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cookies and caches are cleared first. The view is then detached from its parent,
        // blanked, stripped of its clients and destroyed. Setting mWebView to null lets the
        // delayed setTitle task stop early.
        if (mWebView != null) {
            clearCookies(mContext, mWebView);
            //清空缓存
            clearWebViewCache();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * 删除 webview 的缓存数据库
     */
    public void clearWebViewCache() {
        try {
            // Each database is deleted by name; a missing file does not throw, and any other
            // exception is only printed.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除 cookie 的信息
     */
    public void clearCookies(Context context, WebView view) {
        // CookieManager is shared across the process, so every WebView in the app loses its
        // session cookies and stored cookies here, not just this one.
        CookieSyncManager.createInstance(view.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    @Override
    public void onOpSuccess(Object data) {
        // opFuc must already have been set by the opDevice handler; the whole response is sent to
        // the page as Gson JSON.
        opFuc.onCallBack(new Gson().toJson(data));
    }

    @Override
    public void onOpMoreSuccess(String data) {
        // String.valueOf turns a null reply into the text "null".
        opMoreFuc.onCallBack(String.valueOf(data));
    }

    @Override
    public void onOpMoreFailed(String msg) {
    }

    @Override
    public void onOpFailed(String message) {
        // Operation failures only show a toast, and the stored opFuc callback is not answered.
        ToastUtil.ShowToast_long(mContext, message + "");
    }

    @Override
    public void onFaild(String message) {
        ToastUtil.ShowToast_long(mContext, message + "");
    }

    @Override
    public void onSuccess(Object data) {
        // A null result is ignored. Any other value must be an HtmlDeviceDetailBean, which is what
        // getDetail passes on success.
        if (data == null) {
            return;
        }
        Gson gson = new Gson();
        HtmlDeviceDetailBean bean = (HtmlDeviceDetailBean) data;
        detailFuc.onCallBack(gson.toJson(bean));
    }

    @Override
    public void onLoading() {
    }

    @Override
    public boolean ifNeedCheckOnOff() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.html_plugin_page;
    }
}
