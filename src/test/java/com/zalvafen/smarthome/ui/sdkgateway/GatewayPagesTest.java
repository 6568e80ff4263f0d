/*
 * Drives the app's gateway pages under Robolectric, starting each test from the home page and
 * tapping through as a user would. Each test checks both what the screens show and what ends up in
 * the JSON the backend holds. setUp seeds backend.devices with one online gateway, and the nested
 * gateway object carries its Wi-Fi, system, LAN and e-Link state; tests read that same object back
 * to see what the app wrote. Every page reached through next is recorded so tearDown can destroy
 * it before the backend stops. The binding tests run a GatewayStandIn on port 18443, which
 * joinWifi makes reachable, and SleepingClock lets background sleeps really wait.
 */
package com.zalvafen.smarthome.ui.sdkgateway;

import static com.zalvafen.smarthome.AppDriver.dialog;
import static com.zalvafen.smarthome.AppDriver.find;
import static com.zalvafen.smarthome.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.bean.DevicesListBean;
import com.zalvafen.smarthome.ui.sdkgateway.ui.DeviceInfoActivity;
import com.zalvafen.smarthome.widget.MViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;
import standin.GatewayStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home gateway's pages, each reached from the app's start as a user taps through them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GatewayPagesTest.SleepingClock.class)
public class GatewayPagesTest {
    /**
     * Serves as both id and mac of the seeded gateway and as its key in backend.devices, so the
     * unbind test can check its removal with containsKey(MAC).
     */
    private static final String MAC = "A0B1C2D3E4F5";
    /**
     * Collects every non-null page returned by next; tearDown finishes and destroys any of them
     * that are still alive.
     */
    private final List<Activity> pages = new ArrayList<>();
    /**
     * The app's start page, set by each test or by gatewayHome; addGateway, openBound and the
     * offline test read it, so it must be set before they run.
     */
    private Activity home;
    private BackendStandIn backend;
    /**
     * The backend record of the seeded gateway; a test can add fields such as shareType before the
     * app first loads it.
     */
    private JsonObject device;
    /**
     * The object nested under device's "gateway" key, held as the same instance, so values the app
     * writes through the backend are visible here without a fresh lookup.
     */
    private JsonObject gateway;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        // JsonParser.parseString reads leniently, which is why unquoted keys and single-quoted
        // values are accepted here.
        device = json("{id:'" + MAC + "',mac:'" + MAC + "',name:'客厅网关',supplyCode:'TIANYI',deviceType:'1001',isOnline:'TRUE'}");
        // The Wi-Fi page edits only the part after topSSIDName: it shows "home" for
        // "ChinaNet-home", and saving "study" stores "ChinaNet-study". sameSwitch '0' is what
        // makes the gateway page read e-Link as off until the e-Link test turns it on.
        gateway = json("{deviceVersion:'2.0',"
                + "wifi:{SSID:'ChinaNet-home',PWD:'secret123',topSSIDName:'ChinaNet-',wifiEnable:'1',activeWifi:'0'},"
                + "sys:{productCLass:'HG6543C',pppoEduration:'3天',temperature:'45℃',cpuPercent:'12%',memeryPercent:'40%',stateDesc:'运行良好'},"
                + "lan:[{deviceName:'书房电脑',deviceMac:'11:22:33:44:55:66',ip:'192.168.1.5',brand:'联想',os:'Windows',port:'LAN1'}],"
                + "elink:{isElink:'1',sameSwitch:'0',devList:[{deviceMAC:'AA:BB:CC:00:00:01',vendor:'小路由',vendorDes:'卧室路由器',"
                + "wifiName:'bedroom',pwd:'bedroom123',wifiSwitch:'1'}]}}");
        // Attaching the state under "gateway" is what lets the app's requests for this device find
        // its Wi-Fi, LAN and e-Link data.
        device.add("gateway", gateway);
        backend.devices.put(MAC, device);
    }

    @After
    public void tearDown() {
        // The app's own tracked activities are finished first; the loop then covers pages the test
        // itself still holds.
        ActivityCollector.finishAll();
        for (Activity page : pages) {
            // Pages the app already destroyed are skipped; the rest get finish plus an explicit
            // onDestroy, the step a phone would take after finish.
            if (!page.isDestroyed()) {
                page.finish();
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(page);
            }
        }
        // The backend is stopped only after every page is gone.
        backend.stop();
    }

    /**
     * As on a phone, SystemClock.sleep blocks a background thread for that long (Robolectric's
     * clock only moves, so the guide page's dot ticker would spin); on the main thread the clock
     * moves as before.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class SleepingClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // On the main thread, blocking would freeze the looper the test itself runs, so the
            // paused clock is advanced instead; sleep(500) moves it 500 ms and lets main-thread
            // work due in that window run.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
                return;
            }
            try {
                // Off the main thread the call blocks for real, so a loop that sleeps between
                // ticks waits between iterations instead of spinning.
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that Thread.sleep cleared, so the interrupted thread
                // can still see it after sleep returns early.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The next page the app opens; a phone destroys it once it's done, here tearDown does. */
    private Activity next(AppDriver app, long ms) throws InterruptedException {
        // app.next can give null when no page opens in time; null is passed back without being
        // recorded.
        Activity page = app.next(ms);
        if (page != null) {
            pages.add(page);
        }
        return page;
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The phone joins the gateway's Wi-Fi: its DHCP gateway is 127.0.0.1, where the gateway stand-in listens. */
    private static void joinWifi(Context context) {
        // The connected Wi-Fi info is installed both as the TYPE_WIFI entry and as the active
        // network, so whichever of the two the app asks for reports Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    /** Home "+" → "添加网关": the page the app opens. */
    private Activity addGateway(AppDriver app) throws Exception {
        // The control button on home opens a dialog that lists "添加网关".
        home.findViewById(R.id.control).performClick();
        tap(dialog(), "添加网关");
        return next(app, 5000);
    }

    @Test
    public void addGatewayFromHomeOffWifiThenOnWifiBindsItUnderTheTypedName() throws Exception {
        // start returns the listener itself; its mac, name, version, appKey and listed fields
        // decide how it answers, and the test changes them between steps.
        GatewayStandIn standIn = new GatewayStandIn("A1B2C3D4E5F6", 18443).start();
        standIn.name = "书房的网关";
        standIn.version = "2";
        // The finally block stops the listener even when an assertion fails.
        try {
            AppDriver app = new AppDriver();
            home = app.home();
            Activity guide = addGateway(app);
            // Reached while off Wi-Fi, the first page is GatewayGuidActivity1; assertFailure, run
            // after joinWifi, lands straight on GatewayGuidActivity2.
            assertEquals("GatewayGuidActivity1", guide.getClass().getSimpleName());

            // Joining Wi-Fi only now, with the guide already open, shows that the guide's next
            // step works once the phone is on the gateway's network.
            joinWifi(app.app);
            tap(guide.getWindow().getDecorView(), "下一步");
            assertEquals("GatewayGuidActivity2", next(app, 5000).getClass().getSimpleName());
            // The found page gets a 30000 ms wait, longer than the others, because the app has to
            // search for the gateway first.
            Activity found = next(app, 30000);
            assertEquals("ConectionResultPage1", found.getClass().getSimpleName());
            // Before any binding, the found page has already filled gatewayInfo from the gateway's
            // reply with the name and version set above.
            assertEquals("书房的网关", telvefen.net.GatewayConfig.gatewayInfo.Name);
            assertEquals("2", telvefen.net.GatewayConfig.gatewayInfo.Version);
            assertTrue(standIn.bound().isEmpty());

            // bt_bind opens a dialog whose ed_wifi text becomes the device's name in the backend,
            // not the gateway's own name.
            found.findViewById(R.id.bt_bind).performClick();
            ((EditText) dialog().findViewById(R.id.ed_wifi)).setText("书房网关");
            dialog().findViewById(R.id.btn_confirm).performClick();
            Activity result = next(app, 20000);
            assertTrue(AppDriver.describe(result), AppDriver.describe(result).contains("绑定成功！"));
            assertEquals("书房网关", BackendStandIn.str(backend.devices.get("A1B2C3D4E5F6"), "name"));

            // it opens from home as a new gateway of its version, and a Wi-Fi name saved on it shows on its page
            result.findViewById(R.id.bt_bind).performClick();
            // The new gateway is page 1, after the seeded one at 0. Its SSID is "ChinaNet-" plus
            // the last four MAC characters, E5F6, and version "2" brings the dual-band text and
            // new_page_pic_wifi_20. The model checked on its status page is the gateway's own
            // name, not the typed one.
            Activity page = openBound(app, 1, "ChinaNet-E5F6", "2.4G和5G双频Wi-Fi已开启", R.drawable.new_page_pic_wifi_20, "书房的网关");
            tap(screen(page), "Wi-Fi设置");
            Activity wifi = next(app, 5000);
            EditText ssid = wifi.findViewById(R.id.etSSID);
            // The Wi-Fi page fills etSSID asynchronously, and only with the part after the prefix,
            // so the test waits for "E5F6" before editing.
            app.until(20000, () -> ssid.getText().toString().equals("E5F6"));
            ssid.setText("study");
            tap(screen(wifi), "保存");
            // Saving on the Wi-Fi page updates the gateway page underneath it, which is still
            // open.
            app.until(20000, () -> find(screen(page), "ChinaNet-study") != null);
            assertTrue(AppDriver.describe(page), find(screen(page), "ChinaNet-study") != null);
            // Two backs return to home, where the next openBound looks for the pager.
            back(app, wifi, page);
            back(app, page, home);

            // a version-1 gateway bound the same way opens as one
            standIn.mac = "A1B2C3D4E5F7";
            standIn.name = "卧室的网关";
            standIn.version = "1";
            addGateway(app);
            // The found page's bind button opens the naming dialog, as in the first binding.
            next(app, 30000).findViewById(R.id.bt_bind).performClick();
            ((EditText) dialog().findViewById(R.id.ed_wifi)).setText("卧室网关");
            dialog().findViewById(R.id.btn_confirm).performClick();
            // The result page's bind button returns to home.
            next(app, 20000).findViewById(R.id.bt_bind).performClick();
            // Version "1" shows the single-band text "Wi-Fi已开启" and the new_gateway_pic_wg picture
            // instead.
            openBound(app, 2, "ChinaNet-E5F7", "Wi-Fi已开启", R.drawable.new_gateway_pic_wg, "卧室的网关");
        } finally {
            standIn.stop();
        }
    }

    /**
     * Back on home, a swipe to the n-th gateway and a tap on its Wi-Fi name open it, showing that name and its
     * version's picture and text; its picture opens its status page, with its model and no "null".
     */
    private Activity openBound(AppDriver app, int n, String ssid, String wifiText, int picture, String model) throws Exception {
        MViewPager gateways = home.findViewById(R.id.vpGateway);
        // Page n is the newest gateway only once the pager holds n + 1 pages, with the seeded
        // gateway at 0; for n = 1 that means 2 pages.
        app.until(20000, () -> gateways.getAdapter() != null && gateways.getAdapter().getCount() == n + 1);
        gateways.setCurrentItem(n);
        app.until(20000, () -> find(screen(home), ssid) != null);
        tap(screen(home), ssid);
        Activity page = next(app, 20000);
        // The wait and the assertion check the same condition; the assertion reports the page's
        // description if the texts never appeared.
        app.until(20000, () -> find(screen(page), ssid) != null && find(screen(page), wifiText) != null);
        assertTrue(AppDriver.describe(page), find(screen(page), ssid) != null && find(screen(page), wifiText) != null);
        // getCreatedFromResId gives the resource the drawable was loaded from, so the version's
        // picture is checked by id.
        assertEquals(picture, shadowOf(((ImageView) page.findViewById(R.id.device_status_image)).getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.device_status_image).performClick();
        Activity info = next(app, 5000);
        // The status page's heading carries the model after the fixed label; the test waits for it
        // because the page loads it asynchronously.
        app.until(20000, () -> find(screen(info), "天翼网关：" + model) != null);
        // Guards against a missing field being printed as the text "null".
        assertFalse(AppDriver.describe(info), AppDriver.describe(info).contains("null"));
        // Returns to the gateway page so callers continue from there.
        back(app, info, page);
        return page;
    }

    /** Each way the gateway isn't found ends on the failure page with the message the app gives it. */
    @Test
    public void aGatewayThatIsNotFoundEndsOnTheFailurePage() throws Exception {
        // Reuses port 18443, so tests must stop the listener before the next one starts.
        GatewayStandIn standIn = new GatewayStandIn("A1B2C3D4E5F6", 18443).start();
        try {
            AppDriver app = new AppDriver();
            // Joining before home opens makes addGateway go straight to GatewayGuidActivity2, as
            // assertFailure expects.
            joinWifi(app.app);
            home = app.home();
            // A reply carrying another appKey is treated as no gateway found.
            standIn.appKey = "another-app";
            assertFailure(app, "未发现可用的网关设备，请重试");
            standIn.appKey = null;
            // With no mac in the reply, the app says it doesn't recognise the device, a different
            // message from "not found".
            standIn.mac = null;
            assertFailure(app, "不识别该设备");
            standIn.mac = "A1B2C3D4E5F6";
            // An unlisted gateway gives the "not found" message again.
            standIn.listed = false;
            assertFailure(app, "未发现可用的网关设备，请重试");
        } finally {
            standIn.stop();
        }
    }

    private void assertFailure(AppDriver app, String message) throws Exception {
        assertEquals("GatewayGuidActivity2", addGateway(app).getClass().getSimpleName());
        Activity result = next(app, 30000);
        // A null page becomes "no page", so the assertion fails with that message instead of
        // describe being called on null.
        String screen = result == null ? "no page" : AppDriver.describe(result);
        assertTrue(screen, screen.startsWith("ConectionResultPage2") && screen.contains("绑定失败！") && screen.contains(message));
        // The failure page's button leaves it, and the short run lets that settle before the next
        // attempt.
        result.findViewById(R.id.bt_bind).performClick();
        app.run(500);
    }

    private Activity gatewayHome(AppDriver app) throws Exception {
        home = app.home();
        // Tapping the seeded gateway's name on home opens its page, and the 2000 ms run gives the
        // page time to load.
        tap(home.getWindow().getDecorView(), "客厅网关");
        Activity page = next(app, 20000);
        app.run(2000);
        return page;
    }

    /** Back from top to under: top closes, under comes to the front again. */
    private void back(AppDriver app, Activity top, Activity under) throws InterruptedException {
        // Only the top page is finished here; the pause and resume calls stand in for the system
        // bringing the lower page back, which is when it refreshes, as the e-Link list's new name
        // shows.
        top.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(under);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(under);
        app.run(2000);
    }

    private static View screen(Activity page) {
        return page.getWindow().getDecorView();
    }

    @Test
    public void gatewayHomeShowsItsWifiAndDevicesAndUnbindsIt() throws Exception {
        AppDriver app = new AppDriver();
        Activity page = gatewayHome(app);
        // The page loads asynchronously, so the test waits for the expected prefix and then
        // asserts it, which reports the full description on failure.
        app.until(20000, () -> AppDriver.describe(page).startsWith("NewGatewayPage [ChinaNet-home, 1, 1, 2.4G和5G双频Wi-Fi已开启, e-Link关闭, 客厅网关, Wi-Fi设置, 连接设备, e-Link设置"));
        String screen = AppDriver.describe(page);
        assertTrue(screen, screen.startsWith("NewGatewayPage [ChinaNet-home, 1, 1, 2.4G和5G双频Wi-Fi已开启, e-Link关闭, 客厅网关, Wi-Fi设置, 连接设备, e-Link设置"));

        // "网关解绑" is tapped twice: first in the menu from btn_right, then in the confirmation
        // dialog it opens.
        page.findViewById(R.id.btn_right).performClick();
        tap(dialog(), "网关解绑");
        tap(dialog(), "网关解绑");
        // Success needs both that the backend no longer holds MAC and that the page closes itself.
        app.until(20000, () -> !backend.devices.containsKey(MAC) && page.isFinishing());
        assertFalse(backend.devices.containsKey(MAC));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSharedGatewayIsNotUnboundAndAnOfflineOneOpensTheOfflinePage() throws Exception {
        // With shareType "1" the unbind is refused with a toast, and the backend keeps the device.
        device.addProperty("shareType", "1");
        // A second gateway with isOnline '0' becomes pager page 1.
        backend.devices.put("B0B1C2D3E4F5", json("{id:'B0B1C2D3E4F5',mac:'B0B1C2D3E4F5',name:'卧室网关',supplyCode:'TIANYI',"
                + "deviceType:'1001',isOnline:'0'}"));
        AppDriver app = new AppDriver();
        Activity page = gatewayHome(app);
        page.findViewById(R.id.btn_right).performClick();
        tap(dialog(), "网关解绑");
        app.run(1000);
        assertEquals("被分享设备不能执行解绑操作", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.devices.containsKey(MAC));

        ((android.support.v4.view.ViewPager) home.findViewById(R.id.vpGateway)).setCurrentItem(1);
        tap(screen(home), "卧室网关");
        // The tap opens one page and the offline page follows it; only the second is checked.
        next(app, 20000);
        assertEquals("DeviceOfflineActivity", next(app, 20000).getClass().getSimpleName());
    }

    @Test
    public void statusPageShowsTheGatewaysLoadAndOptimiseRebootsIt() throws Exception {
        AppDriver app = new AppDriver();
        gatewayHome(app).findViewById(R.id.device_status_image).performClick();
        Activity info = next(app, 5000);
        // All six values come from the sys object seeded in setUp.
        app.until(20000, () -> AppDriver.describe(info).contains("天翼网关：HG6543C") && AppDriver.describe(info).contains("40%"));
        String screen = AppDriver.describe(info);
        assertTrue(screen, screen.contains("天翼网关：HG6543C") && screen.contains("运行良好") && screen.contains("3天")
                && screen.contains("45℃") && screen.contains("12%") && screen.contains("40%"));

        // "优化" is confirmed with "是" and then "网关重启"; the gateway object gains reboots = 1, and
        // the status page closes.
        tap(screen(info), "优化");
        tap(dialog(), "是");
        tap(dialog(), "网关重启");
        app.until(20000, () -> gateway.has("reboots") && info.isFinishing());
        assertEquals(1, gateway.get("reboots").getAsInt());
        assertTrue(info.isFinishing());
    }

    @Test
    public void wifiSettingsSaveNameAndPasswordAndSwitchTheWifiAndItsTimer() throws Exception {
        AppDriver app = new AppDriver();
        Activity page = gatewayHome(app);
        tap(screen(page), "Wi-Fi设置");
        Activity wifi = next(app, 5000);
        app.run(2000);
        EditText ssid = wifi.findViewById(R.id.etSSID);
        EditText pwd = wifi.findViewById(R.id.etPwd);
        // The field shows "home", the SSID without its topSSIDName prefix.
        app.until(20000, () -> ssid.getText().toString().equals("home"));
        assertEquals("home", ssid.getText().toString());
        ssid.setText("study");
        // A 7-character password is rejected by a dialog before anything is sent, since the
        // minimum is 8.
        pwd.setText("short12");
        tap(screen(wifi), "保存");
        assertTrue(find(dialog(), "Wi-Fi密码不能小于8位") != null);
        app.run(1100);
        // 9 characters pass the check, so this save goes through.
        pwd.setText("longpass1");
        tap(screen(wifi), "保存");
        // The test waits for both the stored password and the refreshed gateway page, since the
        // two update separately.
        app.until(20000, () -> BackendStandIn.str(gateway.getAsJsonObject("wifi"), "PWD").equals("longpass1")
                && find(screen(page), "ChinaNet-study") != null);
        JsonObject state = gateway.getAsJsonObject("wifi");
        assertEquals("ChinaNet-study longpass1", state.get("SSID").getAsString() + " " + state.get("PWD").getAsString());
        assertTrue(AppDriver.describe(page), find(screen(page), "ChinaNet-study") != null);

        // wifi_onfoff stores wifiEnable "0", and the gateway page switches to "Wi-Fi已关闭".
        wifi.findViewById(R.id.wifi_onfoff).performClick();
        app.until(20000, () -> BackendStandIn.str(state, "wifiEnable").equals("0") && find(screen(page), "Wi-Fi已关闭") != null);
        assertEquals("0", state.get("wifiEnable").getAsString());
        assertTrue(AppDriver.describe(page), find(screen(page), "Wi-Fi已关闭") != null);
        // Turning the timer on stores activeWifi "1" with a whole-day window, 00:00 to 23:59.
        wifi.findViewById(R.id.timer_onfoff_sw).performClick();
        app.until(20000, () -> BackendStandIn.str(state, "activeWifi").equals("1"));
        assertEquals("1 00:00 23:59", state.get("activeWifi").getAsString() + " " + state.get("wifiStartTime").getAsString()
                + " " + state.get("wifiEndTime").getAsString());
    }

    @Test
    public void aConnectedDeviceGetsTimedAccessAndGoesOnTheBlacklist() throws Exception {
        AppDriver app = new AppDriver();
        tap(screen(gatewayHome(app)), "连接设备");
        Activity sum = next(app, 5000);
        app.until(20000, () -> find(screen(sum), "书房电脑") != null);
        tap(screen(sum), "书房电脑");
        Activity info = next(app, 5000);
        app.run(2000);
        // The test waits until the timed-access start reads 00:00, showing the device's details
        // have loaded.
        app.until(20000, () -> "00:00".equals(((android.widget.TextView) info.findViewById(R.id.timing_network_open_time)).getText().toString()));
        String screen = AppDriver.describe(info);
        assertTrue(screen, screen.contains("联想") && screen.contains("192.168.1.5") && screen.contains("Windows"));

        // pc is the LAN entry the app writes to, read back for each assertion.
        JsonObject pc = gateway.getAsJsonArray("lan").get(0).getAsJsonObject();
        // Enabling timed access stores timeNetEnable "1" and the default window 00:00 to 23:59.
        info.findViewById(R.id.timing_network_open_close).performClick();
        app.until(20000, () -> BackendStandIn.str(pc, "timeNetEnable").equals("1") && !BackendStandIn.str(pc, "endTime").isEmpty());
        assertEquals("1 00:00 23:59", pc.get("timeNetEnable").getAsString() + " " + pc.get("startTime").getAsString()
                + " " + pc.get("endTime").getAsString());
        // Hour 6 and minute 30 from the pickers are stored zero-padded as "06:30".
        tap(screen(info), "开始时间");
        ((NumberPicker) dialog().findViewById(R.id.picker_hour)).setValue(6);
        ((NumberPicker) dialog().findViewById(R.id.picker_minute)).setValue(30);
        dialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(app.until(20000, () -> "06:30".equals(pc.get("startTime").getAsString())));
        // Blacklisting stores internetAccess "0".
        info.findViewById(R.id.blacklist_check_box).performClick();
        app.until(20000, () -> BackendStandIn.str(pc, "internetAccess").equals("0"));
        assertEquals("0", pc.get("internetAccess").getAsString());

        // Back on the device list, its first fragment no longer shows the computer and its second
        // does; the test waits on the second because the lists reload on resume.
        back(app, info, sum);
        app.until(20000, () -> find(((android.support.v4.app.FragmentActivity) sum).getSupportFragmentManager().getFragments().get(1).getView(), "书房电脑") != null);
        List<android.support.v4.app.Fragment> tabs = ((android.support.v4.app.FragmentActivity) sum).getSupportFragmentManager().getFragments();
        assertTrue(find(tabs.get(0).getView(), "书房电脑") == null);
        assertTrue(find(tabs.get(1).getView(), "书房电脑") != null);
    }

    @Test
    public void eLinkListsSubRoutersSetsOnesWifiAndTurnsELinkOn() throws Exception {
        AppDriver app = new AppDriver();
        Activity page = gatewayHome(app);
        tap(screen(page), "e-Link设置");
        Activity elink = next(app, 5000);
        app.until(20000, () -> AppDriver.describe(elink).contains("卧室路由器") && AppDriver.describe(elink).contains("bedroom"));
        String screen = AppDriver.describe(elink);
        // The page's header pairs the gateway's name with its SSID.
        assertTrue(screen, screen.contains("客厅网关 ChinaNet-home") && screen.contains("卧室路由器") && screen.contains("bedroom"));

        tap(screen(elink), "卧室路由器");
        Activity router = next(app, 5000);
        app.run(2000);
        EditText ssid = router.findViewById(R.id.etSSID);
        app.until(20000, () -> ssid.getText().toString().equals("bedroom"));
        assertEquals("bedroom", ssid.getText().toString());
        ssid.setText("bedroom2");
        tap(screen(router), "保存");
        // Saving changes only the sub-router's wifiName; its pwd stays bedroom123.
        app.until(20000, () -> BackendStandIn.str(gateway.getAsJsonObject("elink").getAsJsonArray("devList").get(0).getAsJsonObject(), "wifiName").equals("bedroom2"));
        JsonObject sub = gateway.getAsJsonObject("elink").getAsJsonArray("devList").get(0).getAsJsonObject();
        assertEquals("bedroom2 bedroom123", sub.get("wifiName").getAsString() + " " + sub.get("pwd").getAsString());
        // The switch flips the sub-router's wifiSwitch from "1" to "0".
        router.findViewById(R.id.wifi_onfoff).performClick();
        app.until(20000, () -> BackendStandIn.str(sub, "wifiSwitch").equals("0"));
        assertEquals("0", sub.get("wifiSwitch").getAsString());

        back(app, router, elink);
        // After returning, the e-Link list shows the new Wi-Fi name.
        app.until(20000, () -> find(screen(elink), "bedroom2") != null);
        assertTrue(AppDriver.describe(elink), find(screen(elink), "bedroom2") != null);
        // Turning e-Link on stores sameSwitch "1", relabels the button "关闭e-Link" and shows
        // "e-Link开启" on the gateway page.
        tap(screen(elink), "开启e-Link");
        app.until(20000, () -> find(screen(elink), "关闭e-Link") != null && find(screen(page), "e-Link开启") != null);
        assertEquals("1", gateway.getAsJsonObject("elink").get("sameSwitch").getAsString());
        assertTrue(find(screen(elink), "关闭e-Link") != null && find(screen(page), "e-Link开启") != null);
    }

    /**
     * The smoke sensor's and the tracker's activation pages bind the device (esgaDevice/bindDevices,
     * here already bound in the backend) and hand this page the bean they build.
     */
    @Test
    public void bindResultPageShowsTheDevicesPromptAndGoesBackToAFreshHomeTab() throws Exception {
        AppDriver app = new AppDriver();
        home = app.home();
        // A bean with supplyCode TCP and an empty mac gets the press-the-button prompt and the
        // ic_tracker image.
        DevicesListBean.DataBean tracker = new DevicesListBean.DataBean();
        tracker.setMac("");
        tracker.setName("守护宝");
        tracker.setSupplyCode("TCP");
        DeviceInfoActivity.toThisPage(home, tracker);
        Activity info = next(app, 5000);
        assertTrue(AppDriver.describe(info), find(screen(info), "请按一下设备按钮，等待设备激活") != null);
        assertEquals(R.mipmap.ic_tracker, shadowOf(((ImageView) info.findViewById(R.id.im)).getDrawable()).getCreatedFromResId());

        // The sensor is already in the backend, so after binding it shows up on home.
        backend.devices.put("860000000000001", json("{id:'860000000000001',mac:'860000000000001',name:'厨房烟感',"
                + "supplyCode:'NB',deviceType:'1009',isOnline:'TRUE'}"));
        // supplyCode NB selects the power-on prompt and the yangan_i image.
        DevicesListBean.DataBean sensor = new DevicesListBean.DataBean();
        sensor.setMac("");
        sensor.setName("厨房烟感");
        sensor.setSupplyCode("NB");
        DeviceInfoActivity.toThisPage(home, sensor);
        info = next(app, 5000);
        String screen = AppDriver.describe(info);
        assertTrue(screen, screen.contains("烟雾探测器") && screen.contains("请为您的设备上电"));
        assertEquals(R.drawable.yangan_i, shadowOf(((ImageView) info.findViewById(R.id.im)).getDrawable()).getCreatedFromResId());
        info.findViewById(R.id.bt_bind).performClick();
        // info is reassigned above, so the lambda needs this effectively final copy.
        Activity binding = info;
        // Binding closes the page and refreshes home, where the sensor's name then appears.
        app.until(20000, () -> binding.isFinishing() && find(screen(home), "厨房烟感") != null);
        assertTrue(info.isFinishing());
        assertTrue(AppDriver.describe(home), find(screen(home), "厨房烟感") != null);
    }
}
