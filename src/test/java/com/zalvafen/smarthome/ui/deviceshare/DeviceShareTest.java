/*
 * Drives the app under Robolectric from the home screen to the profile tab's device-sharing
 * screens. Each test checks what those screens show and what the BackendStandIn's devices, shares
 * and accounts hold afterwards. setUp puts one own device under MAC and one account for
 * 13900000000 before any AppDriver is made. Each test adds its own devices, shares or tasks before
 * calling hub or shares, because those build a new AppDriver that loads whatever the backend holds
 * then. The helpers find a control by its exact visible text and find the list of whichever hub
 * fragment is not hidden. tearDown stops the backend after every test.
 */
package com.zalvafen.smarthome.ui.deviceshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendStandIn;

/**
 * Device sharing from the profile tab: the hub's three lists, one device's shares (end one, share to the chat app and the
 * share task), and sharing to another account, as the backend stand-in then holds them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceShareTest {
    /**
     * The MAC of the device seeded in setUp. The tests key their shares on it, and the chat-app
     * step expects the shared page's URL to end in it.
     */
    private static final String MAC = "3C33F0000001";
    private BackendStandIn backend;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // The backend is taken from AppDriver here, while the AppDriver is only created later in
        // hub. So the data seeded below is in place before the app first loads.
        backend = AppDriver.backend();
        device(MAC, "卧室空气检测仪", "0");
        // The account that the share-to-account form resolves 13900000000 to. Its nickName 小明 is
        // what the confirm dialog and the device's share list show.
        JsonObject friend = new JsonObject();
        friend.addProperty("userId", 2);
        friend.addProperty("mobile", "13900000000");
        friend.addProperty("nickName", "小明");
        backend.accounts.put("13900000000", friend);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Stores one device JSON under its MAC, replacing any earlier one; id and mac get the same
     * value. shareType decides which hub list shows it: "0" appears on the first tab and "3" on
     * shareTab1. Accepting a share leaves "1" in the stored device.
     */
    private void device(String mac, String name, String shareType) {
        JsonObject d = new JsonObject();
        d.addProperty("id", mac);
        d.addProperty("mac", mac);
        d.addProperty("name", name);
        d.addProperty("supplyCode", "HEALTH");
        d.addProperty("deviceType", "1002");
        d.addProperty("isOnline", "1");
        d.addProperty("shareType", shareType);
        backend.devices.put(mac, d);
    }

    /**
     * Appends a share to the array for mac, creating the array on first use, so several shares of
     * one device accumulate. from goes into owner and to into mobile. The id joins mac and to, so
     * adding the same pair twice gives two entries with equal ids.
     */
    private void share(String mac, String name, String from, String to, int status) {
        JsonObject s = new JsonObject();
        s.addProperty("id", "share-" + mac + to);
        s.addProperty("mac", mac);
        s.addProperty("supplyCode", "HEALTH");
        s.addProperty("deviceName", name);
        s.addProperty("owner", from);
        s.addProperty("mobile", to);
        s.addProperty("status", status);
        backend.shares.computeIfAbsent(mac, k -> new JsonArray()).add(s);
    }

    /** From the start to the profile tab's sharing hub. */
    private Activity hub() throws Exception {
        app = new AppDriver();
        Activity home = app.home();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Tab index 2 is the profile tab, and its row 0 is the entry the hub opens from. The item
        // click needs that row to exist as a child view.
        ListView rows = home.findViewById(R.id.mListView);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // The hub is taken as the next page within 5000 ms. The looper then runs another 2000 ms,
        // so its first loads are under way before the caller reads it.
        Activity hub = app.next(5000);
        app.run(2000);
        return hub;
    }

    /** The list of the hub's tab that shows. */
    private static ListView shown(Activity hub) {
        // The hub holds its tabs as support fragments and hides the ones not chosen. The first
        // fragment that is not hidden and has a view is therefore the visible tab. Searching
        // inside that fragment's view, rather than the activity, returns that tab's mListView and
        // not another tab's.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) hub).getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) {
                return f.getView().findViewById(R.id.mListView);
            }
        }
        // Reached when every fragment is hidden or has no view yet, for example if this is called
        // before the hub has attached its tabs.
        throw new IllegalStateException("no tab shows");
    }

    /** Clicks the view in the list's rows that shows the text (a row's swipe-menu item or its button). */
    private static void tap(ViewGroup parent, String text) {
        View view = find(parent, text);
        if (view == null) {
            throw new IllegalStateException("no " + text);
        }
        view.performClick();
    }

    /**
     * Depth-first search in child order. It returns the first TextView (Button counts, being a
     * TextView) whose whole text equals text. A partial match does not count, and null comes back
     * when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Registers a package named com.tencent.mm in the shadow package manager, so the app finds the
     * chat app installed when wxLayout is clicked.
     */
    private static void installChatApp(Activity activity) {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(chat);
    }

    @Test
    public void hubListsMineFollowedAndSharedWithMe() throws Exception {
        // Two own devices (shareType "0"), one followed device ("3") and a pending share of a
        // friend's device with status 0. The first tab must list exactly the two own devices.
        device("3C33F0000002", "书房检测仪", "0");
        device("3C33F0000004", "关注的检测仪", "3");
        share("3C33F0000009", "朋友的检测仪", "13900000000", "13800000000", 0);
        Activity hub = hub();
        // The wait is on the seeded device's name only. The assertion then checks the whole first
        // list, using the screen text as its message, so a device wrongly listed shows in the
        // failure.
        app.until(20000, () -> AppDriver.describe(hub).contains("卧室空气检测仪"));
        String mine = AppDriver.describe(hub);
        assertTrue(mine, mine.contains("卧室空气检测仪") && mine.contains("书房检测仪") && !mine.contains("关注的检测仪") && !mine.contains("朋友的检测仪"));

        ((RadioGroup) hub.findViewById(R.id.ll_raido)).check(R.id.shareTab1);
        // shareTab1 lists the followed device. 取消关注 on its row must delete that device from the
        // backend and leave the tab empty.
        app.until(20000, () -> AppDriver.describe(hub).contains("关注的检测仪"));
        assertTrue(AppDriver.describe(hub).contains("关注的检测仪"));
        tap(shown(hub), "取消关注");
        app.until(20000, () -> !backend.devices.containsKey("3C33F0000004") && shown(hub).getCount() == 0);
        assertFalse(backend.devices.containsKey("3C33F0000004"));
        assertEquals(0, shown(hub).getCount());

        ((RadioGroup) hub.findViewById(R.id.ll_raido)).check(R.id.shareTab2);
        // shareTab2 lists the pending share with a 接受 button. Accepting it must create device
        // 3C33F0000009 with shareType "1" and change the row to read 已接受.
        app.until(20000, () -> AppDriver.describe(hub).contains("朋友的检测仪"));
        assertTrue(AppDriver.describe(hub).contains("朋友的检测仪"));
        tap(shown(hub), "接受");
        app.until(20000, () -> backend.devices.containsKey("3C33F0000009") && AppDriver.describe(hub).contains("已接受"));
        assertEquals("1", BackendStandIn.str(backend.devices.get("3C33F0000009"), "shareType"));
        String accepted = AppDriver.describe(hub);
        assertTrue(accepted, accepted.contains("朋友的检测仪") && accepted.contains("已接受"));
    }

    /** From the hub's own device to its shares page. */
    private Activity shares() throws Exception {
        Activity hub = hub();
        ListView mine = shown(hub);
        // The item click needs a laid-out child row, so the wait is on getChildCount and not on
        // the adapter's count.
        app.until(20000, () -> mine.getChildCount() > 0);
        // Row 0 is the device seeded under MAC, the only own device in the tests that call this.
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        Activity info = app.next(5000);
        app.run(2000);
        return info;
    }

    @Test
    public void oneDevicesSharesEndAShareAndShareToTheChatApp() throws Exception {
        // Status 1 makes this an existing share of MAC to the friend's number, so the page lists
        // 小明 under 卧室空气检测仪已共享给：.
        share(MAC, "卧室空气检测仪", "13800000000", "13900000000", 1);
        // The SHARE_DEV task with isPopup "1". After a share, the dialog's taskName must show its
        // activityName.
        JsonObject task = new JsonObject();
        task.addProperty("isPopup", "1");
        task.addProperty("activityName", "分享设备");
        task.addProperty("awarIdDesc", "积分+10");
        task.addProperty("url", backend.url("mall/task"));
        backend.tasks.put("SHARE_DEV", task);
        Activity info = shares();
        app.until(20000, () -> AppDriver.describe(info).contains("小明"));
        String screen = AppDriver.describe(info);
        assertTrue(screen, screen.contains("卧室空气检测仪已共享给：") && screen.contains("小明"));

        // Ending a share takes two clicks, 取消分享 on the row and confirm in the alert. Afterwards
        // the MAC's share array is empty, but it is still present in the map.
        tap(info.findViewById(R.id.mListview), "取消分享");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_confirm).performClick();
        app.until(20000, () -> backend.shares.get(MAC).size() == 0 && !AppDriver.describe(info).contains("小明"));
        assertEquals(0, backend.shares.get(MAC).size());
        assertFalse(AppDriver.describe(info).contains("小明"));

        installChatApp(info);
        // WXAPIFactory.sent records each request sent. Counting it before the click ties the new
        // last entry to this click, and that entry's web page must be share/ followed by the MAC.
        int sentBefore = WXAPIFactory.sent.size();
        info.findViewById(R.id.wxLayout).performClick();
        app.until(20000, () -> WXAPIFactory.sent.size() > sentBefore && ShadowDialog.getLatestDialog().findViewById(R.id.taskName) != null);
        WXWebpageObject page = (WXWebpageObject) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1).message.mediaObject;
        assertEquals(backend.url("share/" + MAC), page.webpageUrl);
        assertEquals("分享设备", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.taskName)).getText().toString());
    }

    @Test
    public void sharingToAnAccountReachesItsSharedWithMeAndShowsTheTask() throws Exception {
        JsonObject task = new JsonObject();
        task.addProperty("isPopup", "1");
        task.addProperty("activityName", "共享设备给好友");
        task.addProperty("url", backend.url("mall/task"));
        backend.tasks.put("SHARE_DEV", task);
        Activity info = shares();
        // yjLayout opens the form for sharing to an account. The number typed must match an entry
        // in backend.accounts for the confirm dialog to name 小明.
        info.findViewById(R.id.yjLayout).performClick();
        Activity form = app.next(5000);
        ((EditText) form.findViewById(R.id.etNum)).setText("13900000000");
        form.findViewById(R.id.bt_submit).performClick();
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvName) != null);
        assertEquals("小明", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvName)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // Confirming stores a share for MAC with mobile 13900000000 and status 0, and the form
        // finishes itself.
        app.until(20000, () -> backend.shares.containsKey(MAC) && backend.shares.get(MAC).size() > 0 && form.isFinishing());

        JsonObject sent = backend.shares.get(MAC).get(0).getAsJsonObject();
        assertEquals("13900000000", BackendStandIn.str(sent, "mobile"));
        assertEquals(0, sent.get("status").getAsInt());
        assertTrue(form.isFinishing());
        // The finished form's result is handed to the info page through its shadow. The task
        // dialog is looked for only after that hand-over.
        shadowOf(info).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        app.until(20000, () -> ShadowDialog.getLatestDialog().findViewById(R.id.taskName) != null);
        assertEquals("共享设备给好友", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.taskName)).getText().toString());
    }
}
