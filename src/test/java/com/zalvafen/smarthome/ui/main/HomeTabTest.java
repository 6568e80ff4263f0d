/*
 * Exercises the home tab end to end against a backend whose device map and HomeRoutes data each
 * test fills before app.home() loads them, then changes to drive refreshes, waiting pages and
 * offline checks. device puts one record into that map. opened drains Robolectric's queue of
 * started activity intents and keeps only the last one. pull fakes a drag gesture, and button
 * finds a view by its text. Some tests also write the plugin library's local records or files
 * under HtmlPluginUtil.PATH, so the app finds the state an earlier session would have left.
 */
package com.zalvafen.smarthome.ui.main;

import static com.zalvafen.smarthome.AppDriver.dialogTexts;
import static com.zalvafen.smarthome.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbetec.pluginlibrary.HtmlPluginUtil;
import com.talbetec.pluginlibrary.bean.BaseHtmlDeviceInfobean;
import com.talbetec.pluginlibrary.bean.BindRecordBean;
import com.talbetec.pluginlibrary.bean.EventBusDownload;
import com.talbetec.pluginlibrary.utils.BindRecordDao;
import com.talbetec.pluginlibrary.utils.DeviceInfoDao;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.stream.Collectors;

import standin.BackendStandIn;
import standin.HomeRoutes;

/**
 * The home tab from the app's start: its gateways, air strip and device rows, the page a row
 * opens, the "+" menu, the scene strip, the new-device waiting page and the offline page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabTest {
    private BackendStandIn backend;
    private HomeRoutes home;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        // HomeRoutes.of attaches the home-tab data (air slots, scenes) to this backend; tests set
        // it before app.home() so the first load shows it.
        home = HomeRoutes.of(backend);
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Registers a device keyed by its mac, which also serves as its id, and returns the record so
     * a test can add fields such as wifiName or plugin data. online is the raw isOnline string:
     * tests pass TRUE for online and 0 for offline.
     */
    private JsonObject device(String mac, String name, String supplyCode, String type, String online) {
        JsonObject d = new JsonObject();
        d.addProperty("id", mac);
        d.addProperty("mac", mac);
        d.addProperty("name", name);
        d.addProperty("supplyCode", supplyCode);
        d.addProperty("deviceType", type);
        d.addProperty("isOnline", online);
        backend.devices.put(mac, d);
        return d;
    }

    /** The name of the screen the app asked to open since the last call (not started), or null. */
    private String opened() throws InterruptedException {
        // Lets queued work run first, so intents started by the last tap are recorded before the
        // queue is read.
        app.run(300);
        Intent intent = null;
        // Every queued intent is consumed, so the next call sees only later starts; if two were
        // started, the last one wins.
        for (Intent next; (next = shadowOf(app.app).getNextStartedActivity()) != null; ) {
            intent = next;
        }
        // Drops everything up to the last dot of the short class name, e.g.
        // .ui.main.AddDeviceMainpageActivity becomes AddDeviceMainpageActivity.
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** A finger pulls the list down and lets go. */
    private static void pull(View refreshLayout) {
        // All four events share one down time and are 50 ms apart, so they form a single gesture.
        long t = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        // The finger goes down at y 50, moves to 150 and then 400, and lifts at 400: a 350-pixel
        // pull at the middle of the view's width.
        float[] ys = {50, 150, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0);
            refreshLayout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void homeShowsGatewayAirStripAndDevicesAndPullRefreshes() throws Exception {
        // The gateway row's wifiName is what the screen shows for it.
        device("A0B1C2D3E4F5", "客厅网关", "TIANYI", "1001", "TRUE").addProperty("wifiName", "ChinaNet-8F2A");
        String[][] slots = {{"天气", "晴"}, {"温度", "26℃"}, {"PM2.5", "35"}};
        for (int i = 0; i < slots.length; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("name", slots[i][0]);
            s.addProperty("value", slots[i][1]);
            // Slots go into home.homeData at indexes 0 to 2, which fill the air strip in that
            // order.
            home.homeData.set(i, s);
        }
        Activity main = app.home();
        // Waits for both the device rows and the air strip values before reading the screen once.
        app.until(20000, () -> AppDriver.describe(main).contains("ChinaNet-8F2A") && AppDriver.describe(main).contains("点击添加设备")
                && AppDriver.describe(main).contains("26℃") && AppDriver.describe(main).contains("35"));
        String screen = AppDriver.describe(main);
        assertTrue(screen, screen.contains("ChinaNet-8F2A") && screen.contains("客厅网关") && screen.contains("点击添加设备"));
        assertTrue(screen, screen.contains("天气") && screen.contains("晴") && screen.contains("26℃") && screen.contains("35"));

        // With the backend's devices cleared, the refresh returns an empty list, so the gateway
        // row and its tap-to-add prompt go away and only the plain add entry is left.
        backend.devices.clear();
        pull(main.findViewById(R.id.refreshLayout));
        app.until(20000, () -> !AppDriver.describe(main).contains("客厅网关") && !AppDriver.describe(main).contains("点击添加设备")
                && AppDriver.describe(main).contains("添加设备"));
        screen = AppDriver.describe(main);
        assertFalse(screen, screen.contains("客厅网关") || screen.contains("点击添加设备"));
        assertTrue(screen, screen.contains("添加设备"));
        // The button is looked up inside the list view, where the empty list shows its add entry.
        main.findViewById(R.id.listView).findViewById(R.id.button).performClick();
        assertEquals("AddDeviceMainpageActivity", opened());
    }

    @Test
    public void rowTapOpensThePageOfItsSupplyCode() throws Exception {
        // Each row holds supply code, device type and the screen expected; null means the tap must
        // open nothing, as for HAIER type 9 and the unknown supply code XYZ.
        String[][] rows = {{"TIANYI", "1001", "NewGatewayPage"}, {"YAJIN", "1", "WaterPurifierActivity"},
                {"SDN", "1", "DeviceManagementActivity"}, {"DIYUAN", "1", "DyInfoPage"}, {"HEALTH", "1002", "AirCheckActivity"},
                {"HAIER", "2", "AirConditionerOpActivity"}, {"HAIER", "6", "WaterHeaterActivity"}, {"HAIER", "20", "CleanRobotActivity"},
                {"HAIER", "9", null}, {"NB", "1", "SmokeSensorActivity"}, {"JD", "1", "HtmlPluginWebViewActivity"},
                {"QINGGUO", "1", "QLiveVideoPlayerActivity"}, {"TCP", "1", "TrackerActivity"}, {"XYZ", "1", null}};
        for (int i = 0; i < rows.length; i++) {
            // Macs are 00000000000 plus the row index in hex, so row 10 gets 00000000000a, the JD
            // row looked up below; each name is supply code plus type, the text tapDevice matches.
            device("00000000000" + Integer.toHexString(i), rows[i][0] + rows[i][1], rows[i][0], rows[i][1], "TRUE");
        }
        // The JD row also gets plugin fields that match the local record written below.
        JsonObject jd = backend.devices.get("00000000000a");
        jd.addProperty("pluginFolder", "jd_heater");
        jd.addProperty("pluginDetailHtml", "index.html");
        jd.addProperty("pluginVersion", "1");
        Activity main = app.home();
        // the JD plugin was fetched before: its record and its page are in place
        DeviceInfoDao.updateDeviceBean(new BaseHtmlDeviceInfobean("1", "JD", null, null, "index.html", null, "1", "jd_heater"));
        File page = new File(HtmlPluginUtil.PATH + "jd_heater/mainUI/index.html");
        page.getParentFile().mkdirs();
        page.createNewFile();
        // Drains the intents started while the home tab loaded, so the first row's check sees only
        // its own tap.
        opened();
        for (String[] row : rows) {
            AppDriver.tapDevice(main, row[0] + row[1]);
            assertEquals(row[0] + row[1], row[2], opened());
        }
    }

    @Test
    public void addMenuOpensEachAddPage() throws Exception {
        Activity main = app.home();
        // R.id.scan appears twice: the third pass runs with no active network and opens
        // GatewayGuidActivity1, the fifth runs with Wi-Fi connected and opens
        // GatewayGuidActivity2.
        int[] entries = {R.id.add_machine, R.id.add_scene, R.id.scan, R.id.qCode, R.id.scan};
        String[] pages = {"AddDeviceMainpageActivity", "AddSceneMainPageActivity", "GatewayGuidActivity1", "ScanToAddActivity",
                "GatewayGuidActivity2"};
        for (int i = 0; i < entries.length; i++) {
            if (i == entries.length - 1) {
                // Only before the last pass is a connected Wi-Fi network set, the one case in
                // which the scan entry opens another page.
                ConnectivityManager cm = (ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            }
            app.run(1100);
            main.findViewById(R.id.control).performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu.isShowing());
            assertTrue(dialogTexts(), dialogTexts().contains("添加网关"));
            // Each pass reopens the menu, because choosing an entry must close it, as checked
            // below.
            menu.findViewById(entries[i]).performClick();
            assertEquals(pages[i], opened());
            assertFalse(menu.isShowing());
        }
    }

    @Test
    public void sceneStripStartsScenesAndOpensEditing() throws Exception {
        // Each scene is id, name and isDefault; scene 1 is a default scene and scene 2 is not.
        String[][] scenes = {{"1", "回家", "1"}, {"2", "离家", "0"}};
        for (String[] sc : scenes) {
            JsonObject scene = new JsonObject();
            scene.addProperty("scId", Integer.parseInt(sc[0]));
            scene.addProperty("scName", sc[1]);
            scene.addProperty("isDefault", Integer.parseInt(sc[2]));
            home.scenes.put(sc[0], scene);
        }
        // Scene 3 has isType 1 and a baseMac and is not expected on the strip, which shows only
        // the first two scenes and the fixed last entry.
        home.scenes.put("3", JsonParser.parseString("{scId: 3, scName: '预约', isType: '1', baseMac: 'A1B2C3D4E5F6'}").getAsJsonObject());
        Activity main = app.home();
        // Until air data arrives, each of the three slots shows its label with -- as its value.
        assertEquals("[水质, --, 温度, --, PM2.5, --]", texts(main.findViewById(R.id.vp_airinfo)));
        AdapterView<?> strip = main.findViewById(R.id.mHorizontalListView);
        app.until(20000, () -> texts(strip).equals("[回家, 离家, 自定义]"));
        assertEquals("[回家, 离家, 自定义]", texts(strip));

        // Tapping the first scene starts it; once the backend no longer has scene 1, the same tap
        // must show the not-found message instead.
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("场景启动成功"));
        assertTrue(dialogTexts(), dialogTexts().contains("场景启动成功"));
        home.scenes.remove("1");
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        app.until(20000, () -> dialogTexts().contains("场景不存在"));
        assertTrue(dialogTexts(), dialogTexts().contains("场景不存在"));

        // The second scene opens the scene editor with its name in the name extra; the last entry
        // opens the same editor without a scene.
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        app.run(300);
        Intent edit = shadowOf(app.app).getNextStartedActivity();
        assertEquals("离家", edit.getStringExtra("name"));
        assertTrue(edit.getComponent().getClassName().endsWith("AddSceneMainPageActivity"));
        strip.performItemClick(strip.getChildAt(2), 2, 2);
        assertEquals("AddSceneMainPageActivity", opened());
    }

    @Test
    public void newDevicePageWaitsUntilTheDeviceIsOnline() throws Exception {
        // An offline water purifier (isOnline 0), which the bind record below marks as bound from
        // this phone.
        device("5C0272000001", "厨房净水器", "YAJIN", "1", "0");
        Activity main = app.home();
        // bound from this phone a moment ago
        BindRecordDao.updateBindRecordBean(new BindRecordBean("5C0272000001", 1, 1));
        AppDriver.tapDevice(main, "厨房净水器");
        Activity waiting = app.next(5000);
        assertEquals("DeviceInitPage", waiting.getClass().getSimpleName());
        // While the device stays offline, the waiting page starts no other screen, neither at once
        // nor after three seconds.
        assertNull(opened());
        app.run(3000);
        assertNull(opened());

        // Once the backend reports the device online, the waiting page must notice without any
        // tap, finish itself and open the purifier's page.
        backend.devices.get("5C0272000001").addProperty("isOnline", "TRUE");
        app.until(20000, () -> waiting.isFinishing());
        assertEquals("WaterPurifierActivity", opened());
        assertTrue(waiting.isFinishing());
        assertEquals(0, BindRecordDao.getDevice("5C0272000001", 1).isFirstBinded());
    }

    @Test
    public void offlinePageRefreshClosesOnceTheDeviceIsBack() throws Exception {
        device("D1D2D3D4D5D6", "卧室地暖", "DIYUAN", "1", "0");
        Activity main = app.home();
        AppDriver.tapDevice(main, "卧室地暖");
        // The offline DIYUAN device first opens its info page, and that page then opens the
        // offline page.
        assertEquals("DyInfoPage", app.next(20000).getClass().getSimpleName());
        Activity offline = app.next(20000);
        assertEquals("DeviceOfflineActivity", offline.getClass().getSimpleName());
        // The refresh button is found by its text, searching the whole window with button below.
        View refresh = button(offline.getWindow().getDecorView(), "刷新");

        // Resetting the toasts makes the wait below see only the toast this refresh shows.
        ShadowToast.reset();
        refresh.performClick();
        app.until(20000, () -> "当前设备不在线".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前设备不在线", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        // After the backend reports the device online, the same refresh closes the offline page.
        backend.devices.get("D1D2D3D4D5D6").addProperty("isOnline", "TRUE");
        refresh.performClick();
        app.until(20000, () -> offline.isFinishing());
        assertTrue(offline.isFinishing());
    }

    /** A plugin download that finishes before any device row was tapped is handled and leaves the home tab up. */
    @Test
    public void pluginDownloadFinishedBeforeAnyTapLeavesHomeUp() throws Exception {
        Activity main = app.home();
        String zip = backend.url("plugin/jd_ac.zip");
        // A completion arrives with no device tapped, then a progress event and a second
        // completion, so both kinds of event reach the home tab out of order.
        EventBus.getDefault().post(new EventBusDownload(EventBusDownload.STATUS_DOWNLOAD_COMPLETED, 100, zip));
        EventBus.getDefault().post(new EventBusDownload(EventBusDownload.STATUS_DOWNLOADING, 40));
        EventBus.getDefault().post(new EventBusDownload(EventBusDownload.STATUS_DOWNLOAD_COMPLETED, 100, zip));
        app.run(500);
        // The dialog left by these events must be closed, no screen may be started and the home
        // tab must stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(opened());
        assertFalse(main.isFinishing());
        // EventBus logs a subscriber's exception under its own tag; an empty join means none of
        // these events made a handler throw.
        assertEquals("", ShadowLog.getLogsForTag("EventBus").stream().filter(log -> log.type == Log.ERROR)
                .map(log -> log.msg).collect(Collectors.joining("\n")));
    }

    /**
     * Depth-first search from view for the first TextView, a Button included, whose text equals
     * text; returns null if no view matches.
     */
    private static View button(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition ends the search at once for a view that is not a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
