/*
 * Walks the router's screens end to end in Robolectric. setUp gives the backend user a loid and an
 * online SDN device, and starts a router object serving that loid with two mounted devices, three
 * carrier services, two speed-up platforms and one mesh entry. Each test taps from the home screen
 * to a page and waits with app.until for replies to show. It then checks both the screen text and
 * what the router object recorded: calls, lists, timers, bands. dashboard, open and back chain the
 * navigation, and tearDown finishes every activity before stopping the router and backend.
 */
package com.zalvafen.smarthome.ui.sdn;

import static com.zalvafen.smarthome.AppDriver.dialog;
import static com.zalvafen.smarthome.AppDriver.find;
import static com.zalvafen.smarthome.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.widget.NumberPickerView;
import com.zalvafen.smarthome.widget.sdn.widget.views.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.android.api.JPushInterface;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;
import standin.BackendStandIn;
import standin.RouterStandIn;

/** The router's pages, each reached from the app's start as a user taps through them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouterTest {
    /**
     * Given to the backend user, to the router object and in the push payload, so every side
     * refers to the same gateway.
     */
    private static final String LOID = "LOID0551001";
    /**
     * MAC of the first mounted device; the blacklist and timer tests look entries up by this key.
     */
    private static final String PHONE = "11:22:33:44:55:01";
    private BackendStandIn backend;
    private RouterStandIn router;
    private AppDriver app;
    /**
     * Set by the first dashboard() call, so a second call in the same test taps the row on the
     * same home screen.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        backend.user.addProperty("loid", LOID);
        JsonObject d = new JsonObject();
        d.addProperty("id", "C0FFEE000001");
        d.addProperty("mac", "C0FFEE000001");
        d.addProperty("name", "我家路由器");
        d.addProperty("supplyCode", "SDN");
        d.addProperty("isOnline", "TRUE");
        backend.devices.put("C0FFEE000001", d);
        router = router();
        // The last argument puts a device on the wireless page when true and on the wired page
        // when false, as the connected-devices test checks. These two mounts give the dashboard's
        // count 2台.
        router.mount(PHONE, "小米手机", "手机", "192.168.1.10", true);
        router.mount("11:22:33:44:55:02", "书房电脑", "电脑", "192.168.1.20", false);
        // Tests read the last two strings back as status and useStatus. IPTV, with useStatus 0,
        // gets the grey block icon on the dashboard, while the other two get the green check.
        RouterStandIn.entry(router.services, "INTERNET_1", "宽带上网", "1", "1");
        RouterStandIn.entry(router.services, "IPTV_1", "IPTV", "1", "0");
        RouterStandIn.entry(router.services, "VOIP_1", "语音", "1", "1");
        // GAME starts subscribed and in use, VIDEO unsubscribed. Since only one platform may be
        // open, the ordering test first sets GAME's status to 0.
        RouterStandIn.entry(router.speedUps, "GAME", "游戏加速", "1", "1");
        RouterStandIn.entry(router.speedUps, "VIDEO", "视频加速", "0", "0");
        // The mesh entry starts unsubscribed; openedMesh and the dashboard test raise its status
        // and useStatus to 1.
        RouterStandIn.entry(router.eLinks, null, "全屋Wi-Fi", "0", "0");
        app = new AppDriver();
    }

    /** Starts the router stand-in where the setting smarthome.sdnUrl points, serving the user's loid. */
    private static RouterStandIn router() throws java.io.IOException {
        // Taking the port from smarthome.sdnUrl puts the router on the port the app's setting
        // names.
        return new RouterStandIn(URI.create(System.getProperty("smarthome.sdnUrl")).getPort(), LOID).start();
    }

    @After
    public void tearDown() {
        ActivityCollector.finishAll();
        router.stop();
        backend.stop();
    }

    /** Home → the router's row (the login stored its loid): the dashboard, once its queries have answered. */
    private Activity dashboard() throws Exception {
        if (home == null) {
            home = app.home();
        }
        tap(home.getWindow().getDecorView(), "我家路由器");
        return open(2000);
    }

    /**
     * Takes the next activity within 20 seconds, then runs the app ms longer so its first loads
     * settle; callers pick ms by how much the page loads.
     */
    private Activity open(long ms) throws Exception {
        Activity page = app.next(20000);
        app.run(ms);
        return page;
    }

    /**
     * Clicks a view on from and takes the page it opens, giving it 1.5 seconds to load.
     */
    private Activity open(Activity from, int view) throws Exception {
        from.findViewById(view).performClick();
        return open(1500);
    }

    /** A page finishes: its result goes back to the page that opened it, as Android hands it on. */
    private void back(Activity parent, Activity child) throws Exception {
        // Robolectric does not deliver a finished child's result on its own. The child's result
        // code and data are therefore passed to the parent's onActivityResult, matched by the
        // child's intent, and the run lets the parent reload.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        app.run(1500);
    }

    /** The mesh service, subscribed and in use, opened from the dashboard's mesh row once its node shows. */
    private Activity openedMesh() throws Exception {
        // Subscribed and in use, so the dashboard's mesh section offers the 智能组网已开启 row.
        router.eLinks.get(0).addProperty("status", "1");
        router.eLinks.get(0).addProperty("useStatus", "1");
        Activity page = dashboard();
        // The first click opens the mesh section; the short run lets it show before the row inside
        // it is tapped.
        page.findViewById(R.id.device_networking_layout).performClick();
        app.run(300);
        tap(page, "智能组网已开启");
        Activity manage = open(1500);
        app.until(20000, () -> AppDriver.describe(manage).contains("E-Link 100"));
        return manage;
    }

    /** The latest dialog says text (once the router's reply has come); its button "确定" is tapped. */
    private void confirm(String text) throws InterruptedException {
        // Waits until a dialog holding text exists; the assertion then names text if it is still
        // missing.
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && find(dialog(), text) != null);
        assertNotNull(text, find(dialog(), text));
        tap(dialog(), "确定");
    }

    /** Whether the view (null while its page is not built) shows text. */
    private static boolean shows(View view, String text) {
        return view != null && find(view, text) != null;
    }

    private View popup() {
        // Reads the latest popup window the application has shown, as recorded by Robolectric.
        return shadowOf(app.app).getLatestPopupWindow().getContentView();
    }

    private static String text(Activity page, int view) {
        return ((TextView) page.findViewById(view)).getText().toString();
    }

    private static View pageOf(Activity page, int pager, int index) {
        ViewPager vp = page.findViewById(pager);
        // Asserting the current tab first makes a read fail when the tap on the tab has not
        // switched the pager.
        assertEquals(index, vp.getCurrentItem());
        // The fragment's view can be null before it is created, which shows() allows.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index).getView();
    }

    private static int icon(Activity page, int view) {
        // getCreatedFromResId returns the resource the drawable was loaded from, so icons compare
        // against R.mipmap ids.
        return shadowOf(((ImageView) page.findViewById(view)).getDrawable()).getCreatedFromResId();
    }

    private static String state(JsonObject o, String key) {
        return RouterStandIn.str(o, key);
    }

    @Test
    public void dashboardShowsTheRoutersState() throws Exception {
        // With 5G disabled, the 5G name is expected with (已关闭) after it.
        router.wifi5g.addProperty("enable", "0");
        router.eLinks.get(0).addProperty("status", "1");
        router.eLinks.get(0).addProperty("useStatus", "1");
        Activity page = dashboard();
        assertEquals("DeviceManagementActivity", page.getClass().getSimpleName());
        // Waits for values filled by the dashboard's replies, then reads the screen once.
        app.until(20000, () -> AppDriver.describe(page).contains("ChinaNet-home(5G)(已关闭)") && AppDriver.describe(page).contains("2台")
                && icon(page, R.id.device_management_internet_st) == R.mipmap.ic_green_new_checked
                && icon(page, R.id.device_management_phone_st) == R.mipmap.ic_green_new_checked);
        String screen = AppDriver.describe(page);
        assertTrue(screen, screen.contains("2026-12-17 08:00:00") && screen.contains("ChinaNet-home")
                && screen.contains("ChinaNet-home(5G)(已关闭)") && screen.contains("2台"));
        assertEquals(R.mipmap.ic_green_new_checked, icon(page, R.id.device_management_internet_st));
        assertEquals(R.mipmap.ic_grey_new_block, icon(page, R.id.device_management_iptv_st));
        assertEquals(R.mipmap.ic_green_new_checked, icon(page, R.id.device_management_phone_st));

        // Both sections are opened; VIDEO, with status 0, is expected to be absent from the
        // speed-up list.
        page.findViewById(R.id.device_buss_layout).performClick();
        page.findViewById(R.id.device_networking_layout).performClick();
        app.until(20000, () -> AppDriver.describe(page).contains("游戏加速") && AppDriver.describe(page).contains("智能组网已开启"));
        screen = AppDriver.describe(page);
        assertTrue(screen, screen.contains("游戏加速") && screen.contains("已开启") && !screen.contains("视频加速")
                && screen.contains("智能组网已开启") && screen.contains("Wi-Fi: ChinaNet-home  ChinaNet-home(5G)"));
    }

    @Test
    public void rebootAndFactoryResetAreSentOnceConfirmed() throws Exception {
        Activity page = dashboard();
        // The right-hand button's dialog offers reboot and reset. Each then needs the popup's
        // gateway item and the result dialog's 确定.
        page.findViewById(R.id.btn_right).performClick();
        tap(dialog(), "重启设备");
        tap(popup(), "重启网关");
        confirm("设备正在重启");
        page.findViewById(R.id.btn_right).performClick();
        tap(dialog(), "恢复出厂设置");
        tap(popup(), "恢复网关出厂设置");
        confirm("设备正在重启");
        // router.calls records the paths the app requested, so both operations are checked to have
        // reached it.
        assertTrue(router.calls.toString(), router.calls.contains("device/deviceManageReboot.do")
                && router.calls.contains("device/deviceManageReset.do"));
    }

    /** Offline: the red header and the refusal; faulty: its own refusal; nothing reaches the router. */
    @Test
    public void anOfflineOrFaultyRouterIsShownAndRefusesRebootAndReset() throws Exception {
        // Status 0 is expected to show 无网络 with -- 台 in place of the device count.
        router.status = "0";
        Activity page = dashboard();
        app.until(20000, () -> AppDriver.describe(page).contains("无网络"));
        String screen = AppDriver.describe(page);
        assertTrue(screen, screen.contains("无网络") && screen.contains("-- 台") && !screen.contains("2026-12-17"));
        page.findViewById(R.id.btn_right).performClick();
        tap(dialog(), "重启设备");
        confirm("设备离线，无法进行该操作");

        router.status = "2";
        // A second dashboard() reuses the cached home and reopens the page with the new status.
        Activity faulty = dashboard();
        faulty.findViewById(R.id.btn_right).performClick();
        tap(dialog(), "恢复出厂设置");
        confirm("设备异常，无法进行该操作");
        assertFalse(router.calls.toString(), router.calls.contains("device/deviceManageReboot.do")
                || router.calls.contains("device/deviceManageReset.do"));
    }

    @Test
    public void connectedDevicesListWirelessWiredAndBlacklistedOnTheirPages() throws Exception {
        router.mount("11:22:33:44:55:03", "客厅平板", "平板", "192.168.1.30", true);
        // The tablet is moved from mounted to the blacklist, so it is expected only on the
        // blacklist page.
        router.blacklist.put("11:22:33:44:55:03", router.mounted.remove("11:22:33:44:55:03"));
        Activity sum = open(dashboard(), R.id.device_sum_layout);
        // pageOf is re-read inside the wait because the fragment's view may not exist yet.
        app.until(20000, () -> shows(pageOf(sum, R.id.device_sum_view_pager, 0), "192.168.1.10"));
        View wireless = pageOf(sum, R.id.device_sum_view_pager, 0);
        assertTrue(find(wireless, "手机") != null && find(wireless, "192.168.1.10") != null && find(wireless, "电脑") == null);
        tap(sum, "有线");
        app.until(20000, () -> shows(pageOf(sum, R.id.device_sum_view_pager, 1), "192.168.1.20"));
        assertNotNull(find(pageOf(sum, R.id.device_sum_view_pager, 1), "192.168.1.20"));
        tap(sum, "黑名单");
        app.until(20000, () -> shows(pageOf(sum, R.id.device_sum_view_pager, 2), "平板"));
        assertNotNull(find(pageOf(sum, R.id.device_sum_view_pager, 2), "平板"));
    }

    @Test
    public void aDeviceIsBlacklistedThenRestoredAndTheListsFollow() throws Exception {
        Activity sum = open(dashboard(), R.id.device_sum_layout);
        app.until(20000, () -> shows(pageOf(sum, R.id.device_sum_view_pager, 0), "手机"));
        tap(pageOf(sum, R.id.device_sum_view_pager, 0), "手机");
        Activity detail = open(1500);
        assertEquals("ConnectionDeviceActivity", detail.getClass().getSimpleName());
        app.until(20000, () -> AppDriver.describe(detail).contains("小米手机"));
        assertTrue(AppDriver.describe(detail), AppDriver.describe(detail).contains("小米手机"));
        // Blacklisting moves PHONE to router.blacklist. PHONE is the only wireless device here, so
        // the wireless page then shows 暂无数据.
        detail.findViewById(R.id.blacklist_check_box).performClick();
        confirm("设备已拉黑");
        assertTrue(router.blacklist.containsKey(PHONE));
        back(sum, detail);
        app.until(20000, () -> shows(pageOf(sum, R.id.device_sum_view_pager, 0), "暂无数据"));
        assertNotNull(find(pageOf(sum, R.id.device_sum_view_pager, 0), "暂无数据"));

        tap(sum, "黑名单");
        app.until(20000, () -> shows(pageOf(sum, R.id.device_sum_view_pager, 2), "手机"));
        tap(pageOf(sum, R.id.device_sum_view_pager, 2), "手机");
        Activity black = open(500);
        assertEquals("ConnectionBlackDeviceActivity", black.getClass().getSimpleName());
        // Restoring returns PHONE to mounted and empties the blacklist, leaving its page empty
        // too.
        black.findViewById(R.id.blacklist_check_box).performClick();
        confirm("设备已恢复正常上网");
        back(sum, black);
        app.until(20000, () -> shows(pageOf(sum, R.id.device_sum_view_pager, 2), "暂无数据"));
        assertTrue(router.mounted.containsKey(PHONE) && router.blacklist.isEmpty());
        assertNotNull(find(pageOf(sum, R.id.device_sum_view_pager, 2), "暂无数据"));
    }

    /** Timed access on the detail page, then on its own page (限时上网), whose save reaches the router. */
    @Test
    public void timedAccessIsSetOnTheDetailAndOnItsOwnPageThenClosed() throws Exception {
        Activity sum = open(dashboard(), R.id.device_sum_layout);
        app.until(20000, () -> shows(pageOf(sum, R.id.device_sum_view_pager, 0), "手机"));
        tap(pageOf(sum, R.id.device_sum_view_pager, 0), "手机");
        Activity detail = open(1500);
        CheckBox timed = detail.findViewById(R.id.timing_network_open_close);
        // The box starts unchecked; the first click turns timed access on before a time is picked.
        assertFalse(timed.isChecked());
        timed.performClick();
        detail.findViewById(R.id.timing_network_open_time_layout).performClick();
        ((NumberPickerView) dialog().findViewById(R.id.picker_hour)).setValue(7);
        // Hour 7 on the picker is expected to be saved and shown as 07:00:00 under PHONE's
        // on_time.
        dialog().findViewById(R.id.btn_sure).performClick();
        app.until(20000, () -> router.mountTimers.containsKey(PHONE) && "07:00:00".equals(text(detail, R.id.timing_network_open_time)));
        assertEquals("07:00:00", router.mountTimers.get(PHONE).get("on_time"));
        assertEquals("07:00:00", text(detail, R.id.timing_network_open_time));

        Activity timing = open(detail, R.id.timing_network_open_close_layout);
        assertEquals("DeviceTimingActivity", timing.getClass().getSimpleName());
        assertEquals("07:00:00", text(timing, R.id.device_timing_open_time));
        tap(timing, "结束时间");
        ((WheelView) popup().findViewById(R.id.wifi_timer_hour_wv)).setCurrentItem(22);
        // The wheel's item 22 is expected to be saved as off_time 22:00:00 once 设置 is tapped.
        tap(popup(), "确定");
        tap(timing, "设置");
        app.until(20000, () -> "22:00:00".equals(router.mountTimers.get(PHONE).get("off_time")));
        assertEquals("22:00:00", router.mountTimers.get(PHONE).get("off_time"));
        // The detail page is expected to show the new close time after the result is handed back.
        back(detail, timing);
        app.until(20000, () -> "22:00:00".equals(text(detail, R.id.timing_network_close_time)));
        assertEquals("22:00:00", text(detail, R.id.timing_network_close_time));
        // an open time set next on the detail keeps the close time shown
        detail.findViewById(R.id.timing_network_open_time_layout).performClick();
        ((NumberPickerView) dialog().findViewById(R.id.picker_hour)).setValue(8);
        dialog().findViewById(R.id.btn_sure).performClick();
        app.until(20000, () -> "08:00:00".equals(router.mountTimers.get(PHONE).get("on_time")));
        assertEquals("08:00:00 22:00:00", router.mountTimers.get(PHONE).get("on_time") + " " + router.mountTimers.get(PHONE).get("off_time"));

        // Unchecking the box closes timed access, after which on_time and off_time are both empty,
        // so their concatenation is "".
        timed.performClick();
        confirm("设备限时上网关功能闭成功");
        assertEquals("", router.mountTimers.get(PHONE).get("on_time") + router.mountTimers.get(PHONE).get("off_time"));
    }

    @Test
    public void wifiSettingsSaveTheNameAndPasswordOnBothBands() throws Exception {
        Activity wifi = open(dashboard(), R.id.device_wifi_layout);
        EditText name = wifi.findViewById(R.id.et_wifi_name);
        app.until(20000, () -> name.getText().toString().equals("ChinaNet-home"));
        assertEquals("ChinaNet-home", name.getText().toString());
        // Only the 2.4G name is typed. The 5G band is expected to get the same name with (5G)
        // appended, 我家 becoming 我家(5G), and the new password.
        name.setText("我家");
        ((EditText) wifi.findViewById(R.id.et_pwd)).setText("newpass123");
        tap(wifi, "保存");
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && find(dialog(), "您的Wi-Fi设置成功") != null);
        assertNotNull(find(dialog(), "您的Wi-Fi设置成功"));
        assertEquals("我家", state(router.wifi2g, "name"));
        assertEquals("我家(5G)", state(router.wifi5g, "name"));
        assertEquals("newpass123", state(router.wifi5g, "password"));
    }

    /** One-key Wi-Fi off, then the timed Wi-Fi switch: loaded on, closed, set again. */
    @Test
    public void wifiIsSwitchedOffAtOnceAndItsTimerClosedAndSet() throws Exception {
        // A stored on_time makes the page load with the timer switched on and that time shown.
        router.wifiTimer.put("on_time", "07:30:00");
        Activity wifi = open(dashboard(), R.id.device_wifi_layout);
        CheckBox timer = wifi.findViewById(R.id.wifi_timing_open_close);
        app.until(20000, () -> timer.isChecked() && "07:30:00".equals(text(wifi, R.id.wifi_timing_open_time)));
        assertTrue(timer.isChecked());
        assertEquals("07:30:00", text(wifi, R.id.wifi_timing_open_time));

        tap(wifi, "一键关闭Wi-Fi");
        confirm("恭喜你, Wi-Fi一键关闭成功");
        app.until(20000, () -> "一键开启Wi-Fi".equals(text(wifi, R.id.wifi_one_confirm)));
        assertEquals("一键开启Wi-Fi", text(wifi, R.id.wifi_one_confirm));
        // Concatenating both enable flags gives 00 only when each band is off.
        assertEquals("00", state(router.wifi2g, "enable") + state(router.wifi5g, "enable"));

        // The first click closes the timer, clearing on_time. The second switches it on again
        // before a close time of hour 23 is picked.
        timer.performClick();
        confirm("关闭成功");
        assertEquals("", router.wifiTimer.get("on_time"));
        timer.performClick();
        wifi.findViewById(R.id.wifi_timing_close_time_layout).performClick();
        ((NumberPickerView) dialog().findViewById(R.id.picker_hour)).setValue(23);
        dialog().findViewById(R.id.btn_sure).performClick();
        app.until(20000, () -> "23:00:00".equals(router.wifiTimer.get("off_time")));
        assertEquals("23:00:00", router.wifiTimer.get("off_time"));
        // an open time set next keeps the close time shown
        app.until(20000, () -> "23:00:00".equals(text(wifi, R.id.wifi_timing_close_time)));
        wifi.findViewById(R.id.wifi_timing_open_time_layout).performClick();
        ((NumberPickerView) dialog().findViewById(R.id.picker_hour)).setValue(8);
        dialog().findViewById(R.id.btn_sure).performClick();
        app.until(20000, () -> "08:00:00".equals(router.wifiTimer.get("on_time")));
        assertEquals("08:00:00 23:00:00", router.wifiTimer.get("on_time") + " " + router.wifiTimer.get("off_time"));
    }

    @Test
    public void advancedSettingsSaveTheFiveGigahertzBandAlone() throws Exception {
        // Advanced settings are reached from the Wi-Fi page, itself opened from the dashboard.
        Activity high = open(open(dashboard(), R.id.device_wifi_layout), R.id.wifi_setting_high_layout);
        tap(high, "5G");
        app.until(20000, () -> pageOf(high, R.id.wifi_high_view_pager, 1) != null
                && "ChinaNet-home(5G)".equals(((EditText) pageOf(high, R.id.wifi_high_view_pager, 1).findViewById(R.id.et_wifi_name_5g)).getText().toString()));
        View band = pageOf(high, R.id.wifi_high_view_pager, 1);
        EditText name = band.findViewById(R.id.et_wifi_name_5g);
        assertEquals("ChinaNet-home(5G)", name.getText().toString());
        assertEquals("149", ((TextView) band.findViewById(R.id.tv_channel_5g)).getText().toString());
        band.findViewById(R.id.rl_channel_5g).performClick();
        app.run(100);
        AdapterView<?> channels = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picking list position 12 changes the shown channel from 149 to 161.
        channels.performItemClick(null, 12, 12);
        assertEquals("161", ((TextView) band.findViewById(R.id.tv_channel_5g)).getText().toString());
        name.setText("书房5G");
        tap(high, "保存");
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && find(dialog(), "您的Wi-Fi设置成功") != null);
        assertNotNull(find(dialog(), "您的Wi-Fi设置成功"));
        assertEquals("书房5G", state(router.wifi5g, "name"));
        assertEquals("161", state(router.wifi5g, "channel"));
        // The 2.4G name staying ChinaNet-home shows the save covered the 5G band alone.
        assertEquals("ChinaNet-home", state(router.wifi2g, "name"));
    }

    @Test
    public void aCarrierServiceIsPausedFromItsRow() throws Exception {
        Activity control = open(dashboard(), R.id.device_internet_layout);
        app.until(20000, () -> AppDriver.describe(control).contains("业务已开启"));
        String screen = AppDriver.describe(control);
        assertTrue(screen, screen.contains("宽带上网") && screen.contains("业务已开启"));
        tap(control, "暂停业务");
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && find(dialog(), "恭喜你, 业务已暂停") != null);
        assertNotNull(find(dialog(), "恭喜你, 业务已暂停"));
        // services.get(0) is the INTERNET_1 entry; pausing sets its useStatus to 0.
        assertEquals(0, router.services.get(0).get("useStatus").getAsInt());
    }

    /** A voice service is refused at once; another one with the router offline after deivceStatus. */
    @Test
    public void voiceAndAnOfflineRouterAreRefused() throws Exception {
        Activity page = dashboard();
        Activity voice = open(page, R.id.device_phone_layout);
        tap(voice, "暂停业务");
        // The voice page refuses here; busOpenStop.do is checked absent at the end.
        confirm("语音业务暂不支持该操作");
        // Set after the dashboard has loaded, so only the IPTV page's own status query sees the
        // router offline.
        router.status = "0";
        Activity iptv = open(page, R.id.device_iptv_layout);
        app.until(20000, () -> AppDriver.describe(iptv).contains("业务已暂停"));
        assertTrue(AppDriver.describe(iptv).contains("业务已暂停"));
        tap(iptv, "启用业务");
        confirm("网关离线，该操作不支持");
        assertTrue(router.calls.contains("device/deivceStatus.do") && !router.calls.contains("bus/busOpenStop.do"));
    }

    @Test
    public void exclusiveServicesOpenSpeedUpAndSmartNetworking() throws Exception {
        // Both items are tapped on the same menu page; each opens its own activity, taken in turn
        // with next.
        Activity menu = open(dashboard(), R.id.device_add_layout);
        tap(menu, "定向加速");
        assertEquals("SpeedUpActivity", app.next(20000).getClass().getSimpleName());
        tap(menu, "智能组网");
        assertEquals("SmartNetworkingActivity", app.next(20000).getClass().getSimpleName());
    }

    /**
     * Dashboard, then the exclusive-services menu, then its 定向加速 item; returns the speed-up page.
     */
    private Activity speedUp() throws Exception {
        tap(open(dashboard(), R.id.device_add_layout), "定向加速");
        return open(1500);
    }

    @Test
    public void aSpeedUpPlatformIsOrderedAndListedAsOpened() throws Exception {
        // GAME's status 0 leaves no platform open, so ordering VIDEO is not refused by the
        // one-platform rule the next test hits.
        router.speedUps.get(0).addProperty("status", "0");
        Activity speed = speedUp();
        app.until(20000, () -> find(speed.findViewById(R.id.gv_not_open), "视频加速") != null);
        tap(speed.findViewById(R.id.gv_not_open), "视频加速");
        Activity control = open(500);
        app.until(20000, () -> AppDriver.describe(control).contains("未订购业务"));
        assertTrue(AppDriver.describe(control).contains("未订购业务"));
        tap(control, "确认开通");
        // The order dialog's right-hand button confirms; the success reply then needs 确定.
        dialog().findViewById(R.id.dialog_select_right).performClick();
        confirm("恭喜你, 下单成功");
        back(speed, control);
        app.until(20000, () -> find(speed.findViewById(R.id.gv_opened), "视频加速") != null);
        assertEquals("1", state(router.speedUps.get(1), "status"));
        assertNotNull(find(speed.findViewById(R.id.gv_opened), "视频加速"));
    }

    /** A second platform is refused; the opened one is paused, resumed and cancelled. */
    @Test
    public void aSpeedUpPlatformIsPausedResumedAndCancelled() throws Exception {
        Activity speed = speedUp();
        app.until(20000, () -> find(speed.findViewById(R.id.gv_not_open), "视频加速") != null);
        tap(speed.findViewById(R.id.gv_not_open), "视频加速");
        // With GAME open, tapping VIDEO is answered by this toast.
        assertEquals("暂时只能支持开启一个加速平台", ShadowToast.getTextOfLatestToast());
        String[] steps = {"恭喜你, 业务暂停成功", "恭喜你，启用业务成功"};
        // Each pass opens GAME's page, toggles its box and hands the result back. The first pass
        // pauses it (useStatus 0), the second resumes it (useStatus 1).
        for (String step : steps) {
            tap(speed.findViewById(R.id.gv_opened), "游戏加速");
            Activity control = open(500);
            control.findViewById(R.id.speed_up_check_box).performClick();
            confirm(step);
            back(speed, control);
            // Comparing step with == works because step is taken from the same array element.
            assertEquals(step == steps[0] ? "0" : "1", state(router.speedUps.get(0), "useStatus"));
        }
        tap(speed.findViewById(R.id.gv_opened), "游戏加速");
        Activity control = open(500);
        tap(control, "取消业务");
        dialog().findViewById(R.id.dialog_select_right).performClick();
        confirm("取消业务成功");
        back(speed, control);
        // Cancelling sets GAME's status to 0, which moves it back to the not-opened grid.
        app.until(20000, () -> find(speed.findViewById(R.id.gv_not_open), "游戏加速") != null);
        assertEquals("0", state(router.speedUps.get(0), "status"));
        assertNotNull(find(speed.findViewById(R.id.gv_not_open), "游戏加速"));
    }

    @Test
    public void meshIsSubscribedTheListReloadsAndItsNodeIsShown() throws Exception {
        tap(open(dashboard(), R.id.device_add_layout), "智能组网");
        Activity list = open(1500);
        app.until(20000, () -> find(list.findViewById(R.id.smart_networking_not_open_gv), "全屋Wi-Fi") != null);
        tap(list.findViewById(R.id.smart_networking_not_open_gv), "全屋Wi-Fi");
        Activity manage = open(500);
        app.until(20000, () -> AppDriver.describe(manage).contains("未开通智能组网"));
        assertTrue(AppDriver.describe(manage).contains("未开通智能组网"));
        tap(manage, "确认开通");
        dialog().findViewById(R.id.dialog_select_right).performClick();
        // The list is expected to move 全屋Wi-Fi to the opened grid before the success dialog is
        // confirmed.
        app.until(20000, () -> find(list.findViewById(R.id.smart_networking_opened_gv), "全屋Wi-Fi") != null);
        assertNotNull(find(list.findViewById(R.id.smart_networking_opened_gv), "全屋Wi-Fi"));
        confirm("恭喜你，业务开通成功");
        // The manage page then shows the node's name and both channels from the router's mesh
        // data.
        app.until(20000, () -> AppDriver.describe(manage).contains("E-Link 100") && AppDriver.describe(manage).contains("5G信道: 149"));
        String screen = AppDriver.describe(manage);
        assertTrue(screen, screen.contains("ChinaNet-home,ChinaNet-home(5G)") && screen.contains("E-Link 100")
                && screen.contains("2.4G信道: 6") && screen.contains("5G信道: 149"));
    }

    /** A mesh node that reports its 2.4G band alone: its reply is taken without an error and that band is shown. */
    @Test
    public void meshNodeWithOnlyA2gBandIsShown() throws Exception {
        // Gson's JsonParser reads leniently, so single quotes and bare keys are accepted.
        // wifi_info holds one band, radio_band 1, whose channel 6 must be shown.
        JsonObject info = JsonParser.parseString("{status: '1', wifi_info: [{radio_band: '1', ssid_name: 'ChinaNet-home', channel: '6'}]}").getAsJsonObject();
        info.add("elink_info", router.meshNode);
        JsonObject reply = RouterStandIn.ok();
        reply.add("eLinkInfo", info);
        // Replaces the router's answer for this path only, keeping the configured node under
        // elink_info.
        router.route("elink/elinkPlatInfo.do", b -> reply);
        // a reply the page throws on is swallowed by its subscriber, which only reports it here
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // RxJava 1 accepts one registered error handler at a time, so the reset in finally clears
        // it for later tests.
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                errors.add(e);
            }
        });
        try {
            String screen = AppDriver.describe(openedMesh());
            assertTrue(screen, screen.contains("ChinaNet-home") && screen.contains("2.4G信道: 6"));
        } finally {
            RxJavaPlugins.getInstance().reset();
        }
        // Checked after the reset so the list is final; any entry means the page threw on this
        // reply.
        assertTrue(errors.toString(), errors.isEmpty());
    }

    /** From the dashboard's mesh row: paused, resumed, cancelled. */
    @Test
    public void meshIsPausedResumedAndCancelled() throws Exception {
        Activity manage = openedMesh();
        assertTrue(AppDriver.describe(manage).contains("E-Link 100"));
        // The box toggles use: the first click pauses (useStatus 0), the second resumes (useStatus
        // 1), and cancelling then sets status 0.
        manage.findViewById(R.id.smart_networking_check_box).performClick();
        confirm("恭喜你, 暂停成功");
        app.until(20000, () -> AppDriver.describe(manage).contains("已暂停智能组网"));
        assertTrue(AppDriver.describe(manage).contains("已暂停智能组网"));
        assertEquals("0", state(router.eLinks.get(0), "useStatus"));
        manage.findViewById(R.id.smart_networking_check_box).performClick();
        confirm("恭喜你，业务开启成功");
        assertEquals("1", state(router.eLinks.get(0), "useStatus"));
        tap(manage, "取消业务");
        dialog().findViewById(R.id.dialog_select_right).performClick();
        confirm("恭喜你, 取消成功");
        assertEquals("0", state(router.eLinks.get(0), "status"));
    }

    /** The upgrade push, as the push service hands on a tapped notification: banner and prompt; the answer reaches the router. */
    @Test
    public void anUpgradePushPromptsAndTheAnswerReachesTheRouter() throws Exception {
        Activity page = dashboard();
        assertEquals(View.GONE, page.findViewById(R.id.device_update_layout).getVisibility());
        // Built as the push service broadcasts an opened notification. The extra names this
        // gateway by mac and loid and carries jobId JOB7, under which the answer is recorded.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.zalvafen.smarthome");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"jpushType\":\"1\",\"supplyCode\":\"SDN\",\"mac\":\"C0FFEE000001\","
                + "\"name\":\"我家路由器\",\"loid\":\"" + LOID + "\",\"jobId\":\"JOB7\"}");
        app.app.sendBroadcast(push);
        // The push opens a new dashboard, while the first one, page, is expected to show the
        // upgrade banner.
        Activity opened = open(500);
        assertEquals("DeviceManagementActivity", opened.getClass().getSimpleName());
        assertEquals(View.VISIBLE, page.findViewById(R.id.device_update_layout).getVisibility());
        // Either minute count is accepted because the countdown can cross a minute between the
        // push and this read.
        assertTrue(text(page, R.id.device_update_time), text(page, R.id.device_update_time).matches("网关将于(29|30)分钟后更新"));
        assertNotNull(find(dialog(), "网关将于29分钟后进行升级"));
        tap(dialog(), "立即升级");
        app.until(20000, () -> router.upgrades.containsKey("JOB7") && dialog().findViewById(R.id.tv_sub_title) != null);
        String told = ((TextView) dialog().findViewById(R.id.tv_sub_title)).getText().toString();
        assertTrue(told, told.matches("网关将于\\d+分钟后进行升级"));
        assertEquals("0", router.upgrades.get("JOB7"));
    }
}
