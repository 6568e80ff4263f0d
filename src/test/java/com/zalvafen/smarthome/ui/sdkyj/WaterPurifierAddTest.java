/*
 * Adds a YAJIN water purifier end to end. A catalog kind is seeded on the backend, and the app is
 * driven through the guide, the Wi-Fi page and pairing. The device object from setUp answers the
 * app's UDP exchange on ports passed through two system properties. The test then names the paired
 * device and waits until the backend holds it with that name and supply code.
 */
package com.zalvafen.smarthome.ui.sdkyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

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

import java.net.DatagramSocket;

import standin.BackendStandIn;
import standin.ScanRoutes;
import standin.YajinDeviceStandIn;

/** Adding the water purifier from the catalog: guide, Wi-Fi settings with the box ticked, UDP pairing, binding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterPurifierAddTest {
    private BackendStandIn backend;
    private YajinDeviceStandIn device;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        int phonePort;
        // Binding port 0 gets a free UDP port from the system; the socket is closed at once so the
        // port is free to be bound again.
        try (DatagramSocket free = new DatagramSocket(0)) {
            phonePort = free.getLocalPort();
        }
        // The SSID and password match what the test puts on the phone and types. The info page and
        // the backend key are expected to use the last 12 characters of this id, ACCF23A1B2C3.
        device = new YajinDeviceStandIn("HomeWiFi", "wifi-password", "1088542F67D87409", "1", phonePort);
        // By their names, these properties tie the device's port to broadcasting and phonePort to
        // listening. They are set in setUp, before the test builds its AppDriver.
        System.setProperty("smarthome.yajinBroadcastPort", String.valueOf(device.port()));
        System.setProperty("smarthome.yajinListenPort", String.valueOf(phonePort));
    }

    @After
    public void tearDown() {
        device.stop();
        backend.stop();
    }

    @Test
    public void pairedPurifierIsNamedAndBound() throws Exception {
        JsonObject kind = new JsonObject();
        kind.addProperty("supplyCode", "YAJIN");
        kind.addProperty("deviceName", "净水器");
        kind.addProperty("deviceType", "1");
        ScanRoutes.of(backend).catalog.add(kind);
        AppDriver app = new AppDriver();
        Activity home = app.home();
        app.onWifi("HomeWiFi");

        AppDriver.tap(app.addFirstKind(home), "下一步");
        Activity settings = app.next(5000);
        assertEquals("SetWIFIActivity", settings.getClass().getSimpleName());
        ((EditText) settings.findViewById(R.id.etPwd)).setText("wifi-password");
        ((CheckBox) settings.findViewById(R.id.checkBox)).setChecked(true);
        AppDriver.tap(settings, "下一步");
        Activity pairing = app.next(5000);
        assertEquals("FindDeviceActivity", pairing.getClass().getSimpleName());
        // Pairing gets the longest limit, 20 seconds, for the UDP exchange to finish and the
        // device info page to open.
        Activity info = app.next(20000);
        assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains("ACCF23A1B2C3"));

        info.findViewById(R.id.bt_bind).performClick();
        // Lets the click's work run so the naming dialog exists before getLatestDialog reads it.
        app.run(300);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.ed_wifi)).setText("厨房净水器");
        name.findViewById(R.id.btn_confirm).performClick();
        app.until(20000, () -> backend.devices.containsKey("ACCF23A1B2C3")
                && "厨房净水器".equals(backend.devices.get("ACCF23A1B2C3").get("name").getAsString()));
        assertEquals("YAJIN", backend.devices.get("ACCF23A1B2C3").get("supplyCode").getAsString());
        assertEquals("厨房净水器", backend.devices.get("ACCF23A1B2C3").get("name").getAsString());
    }
}
