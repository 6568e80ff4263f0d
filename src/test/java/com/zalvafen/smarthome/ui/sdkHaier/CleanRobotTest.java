/*
 * Exercises the robot vacuum page against a backend seeded in setUp with one online HAIER device,
 * RB0001, of deviceType 20. Status and commands go through VendorRoutes: the page shows its status
 * map, and its ops list records each command sent, while appointments are scenes in HomeRoutes.
 * openRow makes the activity manager report the vacuum page as the top task and taps the home row,
 * reusing the same home page on later calls. The main test checks the state shown, the order of
 * the commands the pad sends, the state shown afterwards, and an appointment's switch and editor.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.widget.SwitchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;
import standin.HomeRoutes;
import standin.VendorRoutes;

/** The robot vacuum's page from its home row: its state, the commands it sends and its appointments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CleanRobotTest {
    private BackendStandIn backend;
    private VendorRoutes vendor;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        vendor = VendorRoutes.of(backend);
        JsonObject d = new JsonObject();
        d.addProperty("id", "RB0001");
        d.addProperty("mac", "RB0001");
        d.addProperty("name", "扫地机");
        d.addProperty("supplyCode", "HAIER");
        d.addProperty("deviceType", "20");
        d.addProperty("isOnline", "TRUE");
        d.addProperty("shareType", "0");
        JsonObject type = new JsonObject();
        type.addProperty("typeIdentifier", "robot-type");
        d.add("type", type);
        backend.devices.put("RB0001", d);
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * This field is kept across openRow calls so that a second visit starts from the same home
     * page.
     */
    private Activity home;

    private Activity openRow() throws InterruptedException {
        if (home == null) {
            home = app.home();
        }
        // the host reports the vacuum's page as the top of the task while it is open, as a phone does (it polls only then)
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app.app, CleanRobotActivity.class);
        // setTasks replaces the task list with this single entry.
        shadowOf((ActivityManager) app.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        AppDriver.tapDevice(home, "扫地机");
        // The test waits up to 20 seconds for the next page, then runs two more seconds so its
        // first loads finish.
        Activity page = app.next(20000);
        app.run(2000);
        return page;
    }

    /**
     * Each recorded command is flattened to code=value in the order received, which is what the
     * ordered assertion compares.
     */
    private List<String> ops() {
        List<String> out = new ArrayList<>();
        for (JsonObject op : vendor.ops) {
            out.add(op.get("operCode").getAsString() + "=" + op.get("operValue").getAsString());
        }
        return out;
    }

    @Test
    public void stateCommandsAndAppointmentsFromTheBackend() throws Exception {
        JsonObject s = new JsonObject();
        // State 2, mode 2 and fan 2 must appear on the page as 待机, 沿边模式 and 强力风量.
        s.addProperty("state", "2");
        s.addProperty("mode", "2");
        s.addProperty("fanState", "2");
        s.addProperty("battery", "75");
        s.addProperty("online", "1");
        vendor.status.put("RB0001", s);
        JsonObject appointment = new JsonObject();
        appointment.addProperty("scId", 7);
        appointment.addProperty("isType", "1");
        appointment.addProperty("baseMac", "RB0001");
        // onOff 1 makes the appointment's switch start on, and toggling it must write 0 back to
        // this object.
        appointment.addProperty("onOff", 1);
        appointment.addProperty("deviceDetails", "08:30 打开 每天");
        appointment.addProperty("delayTime", "08:30:00");
        appointment.add("devices", JsonParser.parseString("[{mac: 'RB0001', delayTime: '08:30:00', deviceDetails: '08:30 打开 每天', operCodes: []}]"));
        HomeRoutes.of(backend).scenes.put("7", appointment);

        Activity page = openRow();
        assertEquals(AppDriver.describe(page), "CleanRobotActivity", page.getClass().getSimpleName());
        app.until(20000, () -> "待机".equals(((TextView) page.findViewById(R.id.onLineStatus)).getText().toString())
                && "强力风量".equals(((TextView) page.findViewById(R.id.rb_wind)).getText().toString()));
        assertEquals("待机", ((TextView) page.findViewById(R.id.onLineStatus)).getText().toString());
        assertEquals("沿边模式", ((TextView) page.findViewById(R.id.rb_pattern)).getText().toString());
        assertEquals("强力风量", ((TextView) page.findViewById(R.id.rb_wind)).getText().toString());
        // The first visit shows a guide, and the second visit below must not.
        assertNotNull(AppDriver.guide(page));
        // 开始/暂停 has room for its whole line inside the padding the page gives it
        TextView start = page.findViewById(R.id.start);
        // The content height, which is the height minus the top and bottom padding, must be at
        // least one line height.
        assertTrue(start.getHeight() + " px", start.getHeight() - start.getTotalPaddingTop() - start.getTotalPaddingBottom() >= start.getLineHeight());

        // the pad's words, then the start button twice, then charging
        for (String word : new String[] {"上", "下", "左", "右", "开始/暂停", "开始/暂停", "回充"}) {
            AppDriver.tap(page, word);
            app.run(800);
        }
        app.until(20000, () -> ops().size() == 7 && "5".equals(s.get("state").getAsString()));
        // The directions send their own codes with values 1 to 4, the two start taps send
        // OP000295=3 and then OP000296=4, and charging sends OP000297=1.
        assertEquals(List.of("OP000212=1", "OP000213=2", "OP000214=3", "OP000215=4", "OP000295=3", "OP000296=4", "OP000297=1"), ops());
        // After the charge command, the backend's stored state reads 5, which the page then shows
        // as 回充中.
        assertEquals("5", s.get("state").getAsString());
        // the page polls the state it was sent to
        TextView state = page.findViewById(R.id.onLineStatus);
        app.until(20000, () -> "回充中".equals(state.getText().toString()));
        assertEquals("回充中", state.getText().toString());

        ListView appointments = page.findViewById(R.id.mListView);
        app.until(20000, () -> appointments.getCount() == 1);
        assertEquals(1, appointments.getCount());
        // Rows are built straight from the adapter rather than read from the list's children.
        android.view.View row = appointments.getAdapter().getView(0, null, appointments);
        assertEquals("08:30 打开 每天", ((TextView) row.findViewById(R.id.tvModleText)).getText().toString());
        SwitchView on = row.findViewById(R.id.check_status);
        assertTrue(on.isOpened());
        on.performClick();
        // The switch is read from a freshly built row, because the one held in on was built before
        // the change.
        app.until(20000, () -> appointment.get("onOff").getAsInt() == 0
                && !((SwitchView) appointments.getAdapter().getView(0, null, appointments).findViewById(R.id.check_status)).isOpened());
        assertEquals(0, appointment.get("onOff").getAsInt());
        SwitchView off = appointments.getAdapter().getView(0, null, appointments).findViewById(R.id.check_status);
        assertFalse(off.isOpened());

        // Clicking a row opens an editor dialog, which AppDriver.dialog returns.
        appointments.getAdapter().getView(0, null, appointments).performClick();
        android.view.View editor = AppDriver.dialog();
        editor.findViewById(R.id.rb_close).performClick();
        editor.findViewById(R.id.rb_one).performClick();
        editor.findViewById(R.id.btn_sure).performClick();
        // Saving with rb_close and rb_one must add a typeId to the stored appointment, and the
        // check expects typeId 1 with details 08:30 关闭.
        assertTrue(app.until(20000, () -> appointment.has("typeId")));
        assertEquals("1 08:30 关闭", appointment.get("typeId").getAsString() + " " + appointment.get("deviceDetails").getAsString());

        page.finish();
        // Reopening after finish must skip the guide and show the state left by the charge
        // command.
        Activity again = openRow();
        app.until(20000, () -> "回充中".equals(((TextView) again.findViewById(R.id.onLineStatus)).getText().toString()));
        assertNull(AppDriver.guide(again));
    }

    @Test
    public void offlineVacuumOpensOfflinePage() throws Exception {
        // With isOnline FALSE, the home row leads to DeviceOfflineActivity instead of the vacuum
        // page.
        backend.devices.get("RB0001").addProperty("isOnline", "FALSE");
        openRow();
        assertEquals("DeviceOfflineActivity", app.next(20000).getClass().getSimpleName());
    }
}
