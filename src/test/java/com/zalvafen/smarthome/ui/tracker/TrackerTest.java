/*
 * Robolectric tests that drive the location tracker's pages through their real views and dialogs.
 * Each test first seeds the JSON record the backend keeps for one tracker, then opens pages from
 * the home tab and acts on them. It waits with app.until for the screen or the data to settle,
 * then asserts on both the shown text and the same JSON objects, which the backend changes in
 * place when the app saves. The helpers mode, quota, warn, trailPoint, message, fence and contact
 * only append to arrays in that record, so they must run before the page that reads them is
 * opened. settings() is the shared path to the settings page and leaves the map page in the map
 * field for later checks.
 */
package com.zalvafen.smarthome.ui.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.imagepicker.bean.ImageItem;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.DevicePageTest;
import com.zalvafen.smarthome.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.TrackerRoutes;

/** The location tracker's pages, reached from the home tab's row of a tracker the backend holds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackerTest extends DevicePageTest {
    /**
     * Fifteen-digit serial of the tracker that setUp registers and every test except the
     * activation ones opens.
     */
    private static final String SN = "860000000000001";
    /**
     * The backend's live record for SN. Tests seed it before opening pages, and after an action
     * they read the result back from it, because the backend writes saves into these objects.
     */
    private JsonObject tracker;
    /**
     * Map page opened by settings(), kept so a test can check that unbinding also finishes it.
     * liveMapShowsTheTrackersPositionFromHome uses a local of the same name instead.
     */
    private Activity map;

    @Before
    public void setUp() throws Exception {
        // Registers the tracker with the backend under SN before its record is fetched on the next
        // line.
        device(SN, "守护宝小明", "TCP", "1008");
        // Later mutations of tracker change what the backend returns, because the test holds the
        // backend's own object.
        tracker = TrackerRoutes.of(backend).tracker(SN);
        tracker.addProperty("isActive", "1");
        // The map's address text, its "updated at" line and the marker position are all read from
        // these deviceStatus fields.
        JsonObject status = tracker.getAsJsonObject("deviceStatus");
        status.addProperty("posGisLat", "31.2304");
        status.addProperty("posGisLon", "121.4737");
        status.addProperty("deviceAddress", "上海市黄浦区人民大道200号");
        status.addProperty("reportTime", "2026-12-18 09:30:00");
        status.addProperty("status", 1);
        status.addProperty("power", "80");
        // Both preference flags are stored before any page opens, so every test starts with them
        // already true.
        SPUtil.getInstance().putBoolean("tracker_step1", true);
        SPUtil.getInstance().putBoolean("tracker_step2", true);
    }

    /**
     * Appends a report mode to the record's modes array. Both periods are in seconds: after one
     * step on the custom page, 480 becomes 540 and is shown as 9 minutes.
     */
    private void mode(int type, String name) {
        JsonObject mode = new JsonObject();
        mode.addProperty("modeType", type);
        mode.addProperty("modeTypeName", name);
        mode.addProperty("gatherFrequency", 60);
        mode.addProperty("reportFrequency", 480);
        tracker.getAsJsonArray("modes").add(mode);
    }

    /**
     * Appends an entry to the frequencies array with a maxScale of 10. Its id and value are passed
     * through unchanged.
     */
    private void quota(String id, String value) {
        JsonObject quota = new JsonObject();
        quota.addProperty("quotaId", id);
        quota.addProperty("quotaValue", value);
        quota.addProperty("maxScale", 10);
        tracker.getAsJsonArray("frequencies").add(quota);
    }

    /** The tracker's settings page, reached from home through its map. */
    private Activity settings() throws Exception {
        // The two modes and the current modeType must be seeded before the map opens, because the
        // settings pages read them from the backend. Row 0 is type 1 and row 1 is type 4.
        mode(1, "标准模式");
        mode(4, "自定义模式");
        tracker.addProperty("modeType", 1);
        quota("1008", "1");
        quota("1009", "8");
        // Stores the map page in the field so a test can later check that it has finished.
        map = openFromHome("守护宝小明");
        app.run(2000);
        return tap(map, R.id.btn_right);
    }

    /** The page opened by a tap on the control showing word. */
    private Activity tap(Activity page, String word) throws Exception {
        // Taps the view whose text is word, waits up to 20 seconds for a new activity, then runs
        // 1.5 seconds more so the new page's first request can fill it. May return null if no page
        // opens.
        AppDriver.tap(page, word);
        Activity next = app.next(20000);
        app.run(1500);
        return next;
    }

    /**
     * Appends a warning to the record's "warnType" array and returns it. Both kinds used here
     * share the same content text, so each dialog check relies on the text the page adds for that
     * type.
     */
    private JsonObject warn(String id, int type) {
        JsonObject warn = new JsonObject();
        warn.addProperty("warnId", id);
        warn.addProperty("warnType", type);
        warn.addProperty("warnContent", "小明按下了SOS");
        JsonObject data = new JsonObject();
        data.addProperty("pointAreaName", "工地");
        data.addProperty("pointAreaAddress", "上海市浦东新区");
        warn.add("warnData", data);
        tracker.getAsJsonArray("warnType").add(warn);
        return warn;
    }

    @Test
    public void liveMapShowsTheTrackersPositionFromHome() throws Exception {
        // This local hides the field, because this test never goes through settings().
        Activity map = openFromHome("守护宝小明");
        assertEquals("TrackerActivity", map.getClass().getSimpleName());
        // Waits for both the text and a marker, since the address line and the map marker are
        // filled separately.
        app.until(20000, () -> AppDriver.describe(map).contains("设备位置更新于2026-12-18 09:30:00")
                && !((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().isEmpty());
        String screen = AppDriver.describe(map);
        assertTrue(screen, screen.contains("上海市黄浦区人民大道200号") && screen.contains("设备位置更新于2026-12-18 09:30:00"));
        Marker marker = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().get(0);
        assertEquals(31.2304, marker.getPosition().latitude, 1e-9);
        assertNotNull(marker.getOptions().getIcon().getBitmap());
        // Changes only the backend's data. Nothing on the page is touched, so the new text can
        // only arrive through the page's own timed reload.
        tracker.getAsJsonObject("deviceStatus").addProperty("deviceAddress", "上海市黄浦区南京东路1号");
        // Advances the main looper's clock by 30 seconds so the map's delayed refresh runs and
        // fetches the changed address.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        app.until(20000, () -> "上海市黄浦区南京东路1号".equals(((TextView) map.findViewById(R.id.tv_address)).getText().toString()));
        assertEquals("上海市黄浦区南京东路1号", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
    }

    /** A tracker still activating, whose reply has no status yet, opens its map and says it is being set up. */
    @Test
    public void aTrackerWithNoStatusYetSaysItIsActivating() throws Exception {
        // An inactive record with no deviceStatus at all, so the map has no position to draw.
        tracker.addProperty("isActive", "0");
        tracker.remove("deviceStatus");
        openFromHome("守护宝小明");
        assertTrue(app.until(20000, () -> ShadowDialog.getLatestDialog() != null && dialog().contains("正在初始化设备！")));
    }

    @Test
    public void confirmingADangerWarningOrSosClearsItAndTheMapReloadsWithoutIt() throws Exception {
        // A type 1 warning is expected to pop up on its own when the map opens and to show the
        // warning icon.
        warn("w1", 1);
        Activity map = openFromHome("守护宝小明");
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && dialog().contains("出现于危险区域提醒！"));
        assertTrue(dialog(), dialog().contains("出现于危险区域提醒！"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.image_warn).getVisibility());
        // Confirms through the dialog's button. The backend then drops the warning, and the map
        // reloads and hides the icon.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
        app.until(20000, () -> tracker.getAsJsonArray("warnType").size() == 0 && map.findViewById(R.id.image_warn).getVisibility() == View.GONE);
        assertEquals(0, tracker.getAsJsonArray("warnType").size());
        assertEquals(View.GONE, map.findViewById(R.id.image_warn).getVisibility());
        // Added only after the first warning is cleared. The tap on image_location is what makes
        // the map fetch it, and a type 8 warning shows the SOS dialog.
        warn("w2", 8);
        map.findViewById(R.id.image_location).performClick();
        app.until(20000, () -> dialog().contains("小明按下了SOS"));
        assertTrue(dialog(), dialog().contains("小明按下了SOS"));
        // Releasing the SOS must empty the backend's list and hide the SOS message strip.
        tapInDialog("解除SOS");
        app.until(20000, () -> tracker.getAsJsonArray("warnType").size() == 0 && map.findViewById(R.id.tv_sos_msg).getVisibility() == View.GONE);
        assertEquals(0, tracker.getAsJsonArray("warnType").size());
        assertEquals(View.GONE, map.findViewById(R.id.tv_sos_msg).getVisibility());
    }

    @Test
    public void routeToTheTrackerShowsDriveThenBusAndWalk() throws Exception {
        // The distances and times asserted below depend on locateThePhone having run before the
        // map opens.
        locateThePhone();
        Activity map = openFromHome("守护宝小明");
        app.run(2000);
        map.findViewById(R.id.image_nav).performClick();
        Activity route = app.next(3000);
        assertEquals("RouteActivity", route.getClass().getSimpleName());
        TextView time = route.findViewById(R.id.firstline), distance = route.findViewById(R.id.text_distance);
        // The drive figures arrive after a route search, so the test waits. The bus and walk
        // figures are asserted at once after their taps, with no wait.
        app.until(20000, () -> "1.1公里".equals(distance.getText().toString()) && "1分钟".equals(time.getText().toString()));
        assertEquals("1.1公里", distance.getText().toString());
        assertEquals("1分钟", time.getText().toString());
        route.findViewById(R.id.rl_bus).performClick();
        assertEquals("3分钟", time.getText().toString());
        route.findViewById(R.id.rl_walk).performClick();
        assertEquals("13分钟", time.getText().toString());
    }

    /**
     * Appends one trail point dated day at time. Only the latitude varies, so each marker can be
     * told apart by latitude alone.
     */
    private void trailPoint(LocalDate day, String time, double lat) {
        JsonObject point = new JsonObject();
        point.addProperty("reportTime", day + " " + time);
        point.addProperty("posGisLat", String.valueOf(lat));
        point.addProperty("posGisLon", "121.4737");
        tracker.getAsJsonArray("trail").add(point);
    }

    @Test
    public void trackHistoryDrawsOneOrThreeDaysAndPlaysItBack() throws Exception {
        // One point two days ago (31.20) and two today (31.21, 31.22). The default one-day view
        // should show only today's pair, and the three-day view should add the older one.
        trailPoint(LocalDate.now().minusDays(2), "18:00:00", 31.20);
        trailPoint(LocalDate.now(), "08:00:00", 31.21);
        trailPoint(LocalDate.now(), "09:00:00", 31.22);
        Activity map = openFromHome("守护宝小明");
        app.run(2000);
        map.findViewById(R.id.image_path).performClick();
        Activity path = app.next(3000);
        // In the one-day view, three markers are expected, with markers 1 and 2 on today's two
        // points.
        app.until(20000, () -> ((MapView) path.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() == 3);
        List<Marker> markers = ((MapView) path.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals(3, markers.size());
        assertEquals(31.21, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(31.22, markers.get(2).getPosition().latitude, 1e-9);
        AppDriver.tap(path, "3天");
        // The 31.205 bound falls between 31.20 and 31.21, so it is met only once marker 1 has
        // moved to the point from two days ago.
        app.until(20000, () -> ((MapView) path.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() > 1
                && ((MapView) path.findViewById(R.id.map)).getMap().getMapScreenMarkers().get(1).getPosition().latitude < 31.205);
        markers = ((MapView) path.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        assertEquals(31.20, markers.get(1).getPosition().latitude, 1e-9);
        // Playback runs for one second. The last marker is then expected strictly between the
        // first and last trail latitudes, which shows it is moving along the track.
        path.findViewById(R.id.image_play).performClick();
        app.run(1000);
        markers = ((MapView) path.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        Marker moving = markers.get(markers.size() - 1);
        assertTrue(moving.getPosition().latitude > 31.20 && moving.getPosition().latitude < 31.22);
    }

    private void message(int i) {
        JsonObject msg = new JsonObject();
        msg.addProperty("showMsg", "消息" + i);
        // Minutes run 10 to 34 for i from 0 to 24, so every time has two digits and each message
        // text "消息i" is unique.
        msg.addProperty("msgTime", "2026-12-17 08:" + (10 + i) + ":00");
        msg.addProperty("deviceWarnTypeStr", "低电量");
        msg.addProperty("isRead", 0);
        tracker.getAsJsonArray("messages").add(msg);
    }

    @Test
    public void messagesLoadByPagesAndRefresh() throws Exception {
        // Twenty-five unread messages: one full first page of 20 plus five left over for the next
        // page.
        for (int i = 0; i < 25; i++) {
            message(i);
        }
        Activity map = openFromHome("守护宝小明");
        app.run(2000);
        map.findViewById(R.id.tv_msg).performClick();
        Activity messages = app.next(3000);
        RecyclerView list = messages.findViewById(R.id.message_list);
        app.until(20000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        assertEquals(20, list.getAdapter().getItemCount());
        TwinklingRefreshLayout refresh = messages.findViewById(R.id.refresh);
        // Loading more appends the remaining five, which brings the list to 25.
        refresh.startLoadMore();
        app.until(20000, () -> list.getAdapter().getItemCount() == 25);
        assertEquals(25, list.getAdapter().getItemCount());
        // Removes 消息0 in the backend only. The refresh below must reload page one from scratch,
        // giving 20 rows starting at 消息1, not keep the stale row.
        tracker.getAsJsonArray("messages").remove(0);
        refresh.startRefresh();
        app.until(20000, () -> list.getAdapter().getItemCount() == 20 && !AppDriver.describe(messages).contains("消息0"));
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(AppDriver.describe(messages), AppDriver.describe(messages).contains("消息1"));
        assertFalse(AppDriver.describe(messages).contains("消息0"));
    }

    @Test
    public void settingsShowTheTrackerSwitchItsLocationAndUnbindIt() throws Exception {
        // These status fields must be set before settings() opens the page. The battery line reads
        // "80%" from the power value set in setUp.
        JsonObject status = tracker.getAsJsonObject("deviceStatus");
        status.addProperty("powerTime", "2026-12-17 08:00:00");
        // The location switch starts off. Turning it on through the slide and the confirm dialog
        // should store 1 in the backend.
        status.addProperty("positionSwitch", 0);
        Activity settings = settings();
        app.until(20000, () -> AppDriver.describe(settings).contains("数据更新于2026-12-17 08:00:00") && AppDriver.describe(settings).contains("80%"));
        String screen = AppDriver.describe(settings);
        assertTrue(screen, screen.contains("标准模式") && screen.contains("80%")
                && screen.contains("数据更新于2026-12-17 08:00:00") && screen.contains("设备串号：" + SN));
        settings.findViewById(R.id.image_slide).performClick();
        tapInDialog("确定");
        app.until(20000, () -> status.get("positionSwitch").getAsInt() == 1);
        assertEquals(1, status.get("positionSwitch").getAsInt());
        // ButterKnife takes the next tap only once the main thread has run after the last one
        app.run(300);
        // Unbinding is confirmed in a dialog. It must remove SN from the backend, finish both
        // settings and the map, and drop the row from home.
        settings.findViewById(R.id.ll_logout_set).performClick();
        tapInDialog("确定");
        app.until(20000, () -> settings.isFinishing() && map.isFinishing() && !AppDriver.describe(home).contains("守护宝小明"));
        assertTrue(settings.isFinishing());
        assertFalse(backend.devices.containsKey(SN));
        assertTrue(map.isFinishing());
        assertFalse(AppDriver.describe(home), AppDriver.describe(home).contains("守护宝小明"));
    }

    @Test
    public void customReportModeIsSavedWithTheChosenPeriods() throws Exception {
        // Row 1 of the mode list is the type 4 mode that settings() seeded, and its tap opens the
        // custom page.
        Activity modes = tap(settings(), R.id.ll_mode_set);
        RecyclerView list = modes.findViewById(R.id.recycler_mode);
        app.until(20000, () -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.ll_mode).performClick();
        Activity custom = app.next(3000);
        ((ViewGroup) custom.findViewById(R.id.amount_view_report)).getChildAt(2).performClick();
        // Saves on the custom page. The test expects one tap on the report amount view's third
        // child to raise the report period from 480 to 540 seconds.
        custom.findViewById(R.id.right_title).performClick();
        // Brings the custom page's result back to the mode list before the list's own save is
        // tapped.
        result(custom, modes);
        modes.findViewById(R.id.right_title).performClick();
        app.until(20000, () -> tracker.get("modeType").getAsInt() == 4 && AppDriver.describe(modes).contains("位置采样周期:1分钟 数据上报周期:9分钟"));
        assertEquals(4, tracker.get("modeType").getAsInt());
        // 540 seconds is shown as 9 minutes, and the gather period of 60 as 1 minute, in the row
        // text checked above.
        assertEquals(540, tracker.getAsJsonArray("modes").get(1).getAsJsonObject().get("reportFrequency").getAsInt());
        assertTrue(AppDriver.describe(modes).contains("位置采样周期:1分钟 数据上报周期:9分钟"));
    }

    @Test
    public void aModeChosenAfterTheCustomRowIsSavedAsThatMode() throws Exception {
        // The custom page is opened and then closed without saving. Choosing row 0 afterwards must
        // still save modeType 1, not the custom type.
        Activity modes = tap(settings(), R.id.ll_mode_set);
        Activity custom = tap(modes, R.id.ll_mode_custom);
        custom.finish();
        ((RecyclerView) modes.findViewById(R.id.recycler_mode)).getChildAt(0).findViewById(R.id.ll_mode).performClick();
        app.run(1000);
        modes.findViewById(R.id.right_title).performClick();
        app.run(2000);
        assertEquals(1, tracker.get("modeType").getAsInt());
    }

    @Test
    public void renamingTheTrackerWithAnotherSceneAndAnUploadedPictureShowsOnHome() throws Exception {
        // Starts on scene 1 with a stock picture. The edit must change both.
        tracker.addProperty("deviceScene", 1);
        tracker.addProperty("headPort", "/esga/images/TCP_img/child.png");
        Activity data = tap(settings(), R.id.ll_device_set);
        EditText name = data.findViewById(R.id.et_name);
        app.until(20000, () -> name.getText().toString().equals("守护宝小明"));
        assertEquals("守护宝小明", name.getText().toString());
        data.findViewById(R.id.userIcon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Activity picker = app.next(3000);
        // An 8 by 8 JPEG in the app cache stands as the picked photo, so the upload has a real
        // file to send.
        File photo = new File(app.app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        // Returns the picked image as the picker would, using request code 1004 and the
        // "extra_result_items" list, without driving the picker's own pages.
        shadowOf(data).receiveResult(picker.getIntent(), 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(List.of(item))));
        app.run(1500);
        ((RecyclerView) data.findViewById(R.id.recyclerview)).getChildAt(1).findViewById(R.id.image).performClick();
        name.setText("守护宝小红");
        data.findViewById(R.id.btn_next).performClick();
        app.until(20000, () -> data.isFinishing() && AppDriver.describe(home).contains("守护宝小红"));
        assertTrue(data.isFinishing());
        assertEquals(2, tracker.get("deviceScene").getAsInt());
        // The uploaded picture replaces the stock path with one under the upload folder for this
        // serial.
        assertTrue(tracker.get("headPort").getAsString(), tracker.get("headPort").getAsString().startsWith("/images/upload/" + SN));
        assertTrue(AppDriver.describe(home), AppDriver.describe(home).contains("守护宝小红"));
    }

    @Test
    public void aTrackerBoundWithoutASceneOpensItsDataOnTheFirstScene() throws Exception {
        // No deviceScene is set, so the data page must fall back to marking the first scene row.
        tracker.addProperty("headPort", "/esga/images/TCP_img/child.png");
        Activity data = tap(settings(), R.id.ll_device_set);
        RecyclerView scenes = data.findViewById(R.id.recyclerview);
        app.until(20000, () -> "守护宝小明".equals(((EditText) data.findViewById(R.id.et_name)).getText().toString()) && scenes.getChildCount() > 0);
        assertEquals("守护宝小明", ((EditText) data.findViewById(R.id.et_name)).getText().toString());
        assertEquals(View.VISIBLE, scenes.getChildAt(0).findViewById(R.id.image_border).getVisibility());
    }

    /**
     * Appends an enabled 500 m fence, active 07:00 to 18:00 on days 1 to 5, using name as both its
     * id and its label, and returns it.
     */
    private JsonObject fence(String name) {
        JsonObject fence = new JsonObject();
        fence.addProperty("pointAreaId", name);
        fence.addProperty("pointAreaName", name);
        fence.addProperty("posGisLat", "31.2000");
        fence.addProperty("posGisLon", "121.4400");
        fence.addProperty("radius", 500);
        fence.addProperty("pointAreaAddress", "上海市徐汇区");
        fence.addProperty("workHoursDay", "1,2,3,4,5");
        fence.addProperty("pointAreaStartTime", "07:00");
        fence.addProperty("pointAreaEndTime", "18:00");
        fence.addProperty("isUse", 1);
        tracker.getAsJsonArray("fences").add(fence);
        return fence;
    }

    @Test
    public void aFenceAddedAtAChosenAddressAndWeekdaysIsListed() throws Exception {
        fence("学校");
        locateThePhone();
        Activity fences = tap(settings(), R.id.ll_safe_set);
        // The fence list shows the radius as "方圆500米", which confirms the seeded fence has loaded.
        app.until(20000, () -> AppDriver.describe(fences).contains("方圆500米"));
        assertTrue(AppDriver.describe(fences), AppDriver.describe(fences).contains("方圆500米"));
        Activity edit = tap(fences, R.id.btn_next);
        Activity address = tap(edit, "设置地址");
        ((EditText) address.findViewById(R.id.et_address)).setText("31.2300,121.4700");
        app.run(1000);
        ((RecyclerView) address.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.rl_item).performClick();
        AppDriver.tap(address, "确定");
        result(address, edit);
        Activity time = tap(edit, R.id.tv_time);
        time.findViewById(R.id.tv_day).performClick();
        RecyclerView days = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        // The dialog's list is measured and laid out by hand so its rows are bound before row()
        // searches them for 星期日.
        days.measure(0, 0);
        days.layout(0, 0, 1000, 2000);
        row(days, "星期日").findViewById(R.id.tv_week).performClick();
        tapInDialog("确定");
        time.findViewById(R.id.right_title).performClick();
        result(time, edit);
        ((EditText) edit.findViewById(R.id.et_name)).setText("公园");
        edit.findViewById(R.id.right_title).performClick();
        app.until(20000, () -> tracker.getAsJsonArray("fences").size() > 1 && AppDriver.describe(fences).contains("公园"));
        JsonObject added = tracker.getAsJsonArray("fences").get(1).getAsJsonObject();
        // With Sunday ticked, the saved day list is expected to read 1,2,3,4,5,6.
        assertEquals("1,2,3,4,5,6", added.get("workHoursDay").getAsString());
        // Compares only the first five characters, so any longer decimal form of the picked
        // latitude still passes.
        assertEquals("31.23", added.get("posGisLat").getAsString().substring(0, 5));
        assertTrue(AppDriver.describe(fences), AppDriver.describe(fences).contains("公园"));
    }

    @Test
    public void aFenceIsUpdatedToCustomDatesSwitchedOffAndDeleted() throws Exception {
        JsonObject school = fence("学校");
        fence("公园");
        Activity fences = tap(settings(), R.id.ll_safe_set);
        RecyclerView list = fences.findViewById(R.id.recyclerview);
        app.until(20000, () -> find(list, "学校") != null);
        row(list, "学校").findViewById(R.id.ll_item).performClick();
        Activity edit = app.next(3000);
        Activity time = tap(edit, R.id.tv_time);
        ((ViewPager) time.findViewById(R.id.viewPager)).setCurrentItem(1);
        time.findViewById(R.id.right_title).performClick();
        result(time, edit);
        edit.findViewById(R.id.right_title).performClick();
        // Waits on the fence read afresh from the array, since the save may leave a different
        // object at index 0.
        app.until(20000, () -> standin.BackendStandIn.str(tracker.getAsJsonArray("fences").get(0).getAsJsonObject(), "areaTimeType").equals("1"));
        // Re-read after the save, so the assertions below check the object the backend now holds
        // at index 0.
        school = tracker.getAsJsonArray("fences").get(0).getAsJsonObject();
        assertEquals(1, school.get("areaTimeType").getAsInt());
        assertEquals(LocalDate.now() + " 07:00", school.get("areaStartDatetime").getAsString());
        // Turning the slide off is a single tap with no dialog, and it should store isUse 0.
        row(list, "学校").findViewById(R.id.image_slide).performClick();
        app.until(20000, () -> tracker.getAsJsonArray("fences").get(0).getAsJsonObject().get("isUse").getAsInt() == 0);
        assertEquals(0, school.get("isUse").getAsInt());
        fences.findViewById(R.id.right_title).performClick();
        // After the title's right control is tapped, the park row's delete control is used, and
        // the confirm dialog must leave only the school fence.
        row(list, "公园").findViewById(R.id.text_del).performClick();
        tapInDialog("确定");
        app.until(20000, () -> tracker.getAsJsonArray("fences").size() == 1 && !AppDriver.describe(fences).contains("公园"));
        assertEquals(1, tracker.getAsJsonArray("fences").size());
        assertFalse(AppDriver.describe(fences).contains("公园"));
    }

    @Test
    public void openingAFenceWhoseTimesMeetAnOpenOnesAsksFirst() throws Exception {
        JsonObject school = fence("学校");
        school.addProperty("isUse", 0);
        // The park is on from 17:00 to 18:00 on the same days, which falls inside the school's
        // 07:00 to 18:00. Turning the school on should therefore name the park in a warning dialog
        // first.
        fence("公园").addProperty("pointAreaStartTime", "17:00");
        Activity fences = tap(settings(), R.id.ll_safe_set);
        row(fences.findViewById(R.id.recyclerview), "学校").findViewById(R.id.image_slide).performClick();
        assertTrue(app.until(20000, () -> ShadowDialog.getLatestDialog() != null && AppDriver.dialogTexts().contains("公园")));
        tapInDialog("确定");
        assertTrue(app.until(20000, () -> school.get("isUse").getAsInt() == 1));
    }

    /**
     * Appends a contact with one rule of warnType 6 and btnFlag 0 in both its voice and message
     * lists, and returns it.
     */
    private JsonObject contact(String name, String phone, int type) {
        JsonObject contact = new JsonObject();
        contact.addProperty("linkManId", name);
        contact.addProperty("linkManName", name);
        contact.addProperty("linkManPhone", phone);
        contact.addProperty("linkManType", type);
        JsonObject rule = new JsonObject();
        rule.addProperty("warnType", 6);
        rule.addProperty("btnFlag", 0);
        JsonArray rules = new JsonArray();
        rules.add(rule);
        contact.add("voiceRuleList", rules);
        // deepCopy gives the message list its own rule object, so switching a voice rule cannot
        // also change the message rule.
        contact.add("msgRuleList", rules.deepCopy());
        tracker.getAsJsonArray("linkmans").add(contact);
        return contact;
    }

    @Test
    public void contactsAreAddedGivenAlarmRulesAndDeleted() throws Exception {
        contact("我", "13800000000", 1);
        contact("妈妈", "13900000001", 3);
        Activity contacts = tap(settings(), R.id.ll_contact_set);
        RecyclerView list = contacts.findViewById(R.id.recycler_contact);
        // The type 1 contact "我" is shown in the page header, and the list needs at least two rows
        // before row 1 is tapped.
        app.until(20000, () -> "我".equals(((TextView) contacts.findViewById(R.id.tv_name)).getText().toString()) && list.getChildCount() > 1);
        assertEquals("我", ((TextView) contacts.findViewById(R.id.tv_name)).getText().toString());
        // The final count of two after deleting 爸爸 shows that this row's edit page adds a new
        // contact and does not rename 妈妈.
        list.getChildAt(1).findViewById(R.id.ll_contact).performClick();
        Activity edit = app.next(3000);
        ((EditText) edit.findViewById(R.id.et_name)).setText("爸爸");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000002");
        edit.findViewById(R.id.right_title).performClick();
        app.until(20000, () -> edit.isFinishing());
        assertTrue(edit.isFinishing());
        // Returns to the contacts page so it reloads before rows are searched by name.
        back(contacts);
        row(list, "妈妈").findViewById(R.id.ll_voice).performClick();
        Activity rules = app.next(3000);
        ((RecyclerView) rules.findViewById(R.id.re_voice)).getChildAt(0).findViewById(R.id.image_open).performClick();
        rules.findViewById(R.id.right_title).performClick();
        app.until(20000, () -> tracker.getAsJsonArray("linkmans").get(1).getAsJsonObject().getAsJsonArray("voiceRuleList")
                .get(0).getAsJsonObject().get("btnFlag").getAsInt() == 1);
        JsonObject mother = tracker.getAsJsonArray("linkmans").get(1).getAsJsonObject();
        assertEquals(1, mother.getAsJsonArray("voiceRuleList").get(0).getAsJsonObject().get("btnFlag").getAsInt());
        back(contacts);
        contacts.findViewById(R.id.right_title).performClick();
        app.until(20000, () -> find(list, "爸爸") != null);
        row(list, "爸爸").findViewById(R.id.text_del).performClick();
        tapInDialog("确定");
        // Deleting 爸爸 must bring the backend back to the two seeded contacts.
        app.until(20000, () -> tracker.getAsJsonArray("linkmans").size() == 2 && !AppDriver.describe(contacts).contains("爸爸"));
        assertEquals(2, tracker.getAsJsonArray("linkmans").size());
        assertFalse(AppDriver.describe(contacts).contains("爸爸"));
    }

    @Test
    public void alarmRulesOfTheMainContactOpenOnlyOnceItHasLoaded() throws Exception {
        Activity contacts = tap(settings(), R.id.ll_contact_set);
        // the header's voice and message rows, the page's last two (the list's rows use the same ids)
        ViewGroup page = (ViewGroup) ((ViewGroup) contacts.findViewById(android.R.id.content)).getChildAt(0);
        // With no contact on the backend yet, the voice row must open nothing. The null from
        // app.next after 500 ms confirms that.
        page.getChildAt(page.getChildCount() - 2).performClick();
        assertNull(app.next(500));
        // Seeded only now, so the header first loads empty and then, after back(), loads this main
        // contact.
        contact("我", "13800000000", 1);
        back(contacts);
        app.until(20000, () -> "我".equals(((TextView) contacts.findViewById(R.id.tv_name)).getText().toString()));
        // Once the header has its contact, the message row opens the rules page showing "短信告警".
        page.getChildAt(page.getChildCount() - 1).performClick();
        assertTrue(AppDriver.describe(app.next(3000)).contains("短信告警"));
    }

    /** The tracker's activation page, from home through the add-device page's tracker row. */
    private Activity activation(String newSn) throws Exception {
        // Adds a tracker kind to the scan catalog so the add-device page lists a row for it.
        JsonObject kind = new JsonObject();
        kind.addProperty("supplyCode", "TCP");
        kind.addProperty("deviceName", "守护宝");
        standin.ScanRoutes.of(backend).catalog.add(kind);
        // Creates the backend record for newSn, so that serial is found during activation while
        // other serials are not.
        TrackerRoutes.of(backend).tracker(newSn);
        Activity add = openFromHome("点击添加设备");
        ListView kinds = add.findViewById(R.id.mListView);
        app.until(20000, () -> kinds.getChildCount() > 0);
        // The catalog entry added above is tapped as the list's first row, which opens the
        // activation page returned here.
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        return app.next(3000);
    }

    @Test
    public void aScannedTrackerIsBoundAndAWrongTypedSerialIsRefused() throws Exception {
        Activity activation = activation("860000000000002");
        ((EditText) activation.findViewById(R.id.et_sn)).setText("12345");
        AppDriver.tap(activation, "下一步");
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && dialog().contains("设备串号不存在，请核对后重新输入"));
        assertTrue(dialog(), dialog().contains("设备串号不存在，请核对后重新输入"));
        Activity scan = tap(activation, "扫一扫");
        ((QRCodeView.Delegate) scan).onScanQRCodeSuccess("860000000000002");
        Activity info = app.next(20000);
        info.findViewById(R.id.bt_bind).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_wifi)).setText("守护宝小刚");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        app.until(20000, () -> backend.devices.containsKey("860000000000002")
                && "守护宝小刚".equals(standin.BackendStandIn.str(backend.devices.get("860000000000002"), "name")) && AppDriver.describe(info).contains("配置成功！"));
        assertEquals("守护宝小刚", backend.devices.get("860000000000002").get("name").getAsString());
        assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains("配置成功！"));
    }

    @Test
    public void aTypedTrackerIsBoundWithItsSceneMainContactAndDefaultFence() throws Exception {
        locateThePhone();
        Activity activation = activation("860000000000003");
        ((EditText) activation.findViewById(R.id.et_sn)).setText("860000000000003");
        Activity scenes = tap(activation, "下一步");
        ((ListView) scenes.findViewById(R.id.mListView)).getChildAt(1).performClick();
        Activity mainContact = app.next(3000);
        ((EditText) mainContact.findViewById(R.id.et_name)).setText("妈妈");
        ((EditText) mainContact.findViewById(R.id.et_phone)).setText("13900000001");
        Activity data = tap(mainContact, "下一步");
        ((EditText) data.findViewById(R.id.et_name)).setText("守护宝小红");
        Activity fence = tap(data, R.id.btn_next);
        app.run(1500);
        // Finishing on the default fence page ends on DeviceInfoActivity, once the name, main
        // contact and fence have all been saved.
        Activity result = tap(fence, "完成");
        assertEquals("DeviceInfoActivity", result.getClass().getSimpleName());
        assertEquals("守护宝小红", backend.devices.get("860000000000003").get("name").getAsString());
        // Also points the tracker field at the new record, so any later helper call would write to
        // this serial.
        JsonObject bound = tracker = TrackerRoutes.of(backend).tracker("860000000000003");
        assertEquals("妈妈", bound.getAsJsonArray("linkmans").get(0).getAsJsonObject().get("linkManName").getAsString());
        // The fence page saves a default fence named "家" without any edits.
        assertEquals("家", bound.getAsJsonArray("fences").get(0).getAsJsonObject().get("pointAreaName").getAsString());
        assertEquals("2", bound.get("deviceScene").getAsString());
        assertEquals("/esga/images/TCP_img/elderly.png", bound.get("headPort").getAsString());
    }
}
