/*
 * Runs one add flow end to end. It seeds a catalog kind with deviceType "2", a simulated uSDK
 * device and a Wi-Fi network, then goes from the home "+" menu through the guide and the password
 * dialog to DeviceInfoActivity. There the name dialog rejects an empty name and a long one before
 * a short name binds the device in the backend. A second bt_bind click returns home with the
 * device listed.
 */
package com.zalvafen.smarthome.ui.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;
import standin.ScanRoutes;

/** A found appliance named and bound on the page every add flow ends on, from the home "+" menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceInfoTest {
    private BackendStandIn backend;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Types into the dialog's field and confirms; returns the toast shown, if any. */
    private String type(Dialog dialog, String text) throws InterruptedException {
        // Clearing toasts first makes the returned text belong to this confirm; it is null if none
        // was shown.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.ed_wifi)).setText(text);
        dialog.findViewById(R.id.btn_confirm).performClick();
        app.run(1000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void foundAirConditionerIsNamedBoundAndListedAtHome() throws Exception {
        JsonObject kind = new JsonObject();
        kind.addProperty("supplyCode", "HAIER");
        kind.addProperty("deviceName", "空调");
        kind.addProperty("deviceType", "2");
        kind.addProperty("isWifi", 0);
        ScanRoutes.of(backend).catalog.add(kind);
        // The simulated device's MAC is the key the bind must later create in backend.devices.
        uSDKDeviceManager.getSingleInstance().addSimulatedDevice(new ConfigurableDevice("A1B2C3D4E5F6", "111c120024000810", "空调"));
        app.onWifi("ChinaNet-8F2A");

        Activity main = app.home();
        Activity guide = app.addFirstKind(main);
        guide.findViewById(R.id.next).performClick();
        app.run(600);
        type(ShadowDialog.getLatestDialog(), "password123");
        // The first page opened after the password is passed over; the second must be the info
        // page.
        app.next(20000);
        Activity info = app.next(20000);
        assertEquals("DeviceInfoActivity", info.getClass().getSimpleName());
        assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains("发现设备！"));

        info.findViewById(R.id.bt_bind).performClick();
        // The same dialog object is used for all three names, so it stays open after a rejected
        // name.
        Dialog name = ShadowDialog.getLatestDialog();
        assertEquals("昵称不能为空！", type(name, ""));
        type(name, "客厅里的那台格力空调");
        // A 10-character name containing Chinese is rejected by a message in a dialog rather than
        // a toast, and nothing is bound.
        assertTrue(texts(ShadowDialog.getLatestDialog()), texts(ShadowDialog.getLatestDialog()).contains("包含中文，昵称不能超过8个字符～"));
        assertFalse(backend.devices.containsKey("A1B2C3D4E5F6"));
        // A 4-character name passes and binds the device under that name.
        type(name, "客厅空调");
        app.until(20000, () -> backend.devices.containsKey("A1B2C3D4E5F6") && AppDriver.describe(info).contains("配置成功！"));
        assertEquals("客厅空调", backend.devices.get("A1B2C3D4E5F6").get("name").getAsString());
        assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains("配置成功！"));

        // bt_bind is clicked again after success, and this time it leads home, where the new
        // device is listed.
        info.findViewById(R.id.bt_bind).performClick();
        app.until(20000, () -> AppDriver.describe(main).contains("客厅空调"));
        assertTrue(AppDriver.describe(main), AppDriver.describe(main).contains("客厅空调"));
    }

    private static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        // Collects the text of every TextView in the dialog's window, each followed by a space, so
        // a message can be found with contains wherever it sits.
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
