/*
 * Opens a camera, seeded in the backend, from its home-page row and checks the live view, the
 * settings page and the cloud recordings, then adds a second camera by Wi-Fi setup and code scan.
 * setUp puts the device in backend.devices and a state object, camera, in CameraRoutes.cameras
 * under the same MAC. The app reads and writes that object, so tests set code or deviceSwitch
 * before opening a page and read clarity or alertSensitivity afterwards. Recordings go into
 * cloud.records with media info so Robolectric's MediaPlayer can prepare them. The adding tests
 * install BlockingSleep so sleeps on any thread really wait.
 */
package com.zalvafen.smarthome.ui.sdkqlive;

import static com.zalvafen.smarthome.AppDriver.dialogTexts;
import static com.zalvafen.smarthome.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.netease.qingguo.view.QGVideoView;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.sdkqlive.videolib.JCMediaManager;
import com.zalvafen.smarthome.ui.sdkqlive.videolib.JCVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import standin.BackendStandIn;
import standin.CameraCloudStandIn;
import standin.CameraRoutes;
import standin.ScanRoutes;

/**
 * The camera from the home tab's row: live view (stream, clarity, share), its settings, its recordings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    /**
     * Serves as the device's id and mac and as its key in both backend.devices and
     * CameraRoutes.cameras.
     */
    private static final String MAC = "QG0000000001";
    private BackendStandIn backend;
    private CameraCloudStandIn cloud;
    private AppDriver app;
    private JsonObject camera;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        cloud = CameraCloudStandIn.start(System.getProperty("smarthome.cameraUrl"));
        CameraRoutes.of(backend).cloud = cloud;
        app = new AppDriver();
        JsonObject d = new JsonObject();
        d.addProperty("id", MAC);
        d.addProperty("mac", MAC);
        d.addProperty("name", "客厅摄像机");
        d.addProperty("supplyCode", "QINGGUO");
        d.addProperty("deviceType", "1");
        d.addProperty("isOnline", "TRUE");
        backend.devices.put(MAC, d);
        camera = new JsonObject();
        // code "0" means online and "1" offline; deviceSwitch "0" shows the camera as closed;
        // clarity "1" reads 标清 and "2" reads 高清.
        camera.addProperty("code", "0");
        camera.addProperty("deviceSwitch", "1");
        camera.addProperty("clarity", "1");
        // The live view is expected to start a session on exactly this rtmpUrl.
        camera.addProperty("rtmpUrl", "rtmp://127.0.0.1/live/" + MAC);
        camera.addProperty("hlsUrl", "http://127.0.0.1/hls/" + MAC + ".m3u8");
        CameraRoutes.of(backend).cameras.put(MAC, camera);
    }

    @After
    public void tearDown() {
        backend.stop();
        cloud.stop();
    }

    /** From the start to the camera's live view, through its home row. */
    private Activity player() throws Exception {
        return player(app.home());
    }

    private Activity player(Activity main) throws Exception {
        // The row is found by MAC; the 1500 ms run lets the player ask for the camera's state
        // before the test checks it.
        AppDriver.tapDevice(main, MAC);
        Activity player = app.next(20000);
        assertEquals("QLiveVideoPlayerActivity", player.getClass().getSimpleName());
        app.run(1500);
        return player;
    }

    private static String session(Activity player) {
        // Reads the video view's private mSessionUrl by reflection; it stays null when no stream
        // was started.
        return ReflectionHelpers.getField(player.findViewById(R.id.hlsrealview), "mSessionUrl");
    }

    @Test
    public void liveViewPlaysTheStreamSetsClarityAndShares() throws Exception {
        Activity player = player();
        assertTrue(AppDriver.describe(player), AppDriver.describe(player).contains("客厅摄像机"));
        app.until(20000, () -> ("rtmp://127.0.0.1/live/" + MAC).equals(session(player)) && ((QGVideoView) player.findViewById(R.id.hlsrealview)).isPlaying());
        assertEquals("rtmp://127.0.0.1/live/" + MAC, session(player));
        assertTrue(((QGVideoView) player.findViewById(R.id.hlsrealview)).isPlaying());

        player.findViewById(R.id.tvSet1).performClick();
        ListView clarity = player.findViewById(R.id.mlist);
        assertEquals(View.VISIBLE, clarity.getVisibility());
        // Item 2 of the clarity list stores clarity "2" and relabels tvSet1 as 高清.
        clarity.performItemClick(null, 2, 2);
        app.until(20000, () -> "2".equals(camera.get("clarity").getAsString()) && "高清".equals(((TextView) player.findViewById(R.id.tvSet1)).getText().toString()));
        assertEquals("2", camera.get("clarity").getAsString());
        assertEquals("高清", ((TextView) player.findViewById(R.id.tvSet1)).getText().toString());

        player.findViewById(R.id.share).performClick();
        // Sharing shows a dialog asking to install a messaging app first, since the test phone has
        // none.
        app.run(300);
        assertTrue(dialogTexts(), dialogTexts().contains("请先安装微信"));
    }

    @Test
    public void closedCameraShowsClosedAndOfflineCameraRefusesControls() throws Exception {
        // With deviceSwitch "0" the player shows the closed state and starts no session.
        camera.addProperty("deviceSwitch", "0");
        Activity main = app.home();
        Activity player = player(main);
        assertTrue(AppDriver.describe(player), app.until(20000, () -> AppDriver.describe(player).contains("摄像机已关闭")));
        assertNull(session(player));
        // The latest dialog is kept so the test can show that share opens none on a closed camera.
        Object before = ShadowDialog.getLatestDialog();
        player.findViewById(R.id.share).performClick();
        app.run(300);
        assertEquals(before, ShadowDialog.getLatestDialog());
        player.finish();

        // The same home page is reused to open the player again.
        camera.addProperty("deviceSwitch", "1");
        // code "1" makes the camera offline: a dialog says so, no session starts, and the clarity
        // list stays GONE while tapping it repeats the dialog.
        camera.addProperty("code", "1");
        Activity offline = player(main);
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("您的摄像机已离线"));
        assertNull(session(offline));
        assertTrue(dialogTexts(), dialogTexts().contains("您的摄像机已离线"));
        ShadowDialog.getLatestDialog().dismiss();
        offline.findViewById(R.id.tvSet1).performClick();
        assertEquals(View.GONE, offline.findViewById(R.id.mlist).getVisibility());
        assertTrue(dialogTexts(), dialogTexts().contains("您的摄像机已离线"));
    }

    /** From the live view to the camera's settings. */
    private Activity settings(Activity player) throws Exception {
        AppDriver.tap(player, "设置");
        Activity settings = app.next(20000);
        assertEquals("QCameraSettingActivity", settings.getClass().getSimpleName());
        // The 1000 ms run lets the settings page load the camera's values.
        app.run(1000);
        return settings;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheCameraSaveAndReloadThePlayer() throws Exception {
        // alertSensitivity "2" reads 高 in textValue4 and, once changed, is saved as "1", which
        // reads 低; deviceSwitch "1" reads 开 in textValue1 and saves as "0" for 关.
        camera.addProperty("alarmSwitch", "1");
        camera.addProperty("alertSensitivity", "2");
        camera.addProperty("nightVisionSwitch", "2");
        camera.addProperty("volume", "1");
        Activity player = player();
        Activity settings = settings(player);
        app.until(20000, () -> "开".equals(text(settings, R.id.textValue1)) && "开".equals(text(settings, R.id.textValue3))
                && "高".equals(text(settings, R.id.textValue4)) && "自动".equals(text(settings, R.id.textValue7))
                && "标清".equals(text(settings, R.id.textValue8)) && "中".equals(text(settings, R.id.textValue11)));
        assertEquals("开", text(settings, R.id.textValue1));
        assertEquals("开", text(settings, R.id.textValue3));
        assertEquals("高", text(settings, R.id.textValue4));
        assertEquals("自动", text(settings, R.id.textValue7));
        assertEquals("标清", text(settings, R.id.textValue8));
        assertEquals("中", text(settings, R.id.textValue11));

        AppDriver.tap(settings, "报警灵敏度");
        // btn_disconnect in the sensitivity dialog chooses 低.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disconnect).performClick();
        assertEquals("低", text(settings, R.id.textValue4));
        AppDriver.tap(settings, "摄像机开关");
        // btn_modify in the switch dialog chooses 关.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_modify).performClick();
        assertEquals("关", text(settings, R.id.textValue1));
        // right_title saves, closes settings and opens a player again; alarmSwitch, left
        // unchanged, is still "1".
        settings.findViewById(R.id.right_title).performClick();
        Activity replay = app.next(20000);
        assertEquals("QLiveVideoPlayerActivity", replay.getClass().getSimpleName());
        assertTrue(settings.isFinishing());
        assertEquals("1", camera.get("alertSensitivity").getAsString());
        assertEquals("0", camera.get("deviceSwitch").getAsString());
        assertEquals("1", camera.get("alarmSwitch").getAsString());
        // the open player heard "updateAction" and asked the camera again
        assertTrue(AppDriver.describe(player), app.until(20000, () -> AppDriver.describe(player).contains("摄像机已关闭")));
    }

    @Test
    public void settingsOfACameraGoneOfflineClose() throws Exception {
        Activity player = player();
        // The camera goes offline only after the player has opened, so the settings page finds it
        // offline and closes with a toast.
        camera.addProperty("code", "1");
        Activity settings = settings(player);
        app.until(20000, () -> settings.isFinishing());
        assertTrue(settings.isFinishing());
        assertEquals("当前设备不在线～", ShadowToast.getTextOfLatestToast());
    }

    /** A recording the cloud keeps for the camera, which the phone can play. */
    private JsonObject record(long start, String url) {
        JsonObject r = new JsonObject();
        r.addProperty("startTime", String.valueOf(start));
        // Each recording spans 60000 ms from its start.
        r.addProperty("endTime", String.valueOf(start + 60000));
        r.addProperty("origUrl", url);
        cloud.records.computeIfAbsent(MAC, k -> new ArrayList<>()).add(r);
        // The media info gives the url a 60000 ms duration and no preparation delay, so
        // Robolectric's MediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return r;
    }

    private Activity recordings(Activity player) throws Exception {
        AppDriver.tap(player, "历史视频");
        Activity history = app.next(20000);
        assertEquals("QLoacalVideoPlayerActivity", history.getClass().getSimpleName());
        app.run(1500);
        return history;
    }

    private static DataSource playing() {
        // Reads the private mediaPlayer of JCMediaManager's instance by reflection and returns
        // what its shadow was last given to play.
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(JCMediaManager.intance(), "mediaPlayer")).getDataSource();
    }

    @Test
    public void recordingsPlayTheFirstAndTheListSwitches() throws Exception {
        // Two recordings 600000 ms apart; the history page starts with the first.
        record(1700000000000L, "http://127.0.0.1/rec/1.mp4");
        record(1700000600000L, "http://127.0.0.1/rec/2.mp4");
        Activity history = recordings(player());
        app.until(20000, () -> ReflectionHelpers.getField(JCMediaManager.intance(), "mediaPlayer") != null
                && DataSource.toDataSource("http://127.0.0.1/rec/1.mp4").equals(playing()));
        assertEquals(DataSource.toDataSource("http://127.0.0.1/rec/1.mp4"), playing());
        assertTrue(AppDriver.describe(history), AppDriver.describe(history).contains("云录像"));

        ((JCVideoPlayer) history.findViewById(R.id.jcvideoplayer)).titleRight.performClick();
        PopupWindow popup = shadowOf(app.app).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.mlistView);
        // Rows show start times in this pattern; texts wraps them in brackets, which are stripped
        // before comparing.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(format.format(new Date(1700000600000L)), texts(second).replaceAll("[\\[\\]]", ""));
        // Choosing row 1 closes the popup and switches playback to the second url.
        second.performClick();
        assertFalse(popup.isShowing());
        assertEquals(DataSource.toDataSource("http://127.0.0.1/rec/2.mp4"), playing());
    }

    @Test
    public void recordingsOfACameraWithNoneOrUnknownToTheCloud() throws Exception {
        Activity player = player();
        // An empty list for the camera gives the "暂无云视频" dialog, and the history page stays open.
        cloud.records.put(MAC, new ArrayList<>());
        Activity history = recordings(player);
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("暂无云视频"));
        assertTrue(dialogTexts(), dialogTexts().contains("暂无云视频"));
        assertFalse(history.isFinishing());

        // With no entry for MAC at all, the cloud treats the camera as unknown and the app shows a
        // toast instead.
        cloud.records.clear();
        recordings(player);
        app.until(20000, () -> "设备不存在或无权操作！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设备不存在或无权操作！", ShadowToast.getTextOfLatestToast());
    }

    /** The phone is on a 2.4 GHz Wi-Fi network, the one Wi-Fi it sees. */
    private void onWifi(String ssid) {
        app.onWifi(ssid);
        WifiManager wifi = (WifiManager) app.app.getSystemService(Context.WIFI_SERVICE);
        // One scan result on 2437 MHz, in the 2.4 GHz band, with the connected SSID.
        shadowOf(wifi).setScanResults(java.util.Collections.singletonList(
                ShadowScanResult.newInstance(ssid, "a0:b1:c2:d3:e4:f5", "[WPA2-PSK-CCMP]", -40, 2437)));
    }

    /** From the start through the catalog's camera entry, the guide and the Wi-Fi page to the scanner. */
    private Activity scanner(String name) throws Exception {
        // supplyCode QINGGUO, type 1, makes this the kind addFirstKind opens.
        JsonObject kind = new JsonObject();
        kind.addProperty("supplyCode", "QINGGUO");
        kind.addProperty("deviceType", "1");
        ScanRoutes.of(backend).catalog.add(kind);
        onWifi("ChinaNet-8F2A");
        // The guide's next button leads to the Wi-Fi page, which shows the connected SSID.
        app.addFirstKind(app.home()).findViewById(R.id.next).performClick();
        Activity wifi = app.next(5000);
        assertTrue(AppDriver.describe(wifi), AppDriver.describe(wifi).contains("ChinaNet-8F2A"));
        ((EditText) wifi.findViewById(R.id.etName)).setText(name);
        ((EditText) wifi.findViewById(R.id.etPwd)).setText("12345678");
        // The name typed on the Wi-Fi page becomes the camera's name, as the adding tests check.
        AppDriver.tap(wifi, "下一步");
        Activity scanner = app.next(5000);
        assertEquals("QGScanToAddActivity", scanner.getClass().getSimpleName());
        return scanner;
    }

    /** A camera in reach, named 卧室摄像机: its code scanned, up to its search page. */
    private Activity search() throws Exception {
        // Listing the id in cloud.cameras puts the camera in reach of the search.
        cloud.cameras.add("QG0000000002");
        Activity scanner = scanner("卧室摄像机");
        // The code wraps the id between a prefix and two trailing characters; QG0000000002 is the
        // id the later steps see.
        AppDriver.decoded(scanner, "yixin:id=QG0000000002xy");
        Activity find = app.next(20000);
        assertEquals("QFindDeiviceActivity", find.getClass().getSimpleName());
        return find;
    }

    /** As on a phone, SystemClock.sleep blocks its thread for that long (Robolectric's only moves its clock on). */
    @Implements(SystemClock.class)
    public static class BlockingSleep extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                // Unlike SleepingClock, this blocks every thread, the main one included.
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    @Config(shadows = BlockingSleep.class)
    public void addCameraScansItsCodePairsItAndBindsIt() throws Exception {
        search();
        Activity info = app.next(20000);
        assertEquals("DeviceInfoActivity", info.getClass().getSimpleName());
        // The search announced the camera to the cloud with the name typed on the Wi-Fi page.
        assertEquals("卧室摄像机", cloud.announced.get("QG0000000002").get("name").getAsString());
        assertTrue(AppDriver.describe(info), AppDriver.describe(info).contains("QG0000000002"));
        // Binding stores the camera in the backend under its id, with its name and QINGGUO supply
        // code.
        info.findViewById(R.id.bt_bind).performClick();
        app.until(20000, () -> backend.devices.containsKey("QG0000000002"));
        JsonObject bound = backend.devices.get("QG0000000002");
        assertEquals("卧室摄像机", bound.get("name").getAsString());
        assertEquals("QINGGUO", bound.get("supplyCode").getAsString());
    }

    @Test
    @Config(shadows = BlockingSleep.class)
    public void aCameraPairedWhileTheUserIsInAnotherAppOpensOnReturn() throws Exception {
        Activity find = search();
        // The search page is paused while the pairing finishes, and resuming it opens the info
        // page.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(find);
        app.until(20000, () -> cloud.announced.containsKey("QG0000000002"));
        app.run(3000);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(find);
        assertEquals("DeviceInfoActivity", app.next(20000).getClass().getSimpleName());
    }

    @Test
    @Config(shadows = BlockingSleep.class)
    public void addCameraRefusesOtherCodesAndFailsForACameraNotInReach() throws Exception {
        Activity scanner = scanner("客厅摄像机");
        // A bare id without the prefix is refused as an invalid code.
        AppDriver.decoded(scanner, "QG0000000002");
        assertTrue(dialogTexts(), dialogTexts().contains("不是有效的二维码或条形码，请重试！"));
        ShadowDialog.getLatestDialog().dismiss();
        // a camera code too short to hold an id is refused the same way
        AppDriver.decoded(scanner, "yixin:id=A");
        assertTrue(dialogTexts(), ShadowDialog.getLatestDialog().isShowing() && dialogTexts().contains("不是有效的二维码或条形码，请重试！"));
        ShadowDialog.getLatestDialog().dismiss();

        // Typing the same bare id by hand is refused the same way.
        AppDriver.tap(scanner, "手动输入");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_wifi)).setText("QG0000000002");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        app.run(1000);
        assertTrue(dialogTexts(), dialogTexts().contains("不是有效的二维码或条形码，请重试！"));
        ShadowDialog.getLatestDialog().dismiss();

        // the bound camera asks first, then pairs again; switched off, it never answers
        AppDriver.decoded(scanner, "yixin:id=" + MAC + "xy");
        // Confirming the "already bound" dialog continues to the search, which ends on the error
        // page because cloud.cameras doesn't list MAC.
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("您已绑定过该摄像机"));
        assertTrue(dialogTexts(), dialogTexts().contains("您已绑定过该摄像机"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_confirm).performClick();
        assertEquals("QFindDeiviceActivity", app.next(20000).getClass().getSimpleName());
        assertEquals("AddDeviceErrorPageActivity", app.next(20000).getClass().getSimpleName());
    }
}
