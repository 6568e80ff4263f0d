/*
 * Hosts a mall web page in a bridge-enabled WebView and lets the page's script drive native
 * behaviour. The static loadUrl launcher puts the URL and title into the intent. initViews reads
 * them, configures the WebView, and either loads the URL or, when offline, shows a local error
 * page. Each time a page finishes loading, register installs named handlers that the script calls
 * for navigation, loading indicators, dialog state, task-center completion, payments and sharing.
 * The flags loadError, dialogIsShow and showDialog, along with saved bridge callbacks, connect
 * those handlers to onKeyDown, which may ask the page through its "toPage" handler what the back
 * key should do. Bestpay results come back through onActivityResult and are forwarded to the saved
 * callback.
 */
package com.zalvafen.smarthome.ui.devicemart.newmart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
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

import com.bestpay.app.PaymentTask;
import com.cgs.utils.ToastUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.devicemart.CallBean;
import com.zalvafen.smarthome.ui.devicemart.m.MallView;
import com.zalvafen.smarthome.ui.devicemart.p.BaseMallPresnter;
import com.zalvafen.smarthome.ui.deviceshare.activity.DeviceShareActivity;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareInfoBean;
import com.zalvafen.smarthome.ui.main.fragment.tab1.MainTab1Fragment;
import com.zalvafen.smarthome.ui.main.fragment.tab3.MainTab3Fragment;
import com.zalvafen.smarthome.ui.main.fragment.tab3.m.JsCallTaskCompleted;
import com.zalvafen.smarthome.ui.main.fragment.tab4.MainTab4Fragment;
import com.zalvafen.smarthome.ui.scene.activity.AddSceneMainPageActivity;
import com.zalvafen.smarthome.ui.sdkHaier.AddDeviceMainpageActivity;
import com.zalvafen.smarthome.ui.sdkjd.test.GsonUtils;
import com.zalvafen.smarthome.ui.userCenter.m.JsAskAppBean;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.sdn.RxBus;
import com.zalvafen.smarthome.widget.CustomDialog;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商城JSBridge
 * 1、接收H5在SDK中的结果回调
 * 2、接入微信、支付宝、翼支付
 * 3、接入任务中心
 * 4、H5端相关操作的拦截
 */

public class MartWebViewActivity extends BaseActivity implements MallView {
    /**
     * Holds this activity so the anonymous bridge handlers and clients can reach it, since inside
     * them "this" means the handler.
     */
    private MartWebViewActivity mContext;
    private BridgeWebView mWebView;
    private Toolbar toolbar;
    private String titleText;
    private String mUrl;
    private CustomDialog mCustomDialog;
    /**
     * Callbacks saved from the latest "dialogIsShow" and "showDialog" bridge calls; onKeyDown
     * answers them with "0" when the back key is pressed while the matching flag is set.
     */
    private CallBackFunction mCallBackFunction_dialogIsShow, mCallBackFunction_showDialog;
    /**
     * Set only when the page sends exactly the string "true"; any other value, including null,
     * clears it.
     */
    private boolean dialogIsShow = false;
    private boolean showDialog = false;
    /**
     * Constructed with this activity as its view; it runs the task-center request and the Alipay
     * and WeChat payments.
     */
    private BaseMallPresnter mallPresenter;

    @Override
    protected void initViews() {
        // Assigned before initWebView, because the handlers and dialogs created there use
        // mContext.
        mContext = this;
        // Must run before the offline check below, since onLoadError changes the toolbar's
        // visibility and would fail on a null toolbar.
        initTitle();
        mallPresenter = new BaseMallPresnter(this);
        mUrl = getIntent().getStringExtra("mUrl");
        titleText = getIntent().getStringExtra("title");
        initWebView();
        // Offline, no request is made and the local error page is shown with the toolbar visible.
        // Online, the toolbar is hidden until a later load error makes it visible again.
        if (!NetWorkUtil.isNetworkConnected()) {
            onLoadError(mWebView);
        } else {
            mWebView.loadUrl(mUrl);
            toolbar.setVisibility(View.GONE);

        }
    }

    /**
     * 初始化标题
     */

    private void initTitle() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        TextView rightTitle = (TextView) findViewById(R.id.right_title);
        // The title view is left empty, even though a title extra is read in initViews.
        toolbarTitle.setText("");
        rightTitle.setText(getString(R.string.edit));
        setSupportActionBar(toolbar);
        //显示返回箭头
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //隐藏标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }



    private void initWebView() {
        mWebView = (BridgeWebView) findViewById(R.id.wv);
        WebSettings webViewSettings = mWebView.getSettings();
        webViewSettings.setLoadWithOverviewMode(true);// 设置WebView是否使用预览模式加载界面
        // 保存表单的数据
        webViewSettings.setSaveFormData(true);
        // 启用缓存
        webViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置WebView是否允许html页面加载网络图片，一般设为true
        webViewSettings.setBlockNetworkImage(false);
        // 设置这个属性是javascript 可以操作loacalStorage 和 sessionStorage
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 排版适应屏幕
        // 不新建窗口，新窗口链接在当前窗口打开
        webViewSettings.setSupportMultipleWindows(false);
        // Mixed-content mode exists only from API 21, so older releases keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= 21) {
            //https页面只允许图片等被动内容走http
            webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Handles script messages that name no registered handler.
        mWebView.setDefaultHandler(new DefaultHandler());
        // A BridgeWebViewClient is required here because it processes the bridge's messages. Each
        // override below calls super so that processing is kept.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // super runs first so the bridge is ready on the new page. register then runs
                // after every page finish; each registration under a name replaces the handler
                // already registered under it.
                super.onPageFinished(view, url);
                //注册让H5调用SDK的处理
                register();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error replaces the page with the local error page and sets
                // loadError.
                onLoadError(view);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error; no error is allowed to proceed.
                handler.cancel();
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Script alerts become a native single-button dialog; "" + message turns a null
                // message into "null". The JsResult is cancelled at once, so the script does not
                // wait for the button. Returning true suppresses the WebView's own dialog.
                DialogUtil.showSingleConfirmDialog("" + message, "确定", mContext, null);
                result.cancel();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // On releases before M, error pages are detected from their title text. A title
                // such as "Error 404" triggers the error page. The match is case-sensitive, so
                // "error" in lowercase does not.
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

    /**
     * 加载失败时停止加载并显示本地错误页面
     *
     * @param view
     */

    private void onLoadError(WebView view) {
        // Shows the toolbar so the user has a back arrow over the local error page.
        toolbar.setVisibility(View.VISIBLE);
        try {
            view.stopLoading();
            // Blanks the current content before loading the bundled error page. Any exception is
            // swallowed, and loadError is still set afterwards.
            view.loadUrl("about:blank");
            view.loadUrl("file:///android_asset/error.html");
        } catch (Exception e) {
        }
        // Once set, this stops back navigation through web history and makes goBackToFirstPage
        // close the activity instead of reloading.
        loadError = true;
    }

    /**
     * 注册js调用Android处理
     */
    private void register() {
        //返回网页第一页
        mWebView.registerHandler("goBackToFirstPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // With web history and no load error, the page is reloaded from the launch URL;
                // otherwise the activity closes.
                if (mWebView.canGoBack() && !loadError) {
                    reload();
                } else {
                    finish();
                }
            }
        });

        //askApp,主要是H5跳原生界面的一种方式,支持统一处理
        mWebView.registerHandler("askApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Expects JSON carrying a taskId. "goback" closes the activity, "gotoPage" routes
                // its pageId through jump, and any other taskId is ignored.
                JsAskAppBean mJsAskAppBean = (JsAskAppBean) GsonUtils.parseData(data, JsAskAppBean.class);
                if (TextUtils.equals(mJsAskAppBean.getTaskId(), "goback")) {
                    finish();
                } else {
                    if (TextUtils.equals(mJsAskAppBean.getTaskId(), "gotoPage")) {
                        String pageId = mJsAskAppBean.getData().getPageId();
                        jump(pageId);
                    }
                }
            }
        });
        // Closes the activity; a second registration under this same name appears further down and
        // also just finishes.
        mWebView.registerHandler("goToShopRootView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        //显示转圈圈dialog

        mWebView.registerHandler("showLoadingView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Shows the loading dialog inherited through BaseActivity; hiddenLoadingView
                // dismisses the same dialog.
                mContext.shapeLoadingDialog.show();
            }
        });
        //隐藏转圈圈
        mWebView.registerHandler("hiddenLoadingView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mContext.shapeLoadingDialog.dismiss();
            }
        });
        //dialogIsShow,记录H5的dialog是否显示，返回键时通知H5
        mWebView.registerHandler("dialogIsShow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is stored so a later back-key press can notify the page; the flag
                // follows the data.
                mCallBackFunction_dialogIsShow = function;
                if (TextUtils.equals("true", data)) {
                    dialogIsShow = true;
                } else {
                    dialogIsShow = false;
                }
            }
        });

        //showDialog,记录H5的Dialog是否显示，返回键时通知H5
        mWebView.registerHandler("showDialog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mCallBackFunction_showDialog = function;
                if (TextUtils.equals("true", data)) {
                    showDialog = true;
                } else {
                    showDialog = false;
                }
            }
        });
        //showActivityDlg,调用任务中心并且要实现显示图片，点击跳转到Url中的效果
        mWebView.registerHandler("showActivityDlg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // activityType is turned into a String for the presenter. onSuccess later casts
                // the presenter's result to TaskCompletedBean.
                if (data != null) {
                    JsCallTaskCompleted mJsCallTaskCompleted = (JsCallTaskCompleted)
                            GsonUtils.parseData(data, JsCallTaskCompleted.class);
                    mallPresenter.taskCompleted(mContext, mJsCallTaskCompleted.getActivityType() + "");
                }

            }
        });
        //支付宝支付gotoAlipay
        mWebView.registerHandler("gotoAlipay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The presenter receives the bridge callback so it can report the payment outcome
                // to the page; the same applies to WeChat pay below.
                mallPresenter.doAlipay(mContext, data, function);
            }
        });
        //微信支付gotoWXpay
        mWebView.registerHandler("gotoWXpay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                mallPresenter.doWXPay(mContext, data, function);
            }
        });
        //翼支付gotoBestpay；
        mWebView.registerHandler("gotoBestpay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Bestpay reports its result later through onActivityResult, so the callback is
                // kept in a field until then.
                bestFunction = function;
                gotoBestpay(mContext, data);
            }
        });
        //shareToWx
        mWebView.registerHandler("shareToWx", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("shareToWx", "data - " + data);
                // The share dialog is shown only when both the parsed bean and its data are
                // non-null; the dialog is kept in mCustomDialog.
                ShareInfoBean mShareInfoBean = (ShareInfoBean) GsonUtils.parseData(data, ShareInfoBean.class);
                Log.i("shareToWx", "mShareInfoBean - " + (mShareInfoBean != null ? mShareInfoBean.getData() : null));
                if (mShareInfoBean != null && mShareInfoBean.getData() != null) {
                    mCustomDialog = DialogUtil.showWxShareDialog(mShareInfoBean.getData(), mContext);
                }
            }
        });
        //goToShopRootView
        mWebView.registerHandler("goToShopRootView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });



        //getDetailData ,返回到H5上的默认语句
        mWebView.registerHandler("getDetailData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with a fixed string whatever data the page sends.
                function.onCallBack("我是详情数据");
            }
        });

        //goBack
        mWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });
    }

    /**
     * JS页面跳转到原生的逻辑
     * @param pageId
     */

    private void jump(String pageId) {
        // Switching on a null String throws, so pageId must be non-null. Unknown ids match no
        // case, but the activity still finishes.
        switch (pageId) {
            case "1":
                // 跳转到添加设备
                mContext.toPage(mContext, AddDeviceMainpageActivity.class);
                break;
            case "2":
                // 切换到主页Tab3
                RxBus.get().post("actionGoToMainTab", MainTab3Fragment.getIndex());
                break;
            case "3":
                // 跳转到添加场景
                mContext.toPage(mContext, AddSceneMainPageActivity.class);
                break;
            case "4":
                // 跳转到设备共享
                mContext.toPage(mContext, DeviceShareActivity.class);
                break;
            case "5":
                // 切换到主页Tab4
                RxBus.get().post("actionGoToMainTab", MainTab4Fragment.getIndex());
                break;
            case "6":
                // 跳转到Main页面
                RxBus.get().post("actionGoToMainTab", MainTab1Fragment.getIndex());
                break;
        }
        // Runs for every pageId, so the mall page always closes after a jump or tab switch.
        mContext.finish();

    }

    /**
     * 重新加载mUrl
     */
    private void reload() {
        // Loads the launch URL, not the current page, so the page goes back to where it started.
        mWebView.loadUrl(mUrl);
    }


    /**
     * 调用翼支付(天翼支付)
     */
    private void gotoBestpay(BaseActivity context, String data) {
        try {
            // data must be a JSON object; invalid JSON is caught and shown as a toast. A missing
            // orderString pays with "". For example, {"orderString":"abc"} calls pay("abc").
            JSONObject obj = new JSONObject(data);
            Object orderString = null;
            if (obj.opt("orderString") == null) {
                orderString = "";
            } else {
                orderString = obj.opt("orderString");
            }

            // onBestPayCallBack handles only request code 1000 when the result arrives.
            PaymentTask pt = new PaymentTask(context);
            // 调用翼支付支付
            pt.pay(orderString.toString());
        } catch (Exception e) {
            ToastUtil.ShowToast_long(context, "支付订单信息缺失");
        }

    }


    /**
     * 翼支付返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @param bestFunction
     */


    private void onBestPayCallBack(BaseActivity context, int requestCode, int resultCode, Intent data,
                                   final CallBackFunction bestFunction) {

        // Results with any other request code are ignored here.
        if (requestCode == 1000) {

            // Without a result intent or a saved callback, the page is not told anything.
            if (data == null) {
                return;
            }

            if (bestFunction == null) {
                return;
            }

            // A missing or empty "result" extra becomes "".
            String result = TextUtils.isEmpty(data.getStringExtra("result")) ? "" : data.getStringExtra("result");

            // 将返回结果通过bestFunction传到H5
            Map<String, Object> payRetMap = new HashMap<>();
            // For example, result "ok" with resultCode -1 is sent as JSON holding result "ok",
            // resultCode -1 and plateform "android".
            payRetMap.put("result", result);
            payRetMap.put("resultCode", resultCode);
            payRetMap.put("plateform", "android");
            final JSONObject doAfterPayFuncParams = new JSONObject(payRetMap);

            // The reply is posted to the UI thread, since WebView calls must run there.
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    bestFunction.onCallBack(doAfterPayFuncParams.toString());
                }
            });
        }
    }

    @Override
    protected void clickEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_mart;
    }


    /**
     * Starts this activity; the extra keys must match the ones initViews reads.
     */
    public static void loadUrl(Context context, String mUrl, String title) {
        Intent intent = new Intent(context, MartWebViewActivity.class);
        intent.putExtra("mUrl", mUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Set only by onLoadError and never cleared in this class, so after any error it stays true
     * for the rest of the activity's life.
     */
    private boolean loadError = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; auto-repeated key events fall through to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // When offline, back closes the activity at once.
            if (!NetWorkUtil.isNetworkConnected()) {
                finish();
                return true;
            }
            // When the page reports its dialog as open, the back key sends "0" and is consumed.
            // The flag stays set until the page calls dialogIsShow again.
            if (dialogIsShow) {
                mCallBackFunction_dialogIsShow.onCallBack("0");
                return true;
            }
            // Unlike dialogIsShow, this flag is cleared here after the page is notified.
            if (showDialog) {
                mCallBackFunction_showDialog.onCallBack("0");
                showDialog = false;
                return true;
            }
            // Otherwise, with history and no load error, the page decides the action; failing
            // that, the default back handling applies.
            if (mWebView.canGoBack() && !loadError) {
                askJs(mWebView);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void askJs(final BridgeWebView mWebView) {
        // Calls the page's "toPage" handler with empty data and acts on the type in its JSON
        // reply. "0" and "4" finish, "1" loads the given url, "2" and unknown types go back, "3"
        // does nothing, and "5" reloads the launch URL. A null reply is ignored.
        mWebView.callHandler("toPage", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (data != null) {
                    CallBean mCallBean = new Gson().fromJson(data, CallBean.class);
                    switch (mCallBean.getType()) {
                        case "0":
                            finish();
                            break;
                        case "1":
                            mWebView.loadUrl(mCallBean.getUrl());
                            break;
                        case "2":
                            mWebView.goBack();
                            break;
                        case "3":
                            break;
                        case "4":
                            finish();
                            // finish only schedules the close, so the launch URL is still loaded
                            // into the WebView afterwards.
                            reload();
                            break;
                        case "5":
                            reload();
                            break;
                        default:
                            mWebView.goBack();
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Teardown order: cookies and cache are cleared, the view is detached from its parent, the
        // page is blanked, the clients are removed, and then the view is destroyed.
        super.onDestroy();
        if (mWebView != null) {
            // CookieManager is process-wide, so this clears cookies for every WebView in the app.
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
            // Nulled so the check above skips teardown if this runs again.
            mWebView = null;
        }
    }

    public void clearWebViewCache() {
        try {
            // deleteDatabase returns false when a database is missing; only unexpected exceptions
            // reach the catch block, which logs them.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCookies(Context context, WebView webView) {
        // createInstance sets up the sync manager that older releases need before CookieManager is
        // used.
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed first, then all cookies, so none are left.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
    }

    /**
     * Written by the gotoBestpay handler and read in onActivityResult; each new Bestpay call
     * overwrites it.
     */
    private CallBackFunction bestFunction;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded; onBestPayCallBack keeps only request code 1000.
        onBestPayCallBack(mContext, requestCode, resultCode, data, bestFunction);
    }

    @Override
    public void onSuccess(Object o) {
        // The dialog shows the task activity's data. Tapping it opens a new instance of this
        // activity at that activity's url, with an empty title.
        final TaskCompletedBean mTaskCompletedBean = (TaskCompletedBean) o;
        // 任务中心
        if (mTaskCompletedBean != null) {
            if (mTaskCompletedBean != null && mTaskCompletedBean.getData() != null) {
                // 任务中心弹框
                DialogUtil.showTaskDlg(mTaskCompletedBean.getData().getActivity(), mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUrl(mContext, mTaskCompletedBean.getData().getActivity().getUrl(), "");
                    }
                });

            }
        }
    }

    /**
     * Task-center failures are ignored, so no dialog appears.
     */
    @Override
    public void onFaild(String errorMsg) {

    }
}
