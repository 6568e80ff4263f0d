package com.zalvafen.smarthome.ui.sdkHaier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.JsonArray;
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

import java.util.Arrays;

import standin.BackendStandIn;

/**
 * Device management from the profile tab: rename, unbind (a shared device after the share warning, a
 * device a scene uses after the scene warning), end a share and unfollow, as the backend then lists them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceManagerTest {
    /**
     * Set fresh for each test by `setUp` and stopped in `tearDown`; its maps are both the seed and
     * the state the asserts read.
     */
    private BackendStandIn backend;
    /**
     * `app` and `home` are set only inside `manager()`, so a test must call it before touching
     * either.
     */
    private AppDriver app;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Keys the record by `mac` and uses the same value for `id`; `put` replaces an earlier record
     * with that mac, so seeding one mac twice leaves one device.
     */
    private void device(String mac, String name, String shareType) {
        JsonObject d = new JsonObject();
        d.addProperty("id", mac);
        d.addProperty("mac", mac);
        d.addProperty("name", name);
        d.addProperty("supplyCode", "HEALTH");
        d.addProperty("deviceType", "1002");
        d.addProperty("isOnline", "TRUE");
        d.addProperty("shareType", shareType);
        backend.devices.put(mac, d);
    }

    /** From the start to the profile tab's device management. */
    private ListView manager() throws Exception {
        app = new AppDriver();
        home = app.home();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        home.findViewById(R.id.ll_item1).performClick();
        Activity manager = app.next(5000);
        // `pick` reads rows with `getChildAt`, which returns null until the list has laid out
        // children, so this waits for at least one drawn row.
        app.until(20000, () -> ((ListView) manager.findViewById(R.id.mListView)).getChildCount() > 0);
        return manager.findViewById(R.id.mListView);
    }

    /** Taps a row, then a button of its bottom dialog. */
    private static void pick(ListView list, int row, int button) {
        // Passes the row as both position and id; the child index equals the position only while
        // the list is scrolled to the top, as it is with four rows.
        list.performItemClick(list.getChildAt(row), row, row);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Confirms the latest dialog and lets the replies arrive. */
    private void confirm() throws InterruptedException {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_confirm).performClick();
        app.run(2000);
    }

    @Test
    public void renamesUnbindsEndsAShareAndUnfollows() throws Exception {
        // Seeded order gives rows 0001, 0002, 0003, 0004; the shareTypes "0", "0", "1", "3" and
        // the share list on 0002 decide which warnings each unbind shows.
        device("3C33F0000001", "卧室空气检测仪", "0");
        device("3C33F0000002", "书房空气检测仪", "0");
        device("3C33F0000003", "朋友的检测仪", "1");
        device("3C33F0000004", "关注的检测仪", "3");
        backend.shares.put("3C33F0000002", new JsonArray());
        // One phone number in 0002's share list makes its unbind show an extra warning before the
        // final confirm.
        backend.shares.get("3C33F0000002").add("13900000000");
        ListView list = manager();

        pick(list, 0, R.id.btn_modify);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_wifi)).setText("主卧检测仪");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        app.run(2000);
        // Row 1 is 0002; the first confirm answers the share warning and the second the unbind
        // itself.
        pick(list, 1, R.id.btn_disconnect);
        confirm();
        confirm();
        // Row 1 is tapped again because the list reloads after each removal and shifts rows up:
        // now 0003, then 0004 next, each with a single confirm.
        pick(list, 1, R.id.btn_disconnect);
        confirm();
        pick(list, 1, R.id.btn_disconnect);
        confirm();
        // Waits for both sides, since the backend can drop a record before the list has reloaded.
        app.until(20000, () -> backend.devices.size() == 1 && list.getCount() == 1);

        assertEquals(Arrays.asList("3C33F0000001"), Arrays.asList(backend.devices.keySet().toArray()));
        assertEquals("主卧检测仪", BackendStandIn.str(backend.devices.get("3C33F0000001"), "name"));
        assertEquals(1, list.getCount());
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // `空气检测仪` matches both old owned names and `的检测仪` matches both other devices, while the
        // new name contains neither, so this proves the home tab shows only the renamed device.
        app.until(20000, () -> AppDriver.describe(home).contains("主卧检测仪") && !AppDriver.describe(home).contains("空气检测仪")
                && !AppDriver.describe(home).contains("的检测仪"));
        String screen = AppDriver.describe(home);
        // The screen text is passed as the assert message so a failure shows what home displayed.
        assertTrue(screen, screen.contains("主卧检测仪") && !screen.contains("空气检测仪") && !screen.contains("的检测仪"));
    }

    @Test
    public void unbindingADeviceInASceneDeletesItWithItsScenes() throws Exception {
        device("3C33F0000001", "卧室空气检测仪", "0");
        // Listing the mac in `sceneDevices` makes the app show a scene warning first, so unbinding
        // takes two confirms.
        backend.sceneDevices.add("3C33F0000001");
        ListView list = manager();

        pick(list, 0, R.id.btn_disconnect);
        confirm();
        confirm();
        // The backend must clear the scene entry as well as the device, and the list must empty.
        app.until(20000, () -> backend.devices.isEmpty() && backend.sceneDevices.isEmpty() && list.getCount() == 0);

        assertTrue(backend.devices.isEmpty() && backend.sceneDevices.isEmpty());
        assertEquals(0, list.getCount());
    }
}
