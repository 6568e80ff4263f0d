/*
 * Seeds one HEALTH device in `setUp`, and each test puts its own readings JSON in the vendor's
 * health map before opening the device's home row. The first test checks eight value and level
 * fields and which values are drawn in `RED`; the second checks that a reply lacking `pm2.5` sends
 * the app on to the offline page.
 */
package com.zalvafen.smarthome.ui.sdkaircheck720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Color;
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

import standin.BackendStandIn;
import standin.VendorRoutes;

/** The air monitor's page from its home row: the readings the backend holds, their levels and the red ones. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AirCheckTest {
    /**
     * The asserts compare this packed int with `getCurrentTextColor()`, so the page must use
     * exactly this colour for out-of-limit values.
     */
    private static final int RED = Color.rgb(252, 35, 76);
    private BackendStandIn backend;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        JsonObject d = new JsonObject();
        d.addProperty("id", "CG3001");
        d.addProperty("mac", "CG3001");
        d.addProperty("name", "卧室空气");
        d.addProperty("supplyCode", "HEALTH");
        d.addProperty("deviceType", "1002");
        d.addProperty("isOnline", "TRUE");
        backend.devices.put("CG3001", d);
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Waits up to 20000 ms for the device page, then runs 1500 ms so the readings request has been
     * made.
     */
    private Activity openRow() throws InterruptedException {
        AppDriver.tapDevice(app.home(), "卧室空气");
        Activity page = app.next(20000);
        app.run(1500);
        return page;
    }

    private static TextView text(Activity page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void readingsShowWithLevelsAndRedOverLimits() throws Exception {
        // Keys are in the same order as the `values` and `levels` arrays below, pm2.5 first and
        // noise last.
        VendorRoutes.of(backend).health.put("CG3001", "{\"pm2.5\":{\"value\":80,\"level\":\"轻度污染\"},\"pm10\":{\"value\":60,\"level\":\"优\"},"
                + "\"ch2o\":{\"value\":0.05,\"level\":\"优\"},\"Voc\":{\"value\":0.3,\"level\":\"超标\"},\"co2\":{\"value\":800,\"level\":\"良\"},"
                + "\"tem\":{\"value\":25.6,\"level\":\"舒适\"},\"hum\":{\"value\":50,\"level\":\"舒适\"},\"noise\":{\"value\":40,\"level\":\"安静\"}}");
        Activity page = openRow();
        assertEquals(AppDriver.describe(page), "AirCheckActivity", page.getClass().getSimpleName());
        // Waits for the first value and the last level, so all eight fields are filled before the
        // loop reads them.
        app.until(20000, () -> "80".equals(text(page, R.id.valueTop).getText().toString()) && "安静".equals(text(page, R.id.level7).getText().toString()));
        int[] values = {R.id.valueTop, R.id.value1, R.id.value2, R.id.value3, R.id.value4, R.id.value5, R.id.value6, R.id.value7};
        int[] levels = {R.id.levelTop, R.id.level1, R.id.level2, R.id.level3, R.id.level4, R.id.level5, R.id.level6, R.id.level7};
        // `tem` is sent as 25.6 but expected as "25", so the page drops the fraction rather than
        // rounding it.
        String[] shown = {"80", "60", "0.05", "0.3", "800", "25", "50", "40"};
        String[] levelsShown = {"轻度污染", "优", "优", "超标", "良", "舒适", "舒适", "安静"};
        for (int i = 0; i < values.length; i++) {
            assertEquals(shown[i], text(page, values[i]).getText().toString());
            assertEquals(levelsShown[i], text(page, levels[i]).getText().toString());
            // Index 0 is pm2.5 at 80 and index 3 is Voc at 0.3, the two readings expected in red;
            // the other six must not be.
            if (i == 0 || i == 3) {
                assertEquals(RED, text(page, values[i]).getCurrentTextColor());
            } else {
                assertNotEquals(shown[i], RED, text(page, values[i]).getCurrentTextColor());
            }
        }
        assertEquals(RED, text(page, R.id.text3).getCurrentTextColor());
    }

    @Test
    public void replyWithoutPm25OpensOfflinePage() throws Exception {
        VendorRoutes.of(backend).health.put("CG3001", "{\"pm10\":{\"value\":60,\"level\":\"优\"}}");
        openRow();
        // `openRow` already took the device page, so this next activity is the one that page opens
        // after the reply.
        assertEquals("DeviceOfflineActivity", app.next(20000).getClass().getSimpleName());
    }
}
