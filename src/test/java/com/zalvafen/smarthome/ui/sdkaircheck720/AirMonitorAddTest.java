/*
 * Drives adding the air monitor against an `AirMonitorStandIn` reached over a shadowed Bluetooth
 * device; the phone sits on a network other than the one picked. `pickNetwork` goes from the
 * catalog through the guide and the scanner. There an ordinary barcode is refused with a dialog
 * and the box's code opens the Wi-Fi list. The flow then picks a network and reaches the password
 * page. With the right password the box records the network it joined and is bound under the
 * entered name. With a wrong one it records the password but joins nothing, and the failure page
 * opens. `setUp` must place the box before any flow, since scanning depends on the advertising
 * loop started there.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.AirMonitorStandIn;
import standin.BackendStandIn;
import standin.ScanRoutes;

/** Adding the air monitor from the catalog: guide, its code scanned, the networks it sees, Wi-Fi set over Bluetooth, binding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirMonitorAddTest {
    private BackendStandIn backend;
    private AppDriver app;
    /**
     * One box shared by setup and asserts: its name is advertised and scanned, and `joined` and
     * `password` are read after the flow.
     */
    private final AirMonitorStandIn box = new AirMonitorStandIn("CG3A1B2C3")
            .network("HomeWiFi", "AC:CF:23:A1:B2:C3", "wifi-password")
            .network("ChinaNet-8F2A-Living-Room", "AC:CF:23:A1:B2:C4", "other-password");

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        JsonObject kind = new JsonObject();
        kind.addProperty("supplyCode", "HEALTH");
        kind.addProperty("deviceName", "环境宝");
        kind.addProperty("deviceType", "1002");
        ScanRoutes.of(backend).catalog.add(kind);
        app = new AppDriver();
        // The phone is on the other listed network, so picking `HomeWiFi` shows the chosen network
        // comes from the list and not the phone.
        app.onWifi("ChinaNet-8F2A-Living-Room");
        placeNearPhone(box);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void boxScannedJoinsPickedNetworkAndIsBound() throws Exception {
        pickNetwork("HomeWiFi", "wifi-password");
        assertEquals("FindDeviceActivity720", app.next(5000).getClass().getSimpleName());
        // Up to 60000 ms for the Bluetooth exchange with the box to finish and the info page to
        // open.
        Activity info = app.next(60000);
        assertEquals("HomeWiFi", box.joined);
        assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains("CG3A1B2C3"));

        info.findViewById(R.id.bt_bind).performClick();
        app.run(300);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.ed_wifi)).setText("卧室环境宝");
        name.findViewById(R.id.btn_confirm).performClick();
        // `getOrDefault` gives the check an empty object to read until the bound record exists.
        app.until(20000, () -> "卧室环境宝".equals(BackendStandIn.str(backend.devices.getOrDefault("CG3A1B2C3", new JsonObject()), "name")));
        assertEquals("HEALTH", backend.devices.get("CG3A1B2C3").get("supplyCode").getAsString());
        assertEquals("卧室环境宝", backend.devices.get("CG3A1B2C3").get("name").getAsString());
    }

    @Test
    public void wrongPasswordEndsOnTheFailurePage() throws Exception {
        pickNetwork("HomeWiFi", "wrong-password");
        // Passes the find page; the error page follows.
        app.next(5000);
        Activity error = app.next(60000);
        assertEquals("ErrorPage720Activity", error.getClass().getSimpleName());
        assertNull(box.joined);
        assertEquals("wrong-password", box.password);
    }

    /** From the catalog through the password page, with the box's code scanned and one of the networks it reports picked. */
    private void pickNetwork(String ssid, String password) throws Exception {
        AppDriver.tap(app.addFirstKind(app.home()), "下一步");
        Activity scanner = app.next(5000);
        assertEquals("ScanToAddActivity720", scanner.getClass().getSimpleName());
        // An ordinary product barcode: a dialog must show and no page must open within 300 ms.
        AppDriver.decoded(scanner, "6901234567892");
        app.run(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(app.next(300));
        // The box's code with the `720#` prefix, which opens the network list.
        AppDriver.decoded(scanner, "720#CG3A1B2C3");

        Activity list = app.next(5000);
        assertEquals("WifiListActivity", list.getClass().getSimpleName());
        RecyclerView rows = list.findViewById(R.id.mListView);
        // The adapter is set only once the box's networks arrive, so it is checked for null first.
        app.until(20000, () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2
                && AppDriver.describe(list).contains("ChinaNet-8F2A-Living-Room"));
        assertEquals(AppDriver.describe(list), 2, rows.getAdapter().getItemCount());
        assertTrue(AppDriver.describe(list), AppDriver.describe(list).contains("ChinaNet-8F2A-Living-Room"));
        // Only drawn rows are checked; if no row's text equals `ssid`, nothing is picked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.tvItem);
            if (row.getText().toString().equals(ssid)) {
                row.performClick();
            }
        }
        AppDriver.tap(list, "下一步");
        Activity settings = app.next(5000);
        assertEquals("AirSetWifiActivity", settings.getClass().getSimpleName());
        ((EditText) settings.findViewById(R.id.et_pwd)).setText(password);
        AppDriver.tap(settings, "下一步");
    }

    /** The phone's Bluetooth is on and the box advertises near it; a GATT connection to it reaches the box. */
    private static void placeNearPhone(AirMonitorStandIn box) {
        // Turns the shadowed adapter on and gives a fixed-address device the box's name, so LE
        // scans see it.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("C8:47:8C:72:00:01");
        shadowOf(device).setName(box.name);
        Handler main = new Handler(Looper.getMainLooper());
        // Runs when the app opens a GATT link. It adds the box's service, allows notifications on
        // its characteristic and wraps the app's callback with `box.connect`, so the box sees the
        // app's writes and can answer. The connect is posted so callbacks arrive after the app's
        // connect call has returned.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt link = shadowOf(gatt);
            link.addDiscoverableService(box.service);
            link.allowCharacteristicNotification(box.notifyCharacteristic());
            link.setGattCallback(box.connect(gatt, link.getGattCallback()));
            main.post(gatt::connect);
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy so a callback that stops scanning while called does not
                // change the list under the loop.
                for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    box.advertise(device, scan);
                }
                // Reposts itself every 500 ms for the rest of the test, so a scan started at any
                // time sees the box.
                main.postDelayed(this, 500);
            }
        });
    }
}
