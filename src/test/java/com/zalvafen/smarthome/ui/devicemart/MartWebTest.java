/*
 * Reaches the profile tab's task centre and drives its BridgeWebView without any JavaScript
 * running. The test fires the client's page start and finish by hand, then calls the bridge
 * channel's send and reply methods by reflection. taskCentre must run first, because it sets web.
 * send is only set by the first js call, and the later direct send.invoke calls with the callback
 * ids "js_1" and "js_2" reuse it. The app's answers are read back from the web view's last
 * evaluated JavaScript. These include the _call it makes for "toPage" and the _reply for each
 * callback id. The offline test only checks which URL gets loaded.
 */
package com.zalvafen.smarthome.ui.devicemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.BackendStandIn;

/**
 * The mall's H5 pages from the profile tab (the task centre): the page the stand-in serves, and its calls to the app through
 * the bridge. Robolectric's WebView runs no page: the test tells the client that the page has loaded and makes the page's calls
 * and answers through the bridge's channel, as its JavaScript would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MartWebTest {
    private BackendStandIn backend;
    private AppDriver app;
    /**
     * Set by taskCentre from the page's R.id.wv. loaded, js and channel all read it.
     */
    private BridgeWebView web;
    /**
     * Set by js. The payment steps call it directly with their own callback ids, so at least one
     * js call must come first.
     */
    private Method send;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** From the start to the profile tab's task centre. */
    private Activity taskCentre() throws Exception {
        Activity home = app.home();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // In the third tab, ll_item3 opens the task-centre page that app.next returns.
        home.findViewById(R.id.ll_item3).performClick();
        Activity page = app.next(5000);
        web = page.findViewById(R.id.wv);
        return page;
    }

    private void loaded() throws InterruptedException {
        // Robolectric's WebView never loads the page, so the client is given the start and finish
        // of the last loaded URL, in that order.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        app.run(500);
    }

    /** The page calls a handler of the app. */
    private void js(String handler, String data) throws Exception {
        // send takes the handler name, the data and a callback id. js passes "" as the id, so it
        // waits for no answer.
        send = channel().getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(channel(), handler, data, "");
        app.run(1500);
    }

    private Object channel() {
        // The bridge object the page talks to is the one registered under "NativeBridgeChannel".
        return shadowOf(web).getJavascriptInterface("NativeBridgeChannel");
    }

    @Test
    public void taskCentrePageDrivesTheApp() throws Exception {
        JsonObject task = new JsonObject();
        task.addProperty("isPopup", "2");
        task.addProperty("picUrl", backend.url("mall/task.png"));
        task.addProperty("url", backend.url("mall/task"));
        backend.tasks.put("SIGN", task);
        Activity page = taskCentre();
        // The first URL the page loads must be the activityUrl from the backend's user record.
        assertEquals(BackendStandIn.str(backend.user, "activityUrl"), shadowOf(web).getLastLoadedUrl());
        loaded();

        js("showLoadingView", null);
        assertTrue(((BaseActivity) page).shapeLoadingDialog.isShowing());
        js("hiddenLoadingView", null);
        assertFalse(((BaseActivity) page).shapeLoadingDialog.isShowing());
        js("showActivityDlg", "{\"activityType\":\"SIGN\"}");
        // The dialog is awaited until it contains the imTask view.
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.imTask) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.imTask) != null);

        // the user follows a link of the page to another page
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // With two history entries, the back key has a page to go back to, and the app asks the
        // page through the bridge instead.
        shadowOf(web).pushEntryToHistory(backend.url("mall/order"));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.run(500);
        // The capture takes the first quoted argument of _call before "toPage", which is used as
        // the callback id for the reply below.
        Matcher call = Pattern.compile("_call\\(\"([^\"]+)\",\"toPage\"").matcher(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), call.find());
        Method reply = channel().getClass().getMethod("reply", String.class, String.class);
        reply.setAccessible(true);
        // A reply of type "1" with a URL must make the web view load that coupon URL.
        reply.invoke(channel(), call.group(1), "{\"type\":\"1\",\"url\":\"" + backend.url("mall/coupon") + "\"}");
        app.run(500);
        assertEquals(backend.url("mall/coupon"), shadowOf(web).getLastLoadedUrl());

        send.invoke(channel(), "gotoBestpay", "{\"orderString\":\"order-1\"}", "js_1");
        app.run(500);
        Activity pay = app.next(5000);
        // Robolectric does not hand a finished page's result back by itself, so the pay page's
        // result is passed to the task page here.
        shadowOf(page).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        app.run(500);
        String paid = shadowOf(web).getLastEvaluatedJavascript();
        // The reply to "js_1" must contain "cancel", the payment page having finished without
        // paying.
        assertTrue(paid, paid.startsWith("WebViewJavascriptBridge._reply(\"js_1\"") && paid.contains("cancel"));

        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.tencent.mm";
        // A package with this name is installed in the shadow package manager, so the app's check
        // for it finds the package.
        shadowOf(app.app.getPackageManager()).installPackage(chat);
        send.invoke(channel(), "gotoWXpay", "{\"prepayid\":\"order-2\"}", "js_2");
        app.run(500);
        String cancelled = shadowOf(web).getLastEvaluatedJavascript();
        // The reply to "js_2" must contain "-2".
        assertTrue(cancelled, cancelled.startsWith("WebViewJavascriptBridge._reply(\"js_2\"") && cancelled.contains("-2"));

        // pageId "4" must open DeviceShareActivity and finish the task-centre page.
        js("askApp", "{\"taskId\":\"gotoPage\",\"data\":{\"pageId\":\"4\"}}");
        assertEquals("DeviceShareActivity", app.next(3000).getClass().getSimpleName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineThePageIsTheErrorPage() throws Exception {
        Activity home = app.home();
        ConnectivityManager cm = (ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the page must load the bundled error.html asset instead of the
        // backend's URL.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        home.findViewById(R.id.ll_item3).performClick();
        Activity page = app.next(5000);
        assertEquals("file:///android_asset/error.html", shadowOf((BridgeWebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
    }
}
