package com.zalvafen.smarthome.ui.sdkHaier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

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
        uSDKDeviceManager.getSingleInstance().addSimulatedDevice(new ConfigurableDevice("AC00AC00AC01", "ac-type", "空调"));

        AppDriver app = new AppDriver();
        Activity home = app.home();
        ConnectivityManager cm = (ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeWiFi");
        shadowOf(wifi).setFrequency(2437);
        shadowOf((WifiManager) app.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        home.findViewById(R.id.control).performClick();
        app.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_machine).performClick();
        Activity catalog = app.next(5000);
        app.run(1500);
        ((ListView) catalog.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
        Activity guide = app.next(5000);
        assertEquals("WebActivity", guide.getClass().getSimpleName());
        guide.findViewById(R.id.next).performClick();
        app.run(300);
        enter("wifi-password");
        Activity pairing = app.next(5000);
        assertEquals("ChooseAddMachineActivity", pairing.getClass().getSimpleName());
        Activity info = app.next(5000);
        assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains("AC00AC00AC01"));

        info.findViewById(R.id.bt_bind).performClick();
        app.run(300);
        enter("客厅空调");
        app.run(1500);
        assertEquals("客厅空调", backend.devices.get("AC00AC00AC01").get("name").getAsString());
        info.findViewById(R.id.bt_bind).performClick();
        app.run(3000);
        assertTrue(AppDriver.describe(home), AppDriver.describe(home).contains("客厅空调"));
    }
}
