/*
 * Seeds a DIYUAN catalog kind, then `pair` goes from home on `HomeWiFi` with a set BSSID through
 * the guide and password dialog to the one-step pairing page. `EsptouchTask.answerFor` registers
 * the device id that pairing with that SSID and password returns. The first test gets that id,
 * binds it and checks the backend record. The second uses another password, so no answer comes. It
 * advances the main looper 101 s to reach the error page.
 */
package com.zalvafen.smarthome.ui.sdkdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.widget.EditText;

import com.espressif.iot.esptouch.EsptouchTask;
import com.google.gson.JsonObject;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.BackendStandIn;
import standin.ScanRoutes;

/** Adding the ESPTouch purifier from the catalog: guide, Wi-Fi password, one-step pairing, then binding or the error page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EspTouchAddTest {
    private BackendStandIn backend;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        JsonObject kind = new JsonObject();
        kind.addProperty("supplyCode", "DIYUAN");
        kind.addProperty("deviceName", "净化器");
        kind.addProperty("deviceType", "1");
        ScanRoutes.of(backend).catalog.add(kind);
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void enter(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_wifi)).setText(text);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** From home on the phone's Wi-Fi to the pairing page, with this password. */
    private Activity pair(String password) throws InterruptedException {
        Activity home = app.home();
        WifiInfo wifi = app.onWifi("HomeWiFi");
        // Gives the pairing step a router BSSID to read alongside the SSID.
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:ff");
        Activity guide = app.addFirstKind(home);
        assertEquals("DyGuidActivity1", guide.getClass().getSimpleName());
        AppDriver.tap(guide, "下一步");
        app.run(300);
        enter(password);
        Activity pairing = app.next(5000);
        assertEquals("EspOneStepActivity", pairing.getClass().getSimpleName());
        return pairing;
    }

    @Test
    public void answeringPurifierIsNamedAndBound() throws Exception {
        // The answer only matches this SSID and password, so the second test's "other-password"
        // gets none.
        EsptouchTask.answerFor("HomeWiFi", "wifi-password", "18fe34a1b2c3");
        pair("wifi-password");
        Activity info = app.next(20000);
        assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains("18fe34a1b2c3"));
        info.findViewById(R.id.bt_bind).performClick();
        app.run(300);
        enter("卧室净化器");
        // Checks `containsKey` first so the lambda does not read a record that doesn't exist yet.
        app.until(20000, () -> backend.devices.containsKey("18fe34a1b2c3")
                && "卧室净化器".equals(backend.devices.get("18fe34a1b2c3").get("name").getAsString()));
        JsonObject bound = backend.devices.get("18fe34a1b2c3");
        assertEquals("卧室净化器", bound.get("name").getAsString());
        assertEquals("DIYUAN", bound.get("supplyCode").getAsString());
    }

    @Test
    public void noAnswerWithinTheTimeOpensErrorPage() throws Exception {
        pair("other-password");
        // Runs every main-looper task due within 101 s, enough to pass the pairing page's wait and
        // open the error page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        assertEquals("AddDeviceErrorPageActivity", app.next(3000).getClass().getSimpleName());
    }
}
