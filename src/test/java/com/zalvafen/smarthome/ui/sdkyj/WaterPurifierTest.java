/*
 * Checks the purifier's page against data seeded on the backend: an online YAJIN device, one
 * comma-separated water record and two usage series. The test opens the page from its home row and
 * waits for the first values to arrive. It then switches to the filter tab and to the usage tab,
 * whose week and month charts have their private values list read by reflection.
 */
package com.zalvafen.smarthome.ui.sdkyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.widget.SingleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import standin.BackendStandIn;
import standin.VendorRoutes;

/** The water purifier's page from its home row: water quality, filter life and usage from the backend's data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class WaterPurifierTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the
     * page has no view with this id.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void qualityFiltersAndUsageShowTheDevicesData() throws Exception {
        JsonObject d = new JsonObject();
        d.addProperty("id", "YJ0001");
        d.addProperty("mac", "YJ0001");
        d.addProperty("name", "厨房净水器");
        d.addProperty("supplyCode", "YAJIN");
        d.addProperty("deviceType", "1");
        d.addProperty("isOnline", "TRUE");
        backend.devices.put("YJ0001", d);
        VendorRoutes vendor = VendorRoutes.of(backend);
        // The assertions tie this record to the screen: inWaterValue 120, outWaterValue 8, the
        // filter rows 80, 12, 95, 60 and 40 percent in order, and 356 shown as 356L today.
        vendor.water.put("YJ0001", "1,120,8,80,12,95,60,40,0,356,93784");
        vendor.usage.put("YJ0001/DAYOFWEEK", "1,2,3,4,5,6,7");
        // Each series string is expected back as the chart's bars in float form, e.g. "9,8" for
        // the month becomes [9.0, 8.0].
        vendor.usage.put("YJ0001/DAYOFMONTH", "9,8");

        AppDriver app = new AppDriver();
        AppDriver.tapDevice(app.home(), "厨房净水器");
        Activity page = app.next(20000);
        // Both texts are waited for because the page fills in from backend replies after it opens.
        app.until(20000, () -> "水质非常棒！".equals(text(page, R.id.outWaterText)) && "356L".equals(text(page, R.id.todayValue)));
        assertEquals("水质非常棒！", text(page, R.id.outWaterText));
        assertEquals("120", text(page, R.id.inWaterValue));
        assertEquals("8", text(page, R.id.outWaterValue));
        assertEquals("356L", text(page, R.id.todayValue));

        page.findViewById(R.id.rb_filter).performClick();
        // The warning and the last row, 40%, mark that the filter tab's list has been filled.
        app.until(20000, () -> AppDriver.describe(page).contains("滤芯使用不正常，请更换！") && AppDriver.describe(page).contains("40%"));
        String screen = AppDriver.describe(page);
        assertTrue(screen, screen.contains("滤芯使用不正常，请更换！"));
        for (String row : new String[] {"PP棉滤芯", "80%", "活性炭颗粒", "12%", "压缩活性炭", "95%", "RO反渗透滤芯", "60%", "后置活性炭滤芯", "40%"}) {
            assertTrue(row + " in " + screen, screen.contains(row));
        }

        page.findViewById(R.id.rb_usedWater).performClick();
        // The null checks allow for the usage tab's views not existing until the tab is built. The
        // cast to Object makes String.valueOf pick its Object overload rather than the char[] one
        // for getField's generic result.
        app.until(20000, () -> page.findViewById(R.id.all_time) != null && page.findViewById(R.id.singleViewWeek) != null
                && "使用总时长：1 天 2 小时 3 分 ".equals(text(page, R.id.all_time))
                && String.valueOf((Object) ReflectionHelpers.getField(page.findViewById(R.id.singleViewWeek), "values")).equals("[1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0]"));
        assertEquals("356L", text(page, R.id.make_all_water));
        assertEquals("使用总时长：1 天 2 小时 3 分 ", text(page, R.id.all_time));
        assertEquals("[1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0]", bars(page.findViewById(R.id.singleViewWeek)));
        page.findViewById(R.id.rb_month).performClick();
        app.until(20000, () -> page.findViewById(R.id.singleViewMouth) != null
                && String.valueOf((Object) ReflectionHelpers.getField(page.findViewById(R.id.singleViewMouth), "values")).equals("[9.0, 8.0]"));
        assertEquals("[9.0, 8.0]", bars(page.findViewById(R.id.singleViewMouth)));
    }

    /** The bars the chart was handed. */
    private static String bars(SingleView chart) throws Exception {
        // getDeclaredField with setAccessible reaches the chart's private field, and the result is
        // compared in its toString form.
        Field values = SingleView.class.getDeclaredField("values");
        values.setAccessible(true);
        return String.valueOf(values.get(chart));
    }
}
