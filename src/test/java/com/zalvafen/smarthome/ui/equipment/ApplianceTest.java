/*
 * Seeds devices with supplyCode HAIER and a JSON status object, opens each by name from the home
 * tab, and checks that the page shows that status. The tests then check that taps, dial moves and
 * the switch rewrite the status stored in the backend. The home activity is reached once per test
 * and kept in home, so open can run again after a page finishes. status() reads what a command
 * wrote to the backend, and text() reads what the page shows. The air conditioner test also walks
 * the first-use guide and ends on the offline page.
 */
package com.zalvafen.smarthome.ui.equipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cqz.mylibrary.CircleSeekBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.BackendStandIn;
import standin.HomeRoutes;

/** The air conditioner's and the water heater's pages from the home tab's rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplianceTest {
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

    /**
     * Stores a device under its MAC with isOnline "TRUE" and the given status. Gson's lenient
     * parsing accepts the single-quoted and unquoted keys used here. The object returned is the
     * one stored, so editing it later, as the offline step does, changes what the backend serves.
     */
    private JsonObject device(String mac, String name, String type, String status) {
        JsonObject d = new JsonObject();
        d.addProperty("id", mac);
        d.addProperty("mac", mac);
        d.addProperty("name", name);
        d.addProperty("supplyCode", "HAIER");
        d.addProperty("deviceType", type);
        d.addProperty("isOnline", "TRUE");
        d.add("type", JsonParser.parseString("{typeIdentifier: '111c120024000810' }"));
        d.add("status", JsonParser.parseString(status));
        backend.devices.put(mac, d);
        return d;
    }

    /** An appointment of the device: a scene of isType 1 on its MAC. */
    private void appointment(String mac, String details) {
        // The scene id 50 is fixed, so a second appointment in one test would replace the first.
        // baseMac ties the scene to the device, and deviceDetails is the text the page's list item
        // returns.
        JsonObject a = JsonParser.parseString("{scId: 50, scName: '预约', isType: '1', onOff: 1, delayTime: '07:30'}").getAsJsonObject();
        a.addProperty("baseMac", mac);
        a.addProperty("deviceDetails", details);
        HomeRoutes.of(backend).scenes.put("50", a);
    }

    private Activity home;

    /** From the start (or the home tab, once reached), taps the home row of this name and follows the page it opens. */
    private Activity open(String name) throws InterruptedException {
        // The home page is reached once. Later calls tap from the same home activity, which stays
        // below the pages it opened.
        if (home == null) {
            home = app.home();
        }
        AppDriver.tapDevice(home, name);
        Activity page = app.next(20000);
        app.run(2000);
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private String status(String mac, String key) {
        // Reads the stored device on every call, so it sees the page's latest command. It throws
        // if the device or the key is missing.
        return backend.devices.get(mac).getAsJsonObject("status").get(key).getAsString();
    }

    /** The page comes back to the front (the page above it closed). */
    private Activity resume(Activity page) throws InterruptedException {
        // Pausing then resuming the page runs its return-to-front handling. The next page it opens
        // within 20000 ms is returned, which is the offline page in the air conditioner test.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        return app.next(20000);
    }

    @Test
    public void airConditionerShowsItsStateAndIsCommanded() throws Exception {
        String mac = "A1B2C3D4E5F6";
        device(mac, "客厅空调", "2", "{power: 'ON', mode: 'cool', temperature: '26'}");
        appointment(mac, "07:30 打开");
        Activity page = open("客厅空调");
        assertEquals("AirConditionerOpActivity", page.getClass().getSimpleName());
        // The page is ready only when the temperature label, the cool radio and the appointment
        // list all reflect the seeded data.
        app.until(20000, () -> "26".equals(text(page, R.id.text)) && ((RadioButton) page.findViewById(R.id.rb_cool)).isChecked()
                && ((ListView) page.findViewById(R.id.mListView)).getCount() > 0);
        assertEquals("26", text(page, R.id.text));
        assertTrue(((RadioButton) page.findViewById(R.id.rb_cool)).isChecked());
        // show_layer stays GONE while power is ON. It becomes VISIBLE once the switch sets OFF.
        assertEquals(View.GONE, page.findViewById(R.id.show_layer).getVisibility());
        assertEquals("07:30 打开", ((WaterHeaterOpointment) ((ListView) page.findViewById(R.id.mListView)).getItemAtPosition(0)).getDeviceDetails());

        // the guide's three steps, each a tap on its mask; then the page takes touches
        assertNotNull(AppDriver.guide(page));
        // At most three taps, one per guide step. The loop stops early if the guide closes first,
        // and the page's own controls are touched only after it is gone.
        for (int step = 0; step < 3 && AppDriver.guide(page) != null; step++) {
            AppDriver.touch(AppDriver.guide(page));
            app.run(300);
        }
        assertNull(AppDriver.guide(page));
        AppDriver.touch(page.findViewById(R.id.rb_warm));
        app.until(20000, () -> "heat".equals(status(mac, "mode")) && ((RadioButton) page.findViewById(R.id.rb_warm)).isChecked());
        assertEquals("heat", status(mac, "mode"));
        assertTrue(((RadioButton) page.findViewById(R.id.rb_warm)).isChecked());

        CircleSeekBar dial = page.findViewById(R.id.circle_seek_bar);
        // Two dial moves 800 ms apart on the looper, then 500 ms of real time. The stored
        // temperature must still be 26 at that point, so a move does not write at once. Only after
        // more looper time does the final position arrive as 24.
        dial.setCurrentProgress(5);
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        dial.setCurrentProgress(8);
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        Thread.sleep(500);
        assertEquals("26", status(mac, "temperature"));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        app.until(20000, () -> "24".equals(status(mac, "temperature")) && "24".equals(text(page, R.id.text)));
        assertEquals("24", status(mac, "temperature"));
        assertEquals("24", text(page, R.id.text));
        // Progress 99 shows 30 without any looper run, so the label follows the dial before any
        // command.
        dial.setCurrentProgress(99);
        assertEquals("30", text(page, R.id.text));

        // rb_switch writes power OFF and shows show_layer.
        page.findViewById(R.id.rb_switch).performClick();
        app.until(20000, () -> "OFF".equals(status(mac, "power")) && page.findViewById(R.id.show_layer).getVisibility() == View.VISIBLE);
        assertEquals("OFF", status(mac, "power"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.show_layer).getVisibility());

        page.finish();
        // Reopened after finish, the page shows the stored 24, and the guide, already completed
        // once, does not appear.
        Activity again = open("客厅空调");
        app.until(20000, () -> "24".equals(text(again, R.id.text)));
        app.run(1000);
        assertNull(AppDriver.guide(again));

        // The stored device is changed in place to isOnline "FALSE", and resuming the page then
        // leads to DeviceOfflineActivity.
        backend.devices.get(mac).addProperty("isOnline", "FALSE");
        Activity offline = resume(again);
        assertEquals("DeviceOfflineActivity", offline.getClass().getSimpleName());
    }

    /** A status that names no mode still shows the air conditioner on at its temperature, not the offline page. */
    @Test
    public void airConditionerWhoseStatusHasNoModeIsStillShown() throws Exception {
        String mac = "A1B2C3D4E5F7";
        device(mac, "卧室空调", "2", "{power: 'ON', temperature: '25'}");
        Activity page = open("卧室空调");
        app.until(20000, () -> "25".equals(text(page, R.id.text)));
        assertEquals("25", text(page, R.id.text));
        assertEquals(View.GONE, page.findViewById(R.id.show_layer).getVisibility());
        // next(500) returning null means no further page, offline or otherwise, opened over this
        // one.
        assertNull(app.next(500));
    }

    @Test
    public void waterHeaterShowsItsTemperaturesAndIsSwitchedAndSet() throws Exception {
        String mac = "C1B2C3D4E5F6";
        // The water heater's status uses onOffStatus with the strings 'True'/'False', and separate
        // target and current temperatures shown in two labels.
        device(mac, "浴室热水器", "6", "{onOffStatus: 'True', targetTemperature: '50', currentTemperature: '42'}");
        Activity page = open("浴室热水器");
        assertEquals("WaterHeaterActivity", page.getClass().getSimpleName());
        app.until(20000, () -> "50".equals(text(page, R.id.text_temperature)) && "42".equals(text(page, R.id.temperature_current)));
        assertEquals("50", text(page, R.id.text_temperature));
        assertEquals("42", text(page, R.id.temperature_current));
        assertEquals(View.GONE, page.findViewById(R.id.show_layer).getVisibility());

        ((CircleSeekBar) page.findViewById(R.id.circle_seek_bar)).setCurrentProgress(10);
        // Progress 10 stores and shows a target of 45, and progress 99 shows 75. Here one move
        // followed by the wait is enough to reach the backend.
        app.until(20000, () -> "45".equals(status(mac, "targetTemperature")) && "45".equals(text(page, R.id.text_temperature)));
        assertEquals("45", status(mac, "targetTemperature"));
        assertEquals("45", text(page, R.id.text_temperature));
        ((CircleSeekBar) page.findViewById(R.id.circle_seek_bar)).setCurrentProgress(99);
        assertEquals("75", text(page, R.id.text_temperature));

        page.findViewById(R.id.rb_switch).performClick();
        app.until(20000, () -> "False".equals(status(mac, "onOffStatus")) && page.findViewById(R.id.show_layer).getVisibility() == View.VISIBLE);
        assertEquals("False", status(mac, "onOffStatus"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.show_layer).getVisibility());
        // After the switch turned it off, rb_power writes onOffStatus 'True' and hides show_layer
        // again.
        page.findViewById(R.id.rb_power).performClick();
        app.until(20000, () -> "True".equals(status(mac, "onOffStatus")) && page.findViewById(R.id.show_layer).getVisibility() == View.GONE);
        assertEquals("True", status(mac, "onOffStatus"));
        assertEquals(View.GONE, page.findViewById(R.id.show_layer).getVisibility());
    }
}
