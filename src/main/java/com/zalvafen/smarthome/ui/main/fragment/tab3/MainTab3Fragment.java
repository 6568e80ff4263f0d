/*
 * Hosts a web page in a JS-bridge WebView and connects the page's bridge calls to native actions
 * in MainActivity. initViews sets up the WebView, then loads the mall home URL, or the local error
 * page when there is no network. Each finished page load runs register, which attaches named
 * handlers that toggle the activity's bottom bar, show dialogs, start payments through the
 * presenter and move through history. onKeyDown returns true when it consumed the key: it answers
 * a page dialog first, then asks the page through "toPage" where to go. The loadError flag is set
 * by onLoadError and cleared when a real page starts loading, and it gates that navigation.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseFragment;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.ui.devicemart.CallBean;
import com.zalvafen.smarthome.ui.devicemart.newmart.MartWebViewActivity;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareInfoBean;
import com.zalvafen.smarthome.ui.main.activity.MainActivity;
import com.zalvafen.smarthome.ui.main.fragment.tab3.m.JsCallTaskCompleted;
import com.zalvafen.smarthome.ui.main.fragment.tab3.p.Tab3Presnter;
import com.zalvafen.smarthome.ui.main.fragment.tab3.v.Tab3View;
import com.zalvafen.smarthome.ui.sdkjd.test.GsonUtils;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.widget.CustomDialog;

public class MainTab3Fragment extends BaseFragment implements Tab3View {

    /**
     * Cast from getActivity in initViews; used for the bottom bar, the loading dialog and as the
     * Context for dialogs and presenter calls.
     */
    private MainActivity mContext;
    private Tab3Presnter tab3Presenter;
    /**
     * Callback saved from the latest "dialogIsShow" bridge call; while dialogIsShow is true,
     * onKeyDown replies "0" through it instead of navigating.
     */
    private CallBackFunction mCallBackFunction_dialogIsShow;
    private CallBackFunction mCallBackFunction_showDialog;
    BridgeWebView mWebView;
    private boolean dialogIsShow = false;
    private boolean showDialog = false;
    private CustomDialog mCustomDialog;
    /**
     * Callback from the latest "gotoBestpay" call, kept until onActivityResult hands it to the
     * presenter for request code 1000.
     */
    private CallBackFunction bestFunction;
    private boolean loadError = false;
    private CustomDialog taskDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragmnt_main_tab3;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initViews(View view) {
        // Assumes the hosting activity is a MainActivity; any other host throws ClassCastException
        // here.
        mContext = (MainActivity) getActivity();
        tab3Presenter = new Tab3Presnter(this);
        // Must run before loadHome or onLoadError, since both use mWebView.
        initWebView(view);
        if (NetWorkUtil.isNetworkConnected()) {
            loadHome(true);
        } else {
            onLoadError(mWebView);
        }
    }

    private void initWebView(View view) {
        mWebView = view.findViewById(R.id.wv);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportMultipleWindows(false);
        // setMixedContentMode needs API 21; compatibility mode lets an https page load some http
        // content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // DefaultHandler takes page messages sent without a handler name.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // goBack switches the cache mode to LOAD_NO_CACHE, so each link navigation
                // restores LOAD_DEFAULT; without this, every later page would skip the cache.
                WebSettings lwebviewSettings = view.getSettings();
                lwebviewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
                // Every in-page link navigation hides the bottom bar; loadHome, goBack at the
                // first entry and the "showBottomView" handler show it again.
                mContext.hideBottomBar(View.GONE);
                // If the bridge client throws, returning true marks the URL as handled, so the
                // WebView does not load it.
                try{
                    return super.shouldOverrideUrlLoading(view, url);
                }catch (Exception e){
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onLoadError itself loads about:blank and then the error page. Skipping those two
                // URLs keeps loadError true while the error page is shown.
                if (!TextUtils.equals(url, "about:blank") && !TextUtils.equals(url, "file:///android_asset/error.html")) {
                    loadError = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // register runs after every finished load, including about:blank and the error
                // page, so the handlers are attached for whatever page is now loaded.
                register();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                onLoadError(webView);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Reject pages whose certificate does not validate
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The alert text goes to a native one-button dialog; appending "" turns a null
                // message into the text "null".
                DialogUtil.showSingleConfirmDialog(message + "", "确定", mContext, null);
                // Cancelling ends the JS alert at once, so the page script resumes without waiting
                // for the user to close the native dialog.
                result.cancel();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Below Android M, a failed page is detected from its title. For example, a title
                // of "Error 500" triggers onLoadError. On M and later this check is skipped.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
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

    private void register() {
        mWebView.registerHandler("showBottomView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only the exact value "2" shows the bar; any other value, including null, hides
                // it.
                mContext.hideBottomBar(TextUtils.equals(data, "2") ? View.VISIBLE : View.GONE);
            }
        });
        mWebView.registerHandler("showActivityDlg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (data != null) {
                    // activityType is joined with "" to make a string, so a numeric type 3 is sent
                    // to the presenter as "3".
                    JsCallTaskCompleted jsCallTaskCompleted = (JsCallTaskCompleted) GsonUtils.parseData(data, JsCallTaskCompleted.class);
                    tab3Presenter.taskCompleted(mContext, jsCallTaskCompleted.getActivityType() + "");
                }
            }
        });
        mWebView.registerHandler("showLoadingView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mContext.shapeLoadingDialog.show();
            }
        });
        mWebView.registerHandler("hiddenLoadingView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mContext.shapeLoadingDialog.dismiss();
            }
        });
        mWebView.registerHandler("goToShopRootView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Moves back through history to the home entry instead of reloading it.
                loadHome(false);
            }
        });
        mWebView.registerHandler("dialogIsShow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Any data other than the exact string "true", including null, clears the flag.
                mCallBackFunction_dialogIsShow = function;
                if (TextUtils.equals("true", data)) {
                    dialogIsShow = true;
                } else {
                    dialogIsShow = false;

                }
            }
        });
        mWebView.registerHandler("gotoCoupon", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The coupon page opens in a separate MartWebViewActivity rather than in this
                // WebView.
                MartWebViewActivity.loadUrl(mContext, CommandConstant.user.getDisCountUrl(), "优惠券");
            }
        });

        mWebView.registerHandler("gotoAlipay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The presenter gets the bridge callback so it can reply to the page.
                tab3Presenter.doAlipay(mContext, data, function);
            }
        });

        mWebView.registerHandler("gotoAlipay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                tab3Presenter.doAlipay(mContext, data, function);
            }
        });

        mWebView.registerHandler("gotoWXpay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                tab3Presenter.doWXPay(mContext, data, function);
            }
        });
        mWebView.registerHandler("gotoBestpay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The Bestpay result comes back through onActivityResult, so the callback is
                // stored instead of passed along.
                bestFunction = function;
                tab3Presenter.gotoBestpay(mContext, data);
            }
        });
        mWebView.registerHandler("shareToWx", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Null data is ignored; the share dialog is shown only when the parsed bean and
                // its data are present.
                if (data == null) return;
                ShareInfoBean mShareInfoBean = (ShareInfoBean) GsonUtils.parseData(data, ShareInfoBean.class);
                if (mShareInfoBean != null && mShareInfoBean.getData() != null) {
                    mCustomDialog = DialogUtil.showWxShareDialog(mShareInfoBean.getData(), mContext);
                }
            }
        });
        mWebView.registerHandler("goBackToFirstPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Reloads home only when there is history to leave and the error page is not
                // showing.
                if (mWebView.canGoBack() && !loadError) {
                    loadHome(true);
                }
            }
        });
    }

    private void loadHome(boolean home) {
        // Both branches show the bottom bar. home=true loads the home URL again as a new history
        // entry; false jumps to an existing entry using getBackIndex.
        mContext.hideBottomBar(View.VISIBLE);
        if (!home) {
            mWebView.goBackOrForward(getBackIndex());
        } else {
            mWebView.loadUrl(CommandConstant.user.getMallHomeUrl());
        }
    }

    /**
     * The loop runs from newest to oldest and overwrites step on each match, so it ends with the
     * oldest index holding the home URL. That index is then turned into an offset from the last
     * entry. With 5 entries and home at indices 1 and 3, step is 1, and 1 - 4 = -3. With no match
     * the result is -1 - 4 = -5.
     */
    private int getBackIndex() {
        int step = -1;
        WebBackForwardList list = mWebView.copyBackForwardList();
        for (int i = list.getSize() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.getItemAtIndex(i).getUrl(), CommandConstant.user.getMallHomeUrl())) {
                step = i;
            }
        }
        step -= (list.getSize() - 1);
        return step;
    }


    /**
     * Loading about:blank first drops the failed page before the local error page is shown.
     * loadError is set even if a call throws. It blocks goBackToFirstPage and askJs until another page starts loading.
     */
    private void onLoadError(WebView webView) {
        try {
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.loadUrl("file:///android_asset/error.html");
            mContext.hideBottomBar(View.VISIBLE);
        } catch (Exception e) {
        }
        loadError = true;
    }

    /**
     * Checks run in a fixed order: a page dialog, showDialog, then a hidden bottom bar. A hidden
     * bar with no load error asks the page where to go. A hidden bar after a load error only shows
     * the bar again. Returning false leaves the key to the caller.
     */
    public boolean onKeyDown() {
        if (dialogIsShow) {
            // dialogIsShow is not cleared here; it changes only when the page calls "dialogIsShow"
            // again.
            mCallBackFunction_dialogIsShow.onCallBack("0");
            return true;
        }
        if (showDialog) {
            mCallBackFunction_showDialog.onCallBack("0");
            showDialog = false;
            return true;
        }
        if (mContext.isBottomGone() && !loadError) {
            askJs(mWebView);
            return true;
        } else if (mContext.isBottomGone()) {
            mContext.hideBottomBar(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Calls the page's "toPage" handler with empty data and parses the JSON reply into a CallBean.
     * Type "1" loads the reply's URL, "3" does nothing, "4" goes back through history to home, and
     * "5" reloads home. "0", "2" and any other type go back one page. A null reply does nothing.
     */
    private void askJs(final BridgeWebView mWebView) {
        mWebView.callHandler("toPage", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (data != null) {
                    CallBean gameBean = new Gson().fromJson(data, CallBean.class);
                    switch (gameBean.getType()) {
                        case "0":
                            goBack();
                            break;
                        case "1":
                            mWebView.loadUrl(gameBean.getUrl());
                            break;
                        case "2":
                            goBack();
                            break;
                        case "3":
                            break;
                        case "4":
                            loadHome(false);
                            break;
                        case "5":
                            loadHome(true);
                            break;
                        default:
                            goBack();
                            break;
                    }
                }
            }
        });
    }

    private void goBack() {
        // The cache is bypassed so the previous page is fetched fresh; the next link navigation
        // sets LOAD_DEFAULT again.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.goBack();
        // Once there is no history left, the bottom bar is shown again.
        if (!mWebView.canGoBack()) mContext.hideBottomBar(View.VISIBLE);

    }

    @Override
    public void clickEvents() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cookies and cache databases are cleared first. The WebView is then detached from its
        // parent before destroy. Setting the field to null makes this block run at most once.
        if (mWebView != null) {
            clearCookies(mContext, mWebView);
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

    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            // Removes the WebView cache databases in the app's private storage; a missing database
            // makes deleteDatabase return false rather than throw.
            mContext.deleteDatabase("webview.db");
            mContext.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCookies(Context context, WebView webView) {
        // CookieSyncManager must be created before CookieManager is used on older Android
        // versions. removeAllCookie clears every WebView cookie in the app, not only this page's
        // cookies.
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    /**
     * Starts MartWebViewActivity with the URL in the "mUrl" extra and the title in "title".
     */
    public static void loadUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, MartWebViewActivity.class);
        intent.putExtra("mUrl", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static String getIndex() {
        return "1";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 goes to the Bestpay callback; other results only reach super.
        if (requestCode == 1000) {
            tab3Presenter.onBestPayCallBack(mContext, requestCode, resultCode, data, bestFunction);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Expects a TaskCompletedBean; a null bean or null data shows no dialog.
        TaskCompletedBean mTaskCompletedBean = (TaskCompletedBean) result;
        if (mTaskCompletedBean != null && mTaskCompletedBean.getData() != null) {
            taskDialog = DialogUtil.showTaskDlg(mTaskCompletedBean.getData().getActivity(), mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the activity's URL in MartWebViewActivity, then dismisses the dialog
                    // through the taskDialog field.
                    MartWebViewActivity.loadUrl(mContext, mTaskCompletedBean.getData().getActivity().getUrl(), "");
                    taskDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onFaild(String message) {

    }
}
