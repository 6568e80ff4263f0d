package com.zalvafen.smarthome.ui.smokeSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.DevicePageTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.TrackerRoutes;

/** The smoke sensor's pages, reached from the home tab's row of a sensor the backend holds, and its adding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmokeSensorTest extends DevicePageTest {
    /**
     * Serial of the seeded sensor; the activation tests use a different serial so that their
     * sensor record is a separate one.
     */
    private static final String SN = "869000000000001";
    /**
     * The backend's own record for the seeded sensor, not a copy, so edits made after a page opens
     * are served on its next request.
     */
    private JsonObject sensor;

    @Before
    public void setUp() {
        // The name given here is the label that openFromHome later looks for on the home tab.
        device(SN, "厨房烟感", "NB", "1009");
        sensor = TrackerRoutes.of(backend).sensor(SN);
        sensor.addProperty("isActive", "1");
        JsonObject info = sensor.getAsJsonObject("deviceInfo");
        info.addProperty("address", "上海市徐汇区漕溪北路1号");
        info.addProperty("latitude", "31.1950");
        info.addProperty("longitude", "121.4370");
        JsonObject status = sensor.getAsJsonObject("deviceStatus");
        // The thresholds of 55 and 60 set below reappear in the expected warning texts, so
        // changing them means changing those strings too.
        status.addProperty("status", 2);
        status.addProperty("power", 90);
        status.addProperty("temperature", 25);
        status.addProperty("humidity", 50);
        status.addProperty("smokescope", 3);
        status.addProperty("temperatureThreshold", 55);
        status.addProperty("smokescopeThreshold", 60);
        status.addProperty("detectTime", "2026-12-17 08:00:00");
    }

    /**
     * Appends a warning of the given type to the sensor's warnType array and returns it; the
     * sample readings are the same for every type.
     */
    private JsonObject warn(String id, int type) {
        JsonObject warn = new JsonObject();
        warn.addProperty("warnId", id);
        warn.addProperty("warnType", type);
        JsonObject data = new JsonObject();
        data.addProperty("temp", "68");
        data.addProperty("damp", "20");
        data.addProperty("smoke", "75");
        data.addProperty("fire", "8");
        warn.add("warnData", data);
        // The array is inside the served record, so the warning is visible to the app without any
        // further setup.
        sensor.getAsJsonArray("warnType").add(warn);
        return warn;
    }

    @Test
    public void statusShowsEachStatePageOnRefreshAndPoll() throws Exception {
        // Waits for the upload time to show, which confirms that the sensor's status has loaded,
        // before checking the address.
        Activity page = openFromHome("厨房烟感");
        app.until(20000, () -> AppDriver.describe(page).contains("最后一次上传数据时间：2026-12-17 08:00:00"));
        String screen = AppDriver.describe(page);
        assertTrue(screen, screen.contains("上海市徐汇区漕溪北路1号") && screen.contains("最后一次上传数据时间：2026-12-17 08:00:00"));
        TextView warning = page.findViewById(R.id.device_warm);
        String[] pages = {"设备电量已不足，请尽快更换设备电池", "设备检测到当前环境温度超过55℃，已超过设定阈值，请尽快确认！",
                "检测到当前烟雾值超过设置阈值(60)，请至现场确认是否有火灾"};
        // Each type is paired by index with the text in pages, so index 1 means type 3 and expects
        // the over-temperature message naming 55.
        int[] types = {6, 3, 1};
        for (int i = 0; i < types.length; i++) {
            // Warnings accumulate rather than replace each other: on the third pass the array
            // holds types 6, 3 and 1, and the test expects type 1's message.
            warn("w" + i, types[i]);
            ((TwinklingRefreshLayout) page.findViewById(R.id.refresh)).startRefresh();
            String shown = pages[i];
            app.until(20000, () -> shown.equals(warning.getText().toString()));
            assertEquals(pages[i], warning.getText().toString());
        }
        // Status -1 and an empty warning list make the record look like a device that has gone
        // offline.
        sensor.getAsJsonObject("deviceStatus").addProperty("status", -1);
        sensor.add("warnType", new JsonArray());
        // Moves the main looper's clock forward 30 seconds so that the page's timed reload runs
        // without any refresh gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        app.until(20000, () -> AppDriver.describe(page).contains("哎呀，与设备失去连接！"));
        assertTrue(AppDriver.describe(page).contains("哎呀，与设备失去连接！"));
    }

    @Test
    public void dismissingAFireAlarmReturnsThePageToNormal() throws Exception {
        // The warning is added before the page opens, so the page loads already in the alarm state
        // with the dismiss button visible.
        warn("w1", 1);
        Activity page = openFromHome("厨房烟感");
        // Gives the page time to load before the button is clicked.
        app.run(1500);
        page.findViewById(R.id.btn_no_fire).performClick();
        tapInDialog("确定");
        // Waits until the backend's warning list is empty and the alarm banner and button are both
        // hidden, so the dismissal is checked on both sides.
        app.until(20000, () -> sensor.getAsJsonArray("warnType").size() == 0 && page.findViewById(R.id.re_warm).getVisibility() == View.GONE
                && page.findViewById(R.id.btn_no_fire).getVisibility() == View.GONE);
        assertEquals(0, sensor.getAsJsonArray("warnType").size());
        assertEquals(View.GONE, page.findViewById(R.id.btn_no_fire).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.re_warm).getVisibility());
    }

    @Test
    public void routeToTheSensorStartsFromThePhone() throws Exception {
        // The phone's location is set before the page opens because the route is measured from it.
        locateThePhone();
        Activity page = openFromHome("厨房烟感");
        app.run(1500);
        Activity route = tap(page, R.id.r_content);
        // A distance ending in 公里 shows that the route has been worked out from the phone's
        // position to the sensor.
        app.until(20000, () -> ((TextView) route.findViewById(R.id.text_distance)).getText().toString().endsWith("公里"));
        assertEquals("RouteActivity", route.getClass().getSimpleName());
        assertTrue(((TextView) route.findViewById(R.id.text_distance)).getText().toString().endsWith("公里"));
    }

    /** A page the sensor page's menu opens. */
    private Activity menu(String entry) throws Exception {
        // Opens the sensor page, opens its menu with the right-hand title button and taps the
        // named entry in the dialog.
        Activity page = openFromHome("厨房烟感");
        app.run(1500);
        page.findViewById(R.id.btn_right).performClick();
        tapInDialog(entry);
        // Takes the activity that the menu entry started, then lets it load before returning it.
        Activity next = app.next(3000);
        app.run(1500);
        return next;
    }

    private JsonObject contact(String name, String phone, int type) {
        JsonObject contact = new JsonObject();
        // The name doubles as the contact id, so two contacts with the same name would share an
        // id.
        contact.addProperty("linkManId", name);
        contact.addProperty("linkManName", name);
        contact.addProperty("linkManPhone", phone);
        contact.addProperty("linkManType", type);
        // ruleBtn starts at 1; the contacts test expects one tap on a row's switch to store 0.
        contact.addProperty("ruleBtn", 1);
        sensor.getAsJsonArray("linkMans").add(contact);
        return contact;
    }

    @Test
    public void contactsAreSwitchedAddedEditedAndDeleted() throws Exception {
        // Two contacts are seeded; the test adds one and deletes one, so 2 + 1 - 1 = 2 remain at
        // the end.
        contact("我", "13800000000", 1);
        JsonObject mother = contact("妈妈", "13900000001", 3);
        Activity contacts = menu("联系人设置");
        RecyclerView list = contacts.findViewById(R.id.recycler_view);
        app.until(20000, () -> find(list, "妈妈") != null);
        row(list, "妈妈").findViewById(R.id.image_slide).performClick();
        // Polls the record itself, because the switch is only confirmed once the backend has
        // stored the new value.
        app.until(20000, () -> mother.get("ruleBtn").getAsInt() == 0);
        assertEquals(0, mother.get("ruleBtn").getAsInt());
        Activity add = tap(contacts, R.id.btn_add_contact);
        ((EditText) add.findViewById(R.id.et_name)).setText("爸爸");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000002");
        // Saves the new contact through the title button before returning to the list.
        add.findViewById(R.id.right_title).performClick();
        app.run(1500);
        back(contacts);
        // The list's title button is tapped so that the added contact appears before the edit step
        // looks for its row.
        contacts.findViewById(R.id.right_title).performClick();
        app.until(20000, () -> find(list, "爸爸") != null);
        row(list, "爸爸").findViewById(R.id.text_edit).performClick();
        Activity edit = app.next(3000);
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000003");
        edit.findViewById(R.id.right_title).performClick();
        app.run(1500);
        // Delivers the edit page's result to the contacts page, which then shows the changed
        // number.
        result(edit, contacts);
        app.run(1500);
        // Deletes the switched contact, and the dialog's confirmation sends the deletion.
        row(list, "妈妈").findViewById(R.id.text_del).performClick();
        tapInDialog("确定");
        app.until(20000, () -> AppDriver.describe(contacts).contains("13900000003") && !AppDriver.describe(contacts).contains("妈妈")
                && sensor.getAsJsonArray("linkMans").size() == 2);
        String screen = AppDriver.describe(contacts);
        assertTrue(screen, screen.contains("13900000003") && !screen.contains("妈妈"));
        assertEquals(2, sensor.getAsJsonArray("linkMans").size());
    }

    @Test
    public void alarmHistoryListsTheSensorsWarnings() throws Exception {
        JsonObject log = new JsonObject();
        // The history page is expected to show type 3 under the label 高温预警 and to show the temp
        // field with a ℃ suffix.
        log.addProperty("warnType", "3");
        log.addProperty("warnContent", "温度超过阈值");
        log.addProperty("warnTime", "2026-12-16 21:05:00");
        JsonObject data = new JsonObject();
        data.addProperty("appTime", "2026-12-16 21:05:00");
        data.addProperty("temp", "68");
        log.add("data", data);
        sensor.getAsJsonArray("warnLog").add(log);
        Activity history = menu("告警记录");
        app.until(20000, () -> AppDriver.describe(history).contains("高温预警") && AppDriver.describe(history).contains("68℃"));
        String screen = AppDriver.describe(history);
        assertTrue(screen, screen.contains("高温预警") && screen.contains("温度超过阈值") && screen.contains("68℃"));
    }

    /**
     * The smoke sensor's activation page, from home through the add-device page, the scanner and the
     * typed serial; atHome runs once home has loaded.
     */
    private Activity activation(String newSn, Runnable atHome) throws Exception {
        // Registers an NB device kind, an unbound sensor record for the new serial and one
        // position type, which the activation page needs.
        TrackerRoutes stand = TrackerRoutes.of(backend);
        JsonObject kind = new JsonObject();
        kind.addProperty("supplyCode", "NB");
        standin.ScanRoutes.of(backend).catalog.add(kind);
        stand.sensor(newSn);
        JsonObject type = new JsonObject();
        type.addProperty("code", "1");
        type.addProperty("name", "住宅");
        stand.positionTypes.add(type);
        Activity add = openFromHome("点击添加设备");
        // atHome runs only after home has loaded, so anything it adds to the backend arrives after
        // the app's first requests.
        atHome.run();
        ListView kinds = add.findViewById(R.id.mListView);
        app.until(20000, () -> kinds.getChildCount() > 0);
        // Picks the first kind in the list, which is the NB entry added above once the list has
        // filled.
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        Activity input = tap(app.next(3000), R.id.next);
        ((EditText) input.findViewById(R.id.clearEditText)).setText(newSn);
        // Submitting the typed serial leads to the activation page, which is returned.
        return tap(input, R.id.btn_next);
    }

    /** Shanghai, Xuhui, with one street. */
    private void areas() {
        // Builds a province, city and district tree; the street is filed separately under the
        // district code 310104.
        JsonObject district = new JsonObject(), city = new JsonObject(), province = new JsonObject(), street = new JsonObject();
        district.addProperty("areaName", "徐汇区");
        district.addProperty("areaCode", "310104");
        city.addProperty("areaName", "上海市");
        city.add("city", array(district));
        province.addProperty("areaName", "上海市");
        province.add("province", array(city));
        TrackerRoutes.of(backend).areas.add(province);
        street.addProperty("areaName", "漕河泾街道");
        street.addProperty("areaCode", "310104001");
        // The street list is keyed by the district's code, so the key has to match the code set on
        // the district.
        TrackerRoutes.of(backend).streets.add("310104", array(street));
    }

    private static JsonArray array(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    /** Picks the first area, then its first street. */
    private void pickAreaAndStreet(Activity activation) throws Exception {
        // Each tap opens a picker dialog, and confirming it keeps the first entry; the pause lets
        // the street list load for the chosen district.
        activation.findViewById(R.id.re_add).performClick();
        tapInDialog("确定");
        app.run(1500);
        activation.findViewById(R.id.re_road).performClick();
        tapInDialog("确定");
    }

    @Test
    public void aSensorIsActivatedWithItsStreetContactsAndThresholdsAndNotWithoutItsArea() throws Exception {
        areas();
        // Default thresholds and weights the activation page loads for its sliders.
        TrackerRoutes.of(backend).threshold.addProperty("temp", "55");
        TrackerRoutes.of(backend).threshold.addProperty("demp", "30");
        TrackerRoutes.of(backend).threshold.addProperty("smoke", "60");
        for (String weight : new String[]{"tempWeight", "dempWeight", "smokeWeight"}) {
            TrackerRoutes.of(backend).threshold.addProperty(weight, 0.3);
        }
        Activity activation = activation("869000000000002", () -> { });
        activation.findViewById(R.id.btn_activation).performClick();
        // Activating before an area is chosen is refused with a toast and leaves the user on the
        // page.
        assertEquals("请选择地区信息", ShadowToast.getTextOfLatestToast());
        pickAreaAndStreet(activation);
        ((EditText) activation.findViewById(R.id.ed_address)).setText("漕溪北路1号");
        Activity contact = tap(activation, R.id.btn_add);
        ((EditText) contact.findViewById(R.id.et_name)).setText("妈妈");
        ((EditText) contact.findViewById(R.id.et_phone)).setText("13900000001");
        contact.findViewById(R.id.right_title).performClick();
        result(contact, activation);
        ((SeekBar) activation.findViewById(R.id.seekbar_temperature)).setProgress(70);
        Activity bound = tap(activation, R.id.btn_activation);
        // A successful activation goes on to the device info page.
        assertEquals("DeviceInfoActivity", bound.getClass().getSimpleName());
        JsonObject sensor = TrackerRoutes.of(backend).sensor("869000000000002");
        // The stored cityCode is the chosen street's code, not the district's.
        assertEquals("310104001", sensor.getAsJsonObject("deviceInfo").get("cityCode").getAsString());
        // The slider was moved to progress 70, yet the record holds 60, so slider progress is not
        // stored as it stands.
        assertEquals(60, sensor.getAsJsonObject("deviceStatus").get("temperatureThreshold").getAsInt());
        // Two contacts end up on the record even though only one was typed in.
        assertEquals(2, sensor.getAsJsonArray("linkMans").size());
        // The device is given this default name when it is bound.
        assertEquals("烟雾感应器", backend.devices.get("869000000000002").get("name").getAsString());
    }

    /** Areas not cached yet are loaded, and a slider moved or 恢复默认 tapped before any default thresholds keeps its value. */
    @Test
    public void activationLoadsAreasNotCachedYetAndTakesASliderMovedBeforeItsDefaults() throws Exception {
        // Passing areas as atHome adds the area data only after home has loaded, so the activation
        // page has to load it itself.
        Activity activation = activation("869000000000002", this::areas);
        ((SeekBar) activation.findViewById(R.id.seekbar_humidity)).setProgress(40);
        // No threshold defaults are set in this test, so the label reflects only the slider move.
        assertEquals("40.0%", ((TextView) activation.findViewById(R.id.text_humidity)).getText().toString());
        // Tapping 恢复默认 before any defaults have arrived leaves the moved slider at 40.
        activation.findViewById(R.id.tv_default).performClick();
        assertEquals("40.0%", ((TextView) activation.findViewById(R.id.text_humidity)).getText().toString());
        pickAreaAndStreet(activation);
        // The address label joins the province, city and district names, which is why 上海市 appears
        // twice.
        assertEquals("上海市上海市徐汇区", ((TextView) activation.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("漕河泾街道", ((TextView) activation.findViewById(R.id.tv_road)).getText().toString());
    }
}
