/*
 * Runs one device's HTML plugin through its full cycle on Robolectric, against an HTTP backend
 * that serves both the device list and the plugin archive. setUp registers the device and a
 * one-entry zip before the home tab loads, so the first load already shows the row. The test then
 * starts by hand the service intent the app queued and checks the unpacked page under
 * HtmlPluginUtil.PATH. It calls three bridge handlers through js and checks their replies and the
 * backend's record. A second tap, after the plugin page closes, must open the page without queuing
 * another service.
 */
package com.zalvafen.smarthome.ui.htmlplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.talbetec.pluginlibrary.DownloadService;
import com.talbetec.pluginlibrary.HtmlPluginUtil;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.BackendStandIn;

/**
 * A JD device's HTML plugin from the home tab: the first tap downloads the plugin's zip from the stand-in (progress dialog
 * on the home tab), unpacks it and opens its main page, whose calls reach the backend; the second tap opens the stored copy.
 * The host starts the service the app asks for; the test plays the page's part through the bridge's channel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicePluginTest {
    /**
     * Used as the device's id and its mac, as the text tapDevice looks for, and as the backend map
     * key the test reads back to check what the page's calls changed.
     */
    private static final String MAC = "JD0000000001";
    private BackendStandIn backend;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // The backend is taken before AppDriver is constructed, and tearDown stops it after each
        // test.
        backend = AppDriver.backend();
        app = new AppDriver();
        JsonObject d = new JsonObject();
        d.addProperty("id", MAC);
        d.addProperty("mac", MAC);
        d.addProperty("name", "京东空调");
        d.addProperty("supplyCode", "JD");
        d.addProperty("deviceType", "jd_ac");
        d.addProperty("isOnline", "TRUE");
        d.addProperty("shareType", "0");
        // The download URL points back at this same backend, where the handler below serves the
        // archive; pluginFolder and pluginDetailHtml name where the page lies once unpacked.
        d.addProperty("pluginZipUrl", backend.url("plugin/jd_ac.zip"));
        d.addProperty("pluginFolder", "jd_ac");
        d.addProperty("pluginDetailHtml", "index.html");
        d.addProperty("pluginVersion", "1");
        backend.devices.put(MAC, d);
        // The archive is built in memory with a single entry under jd_ac/mainUI/, the folder and
        // file the record names, so the unpacked page lands at HtmlPluginUtil.PATH +
        // jd_ac/mainUI/index.html as asserted later.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the ZipOutputStream writes the archive's central directory, so zip.size() read
        // in the handler is the length of the whole archive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("jd_ac/mainUI/index.html"));
            out.write("<html><body>京东空调</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        backend.page("plugin/jd_ac.zip", ex -> {
            // The declared length equals the archive's byte count, so the response is sent with a
            // fixed length rather than chunked.
            ex.sendResponseHeaders(200, zip.size());
            ex.getResponseBody().write(zip.toByteArray());
            ex.close();
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The page calls a handler of the app; returns the script the app answers the page with. */
    private String js(BridgeWebView web, String handler, String data) throws Exception {
        // The shadow keeps the JavaScript interfaces the app added to the view; the object under
        // NativeBridgeChannel is the one the page's script would call.
        Object channel = shadowOf(web).getJavascriptInterface("NativeBridgeChannel");
        Method send = channel.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets the reflective call go through whatever access the channel's class
        // has.
        send.setAccessible(true);
        // The callback id is js_ plus the handler name, e.g. js_getDetailData, so this reply can
        // be told apart from earlier ones by that quoted id.
        send.invoke(channel, handler, data, "js_" + handler);
        // Waits up to 20 seconds until the last evaluated script names this callback id; a handler
        // that goes through the backend replies only after its request returns.
        app.until(20000, () -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"js_" + handler + "\""));
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void pluginDownloadsOpensAndReachesTheBackendThenOpensFromTheStoredCopy() throws Exception {
        Activity home = app.home();
        AppDriver.tapDevice(home, MAC);
        app.run(500);
        // The tap only queues the service intent; the test builds DownloadService with it and
        // starts it, as the host would.
        Intent service = shadowOf(app.app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        app.run(300);
        // The progress dialog must be up once the service has started, before the plugin page
        // opens.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.downloadrogress));
        // Waits for the plugin activity the app starts after the archive is unpacked.
        Activity plugin = app.next(20000);
        String page = "file:///" + HtmlPluginUtil.PATH + "jd_ac/mainUI/index.html";
        BridgeWebView web = plugin.findViewById(R.id.wv);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(new File(HtmlPluginUtil.PATH + "jd_ac/mainUI/index.html").exists());

        // The page callbacks are fired by hand because the shadowed WebView loads nothing;
        // whatever the bridge's client does on page finish has then run before any handler is
        // called.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        app.run(500);
        String detail = js(web, "getDetailData", null);
        // The reply is the bridge's _reply call for this callback id and carries the device's
        // data, checked by its name.
        assertTrue(detail, detail.startsWith("WebViewJavascriptBridge._reply(\"js_getDetailData\"") && detail.contains("京东空调"));
        // The handler takes a JSON array of operation code and value; afterwards the backend's
        // state for the device must hold power 1.
        js(web, "opDevice", "[{\"operCode\":\"power\",\"operValue\":\"1\"}]");
        assertEquals("1", BackendStandIn.str(backend.devices.get(MAC).getAsJsonObject("state"), "power"));
        // opMore sends a backend path with its parameters; afterwards the backend's record holds
        // the new name.
        js(web, "opMore", "{\"url\":\"esgaDevice/deviceRename\",\"param\":{\"name\":\"客厅空调\"}}");
        assertEquals("客厅空调", BackendStandIn.str(backend.devices.get(MAC), "name"));

        plugin.finish();
        // Two seconds of looper time let the home tab come back before the second tap.
        app.run(2000);
        AppDriver.tapDevice(home, MAC);
        Activity again = app.next(5000);
        // No service intent is queued this time, so the stored copy is opened without a new
        // download.
        assertNull(shadowOf(app.app).getNextStartedService());
        assertEquals(page, shadowOf((BridgeWebView) again.findViewById(R.id.wv)).getLastLoadedUrl());
    }
}
