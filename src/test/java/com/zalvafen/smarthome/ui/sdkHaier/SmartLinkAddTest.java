package com.zalvafen.smarthome.ui.sdkHaier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.uhome.usdk.api.ConfigurableDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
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

import standin.BackendStandIn;
import standin.ScanRoutes;

/** Adding a smart-link appliance from the catalog: guide, Wi-Fi password, pairing, naming and binding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartLinkAddTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Fills the edit dialog on screen and confirms it. */
    private static void enter(String text) {
        // Reads the latest dialog, so callers first run the app briefly to let the dialog show.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.ed_wifi);
        field.setText(text);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void pairedApplianceIsNamedBoundAndListedAtHome() throws Exception {
        JsonObject kind = new JsonObject();
        kind.addProperty("supplyCode", "HAIER");
        kind.addProperty("deviceName", "空调");
        kind.addProperty("deviceType", "2");
        kind.addProperty("isWifi", 0);
        kind.addProperty("guidPageUrl", backend.url("guide.html"));
        ScanRoutes.of(backend).catalog.add(kind);
        // The simulated mac is the one the info page and the backend's `devices` map are checked
        // for later.
        uSDKDeviceManager.getSingleInstance().addSimulatedDevice(new ConfigurableDevice("AC00AC00AC01", "ac-type", "空调"));

        AppDriver app = new AppDriver();
        Activity home = app.home();
        // Puts the phone on a named network before pairing starts.
        app.onWifi("HomeWiFi");

        Activity guide = app.addFirstKind(home);
        assertEquals("WebActivity", guide.getClass().getSimpleName());
        AppDriver.tap(guide, "下一步");
        app.run(300);
        enter("wifi-password");
        Activity pairing = app.next(5000);
        assertEquals("ChooseAddMachineActivity", pairing.getClass().getSimpleName());
        // Pairing with the simulated device takes longer than a page change, hence the 20000 ms
        // wait.
        Activity info = app.next(20000);
        assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains("AC00AC00AC01"));

        info.findViewById(R.id.bt_bind).performClick();
        app.run(300);
        enter("客厅空调");
        // bound once the page's button turns to the way home
        app.until(20000, () -> "前往首页".contentEquals(((TextView) info.findViewById(R.id.bt_bind)).getText()));
        // The backend keys the bound record by the paired mac and stores the name entered in the
        // dialog.
        assertEquals("客厅空调", backend.devices.get("AC00AC00AC01").get("name").getAsString());
        app.run(1100); // the button takes one tap a second
        info.findViewById(R.id.bt_bind).performClick();
        app.until(20000, () -> AppDriver.describe(home).contains("客厅空调"));
        assertTrue(AppDriver.describe(home), AppDriver.describe(home).contains("客厅空调"));
        AppDriver.tapDevice(home, "客厅空调");
        Activity page = app.next(5000);
        assertEquals("AirConditionerOpActivity", page.getClass().getSimpleName());
        // it opens on the state a new air conditioner reports (off, 26) and is switched on
        app.until(20000, () -> "26".equals(((TextView) page.findViewById(R.id.text)).getText().toString()));
        assertEquals("26", ((TextView) page.findViewById(R.id.text)).getText().toString());
        // `show_layer` covers the page while the air conditioner is off and is expected to go once
        // power is on.
        assertEquals(View.VISIBLE, page.findViewById(R.id.show_layer).getVisibility());
        page.findViewById(R.id.rb_power).performClick();
        app.until(20000, () -> page.findViewById(R.id.show_layer).getVisibility() == View.GONE);
        // The power tap must reach the backend, which stores it under the device's `status`.
        assertEquals("ON", backend.devices.get("AC00AC00AC01").getAsJsonObject("status").get("power").getAsString());
        assertFalse(AppDriver.describe(page), page.isFinishing());
    }
}
