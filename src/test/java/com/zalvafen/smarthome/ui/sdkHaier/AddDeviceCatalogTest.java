/*
 * Checks that each kind in the add-device catalog starts the activity for its supply code. Five
 * kinds are seeded through ScanRoutes, each with a guide page URL from the backend. The catalog is
 * opened from the home page's control dialog, and every row is tapped in turn while the shadowed
 * application records which activity was started.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.bean.AddDeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;
import standin.ScanRoutes;

/** The add-device catalog from the home tab: the kinds the backend lists, and the flow a tap starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceCatalogTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void catalogRowStartsTheFlowOfItsSupplyCode() throws Exception {
        // Each pair is a supply code and the simple class name its row must start, and XYZ, paired
        // with null, must start nothing.
        String[][] kinds = {{"HAIER", "WebActivity"}, {"HEALTH", "AirGuidActivity"}, {"DIYUAN", "DyGuidActivity1"},
                {"YAJIN", "GuidActivity"}, {"XYZ", null}};
        for (String[] kind : kinds) {
            JsonObject k = new JsonObject();
            k.addProperty("supplyCode", kind[0]);
            // Every kind gets the same guide URL served by the backend.
            k.addProperty("guidPageUrl", backend.url("guide.html"));
            ScanRoutes.of(backend).catalog.add(k);
        }
        AppDriver app = new AppDriver();
        app.home().findViewById(R.id.control).performClick();
        app.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_machine).performClick();
        Activity catalog = app.next(5000);
        ListView list = catalog.findViewById(R.id.mListView);
        // The test waits until all five rows are listed before tapping.
        app.until(20000, () -> list.getCount() == kinds.length);
        assertEquals(AppDriver.describe(catalog), kinds.length, list.getCount());
        for (int i = 0; i < kinds.length; i++) {
            list.performItemClick(null, i, i);
            app.run(300);
            // getNextStartedActivity takes the recorded start off the queue, so each tap is
            // checked only against its own intent.
            Intent started = shadowOf(app.app).getNextStartedActivity();
            if (kinds[i][1] == null) {
                assertNull(started);
            } else {
                // The package is stripped by removing everything up to the last dot, so a
                // component ending in .WebActivity compares as WebActivity.
                assertEquals(kinds[i][1], started.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
                // The row's kind travels as the serializable bean extra, whose supply code must
                // match the row.
                assertEquals(kinds[i][0], ((AddDeviceBean) started.getSerializableExtra("bean")).getSupplyCode());
            }
        }
    }
}
