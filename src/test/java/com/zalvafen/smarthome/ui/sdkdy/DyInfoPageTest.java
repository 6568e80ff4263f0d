package com.zalvafen.smarthome.ui.sdkdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;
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
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;
import standin.VendorRoutes;

/** The purifier's page from its home row: its readings, and on/off, gear, auto and timer sent and shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DyInfoPageTest {
    private BackendStandIn backend;
    /**
     * Holds the status per mac that the page reads and `ops`, the commands received in order.
     */
    private VendorRoutes vendor;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        vendor = VendorRoutes.of(backend);
        JsonObject d = new JsonObject();
        d.addProperty("id", "DY0001");
        d.addProperty("mac", "DY0001");
        d.addProperty("name", "客厅净化器");
        d.addProperty("supplyCode", "DIYUAN");
        d.addProperty("deviceType", "1");
        d.addProperty("isOnline", "TRUE");
        backend.devices.put("DY0001", d);
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Activity openRow() throws InterruptedException {
        AppDriver.tapDevice(app.home(), "客厅净化器");
        Activity page = app.next(20000);
        app.run(1500);
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Formats the newest command as "operCode=operValue", e.g. "OP000303=3"; on an empty list the
     * `get` throws, so the first wait tests `isEmpty` first.
     */
    private String last() {
        JsonObject op = vendor.ops.get(vendor.ops.size() - 1);
        return op.get("operCode").getAsString() + "=" + op.get("operValue").getAsString();
    }

    @Test
    public void readingsShowAndCommandsChangeTheShownState() throws Exception {
        JsonObject s = new JsonObject();
        s.addProperty("switch_status", 1);
        s.addProperty("pm2_5", 35);
        s.addProperty("temp", 24.5);
        s.addProperty("humidity", 55);
        s.addProperty("co2", 600);
        s.addProperty("tvoc", 3);
        // Gear 2 is expected as seek bar progress 25, and gear 3 after the `add` tap as 35.
        s.addProperty("gear", 2);
        s.addProperty("mode", 0);
        s.addProperty("timing", 0);
        s.addProperty("strainer", "滤网正常");
        s.addProperty("airDesc", "优");
        s.addProperty("airColor", "#00C853");
        vendor.status.put("DY0001", s);
        Activity page = openRow();
        assertEquals(AppDriver.describe(page), "DyInfoPage", page.getClass().getSimpleName());
        app.until(20000, () -> text(page, R.id.valueTopValue).startsWith("35μg/m3") && "优".equals(text(page, R.id.levelValue))
                && ((SeekBar) page.findViewById(R.id.seekBar)).getProgress() == 25);
        assertTrue(text(page, R.id.valueTopValue), text(page, R.id.valueTopValue).startsWith("35μg/m3"));
        assertTrue(text(page, R.id.tv1Value).startsWith("24.5"));
        assertTrue(text(page, R.id.tv2Value).startsWith("55"));
        assertTrue(text(page, R.id.tv3Value).startsWith("600"));
        assertTrue(text(page, R.id.tv4Value), text(page, R.id.tv4Value).startsWith("3 mg/m3"));
        assertEquals("滤网正常", text(page, R.id.tvStatusValue));
        assertEquals("优", text(page, R.id.levelValue));
        assertEquals(25, ((SeekBar) page.findViewById(R.id.seekBar)).getProgress());

        page.findViewById(R.id.add).performClick();
        app.until(20000, () -> !vendor.ops.isEmpty() && "OP000303=3".equals(last()) && ((SeekBar) page.findViewById(R.id.seekBar)).getProgress() == 35);
        assertEquals("OP000303=3", last());
        assertEquals(35, ((SeekBar) page.findViewById(R.id.seekBar)).getProgress());

        page.findViewById(R.id.rb1).performClick();
        app.until(20000, () -> "OP000304=1".equals(last()) && s.get("mode").getAsInt() == 1);
        assertEquals("OP000304=1", last());
        assertEquals(1, s.get("mode").getAsInt());

        page.findViewById(R.id.rb3).performClick();
        app.run(300);
        AlertDialog timer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item at position 2 is expected to be sent as value 4.
        timer.getListView().performItemClick(null, 2, 2);
        app.until(20000, () -> "OP000305=4".equals(last()));
        assertEquals("OP000305=4", last());

        page.findViewById(R.id.rb2).performClick();
        // Turning off is expected as value 1, with `switch_status` set to 0 and `layer` covering
        // the page.
        app.until(20000, () -> "OP000302=1".equals(last()) && page.findViewById(R.id.layer).getVisibility() == View.VISIBLE
                && s.get("switch_status").getAsInt() == 0);
        assertEquals("OP000302=1", last());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layer).getVisibility());
        assertEquals(0, s.get("switch_status").getAsInt());
        // One command per tap, so four taps leave exactly four.
        assertEquals(4, vendor.ops.size());
    }

    @Test
    public void offlinePurifierOpensOfflinePage() throws Exception {
        // `addProperty` replaces the seeded "TRUE".
        backend.devices.get("DY0001").addProperty("isOnline", "FALSE");
        openRow();
        assertEquals("DeviceOfflineActivity", app.next(20000).getClass().getSimpleName());
        // No command may be sent to an offline device.
        assertTrue(vendor.ops.isEmpty());
    }
}
