package com.zalvafen.smarthome.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import standin.BackendStandIn;

/**
 * The mall tab from the app's start: its web view loads the user's mall page, and the page's calls reach the app through
 * the bridge. Robolectric's WebView runs no page: the test tells the client that the page has loaded, as the WebView
 * would, and makes the page's calls through the bridge's channel, as its JavaScript would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MallTabTest {
    private BackendStandIn backend;
    private AppDriver app;
    private Activity home;
    private TabHost tabs;
    private BridgeWebView web;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** From the start to the mall tab, whose page has loaded. */
    private void mall() throws InterruptedException {
        home = app.home();
        tabs = home.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        web = home.findViewById(R.id.wv);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        app.run(1000);
    }

    /** The page calls a handler of the app; returns the script the app answers the page with. */
    private String js(String handler, String data, String callbackId) throws Exception {
        Object channel = shadowOf(web).getJavascriptInterface("NativeBridgeChannel");
        Method send = channel.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(channel, handler, data, callbackId);
        app.run(1000);
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void mallTabLoadsTheUsersMallAndItsPageDrivesTheApp() throws Exception {
        mall();
        assertEquals(BackendStandIn.str(backend.user, "mallHomeUrl"), shadowOf(web).getLastLoadedUrl());
        js("showBottomView", "1", "");
        assertEquals(View.GONE, tabs.getTabWidget().getVisibility());
        js("goToShopRootView", null, "");
        assertEquals(View.VISIBLE, tabs.getTabWidget().getVisibility());
        js("gotoCoupon", null, "");
        Activity coupon = app.next(5000);
        assertEquals(BackendStandIn.str(backend.user, "disCountUrl"), coupon.getIntent().getStringExtra("mUrl"));
    }

    @Test
    public void mallPaymentsEndUnpaid() throws Exception {
        mall();
        String order = "{\"orderString\":\"order-1\"}";
        String alipay = js("gotoAlipay", order, "js_1");
        assertTrue(alipay, alipay.startsWith("WebViewJavascriptBridge._reply(\"js_1\"") && alipay.contains("6001"));
        js("gotoWXpay", order, "js_2");
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        js("gotoBestpay", order, "js_3");
        Activity pay = app.next(5000);
        shadowOf(home).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        app.run(1000);
        String bestpay = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(bestpay, bestpay.startsWith("WebViewJavascriptBridge._reply(\"js_3\"") && bestpay.contains("cancel"));
    }
}
