/*
 * Drives the scan-to-add page through AppDriver against a backend whose scan catalog, known
 * serials and share targets are seeded for each test through ScanRoutes. Each test seeds data,
 * walks from the home page into the scanner, feeds it a decoded code, then checks the page that
 * opens next and what the backend recorded. setUp builds a fresh backend before each test and
 * tearDown stops it, so seeded data does not carry over between tests.
 */
package com.zalvafen.smarthome.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.equipment.AddMachineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.BackendStandIn;
import standin.ScanRoutes;

/** The scan-to-add page: the codes it is handed for the bean it was opened with, and its manual entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanToAddTest {
    private BackendStandIn backend;
    private ScanRoutes scan;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        // ScanRoutes is bound to this backend, so its catalog, serials and shared collections are
        // the data the scans below are checked against.
        scan = ScanRoutes.of(backend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void smokeSensorFromCatalogScansSerialAndFollowsShareLink() throws Exception {
        JsonObject kind = new JsonObject();
        kind.addProperty("supplyCode", "NB");
        scan.catalog.add(kind);
        // NB0001 is listed as a known serial, and scanning it must open DeviceActivationActivity
        // with it as the sn extra.
        scan.serials.add("NB0001");
        JsonObject shared = new JsonObject();
        shared.addProperty("mac", "NB0002");
        shared.addProperty("name", "邻居家烟感");
        shared.addProperty("supplyCode", "NB");
        // NB0002 is keyed by its mac in the shared map, which is the value the share link's sn
        // query parameter carries.
        scan.shared.put("NB0002", shared);

        AppDriver app = new AppDriver();
        Activity scanner = app.addFirstKind(app.home());
        // The manual-entry button shows because the scanner was opened from a catalog kind.
        assertTrue(AppDriver.describe(scanner), scanner.findViewById(R.id.next).isShown());

        AppDriver.decoded(scanner, "NB0001");
        Activity activation = app.next(20000);
        assertEquals("DeviceActivationActivity", activation.getClass().getSimpleName());
        assertEquals("NB0001", activation.getIntent().getStringExtra("sn"));

        // The same scanner takes a second code, this time a share URL whose sn query parameter is
        // NB0002.
        AppDriver.decoded(scanner, "http://127.0.0.1/share?sn=NB0002");
        Activity followed = app.next(20000);
        // The follow completes asynchronously, so the test waits up to 20 seconds for the success
        // text before asserting it.
        app.until(20000, () -> AppDriver.describe(followed).contains("关注成功"));
        assertTrue(AppDriver.describe(followed), AppDriver.describe(followed).contains("关注成功"));
        // The follow is checked on the backend's own device record, whose shareType must then read
        // 3.
        assertEquals("3", backend.devices.get("NB0002").get("shareType").getAsString());
    }

    @Test
    public void routerFromCatalogIsBoundByItsCodeAndListedOnTheHomeTab() throws Exception {
        JsonObject kind = new JsonObject();
        kind.addProperty("supplyCode", "SDN");
        kind.addProperty("deviceName", "书房路由器");
        scan.catalog.add(kind);
        AppDriver app = new AppDriver();
        Activity home = app.home();
        // The code is a bare value with no URL around it, and it must be bound under the catalog's
        // SDN supply code.
        AppDriver.decoded(app.addFirstKind(home), "C0FFEE000002");
        AppDriver.tap(app.next(20000), "前往首页");
        // home is the activity kept from before the bind, and its description must come to include
        // the catalog's deviceName.
        assertTrue(AppDriver.describe(home), app.until(20000, () -> AppDriver.describe(home).contains("书房路由器")));
        assertEquals("SDN", backend.devices.get("C0FFEE000002").get("supplyCode").getAsString());
    }

    /** AddMachineActivity (nothing in the app opens it yet) opens the scanner with no bean. */
    @Test
    public void scannerWithoutBeanHasNoManualEntryAndIgnoresCodes() throws Exception {
        AppDriver app = new AppDriver();
        // AddMachineActivity is built directly and its QR button tapped, which reaches the scanner
        // without a bean.
        Robolectric.buildActivity(AddMachineActivity.class).setup().get().findViewById(R.id.qr_code).performClick();
        Activity scanner = app.next(5000);
        // Without a bean the manual-entry button stays hidden.
        assertFalse(scanner.findViewById(R.id.next).isShown());

        AppDriver.decoded(scanner, "A0B1C2D3E4F5");
        // next returns null after waiting one second, meaning the decoded code opened nothing.
        assertNull(app.next(1000));
    }
}
