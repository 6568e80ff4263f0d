/*
 * Runs scene flows against a seeded backend: devices go into backend.devices and scenes into
 * HomeRoutes.scenes keyed by scId, and assertions read those same JSON objects after the app
 * writes to them. The helpers carry the recurring navigation. addDevice walks from the scene
 * page's add button through the device chooser and setting page. returnTo passes a finished
 * child's result back to its opener by hand. name fills in and confirms the naming dialog, and
 * swipeDelete searches a row for its delete text. Tests start from app.home(), drive pages by view
 * id and use app.until to wait for backend or screen changes.
 */
package com.zalvafen.smarthome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.ui.scene.activity.DefaultSceneInfoActivity;
import com.zalvafen.smarthome.ui.scene.bean.ScenceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;
import standin.HomeRoutes;

/** Scenes from the app's start: the scene list, a new scene, a saved scene's editing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneTest {
    private BackendStandIn backend;
    private HomeRoutes home;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        home = HomeRoutes.of(backend);
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Stores the scene under its scId as a string key, with isDefault passed through as given and
     * crtTimeStr fixed.
     */
    private void scene(int scId, String name, int isDefault) {
        JsonObject scene = new JsonObject();
        scene.addProperty("scId", scId);
        scene.addProperty("scName", name);
        scene.addProperty("isDefault", isDefault);
        scene.addProperty("crtTimeStr", "2026-12-17");
        home.scenes.put(String.valueOf(scId), scene);
    }

    /**
     * Registers an online HAIER device whose mac doubles as its id, and returns the object the
     * backend holds so tests can read changes made to it.
     */
    private JsonObject device(String mac, String name, String type) {
        JsonObject d = new JsonObject();
        d.addProperty("id", mac);
        d.addProperty("mac", mac);
        d.addProperty("name", name);
        d.addProperty("supplyCode", "HAIER");
        d.addProperty("deviceType", type);
        d.addProperty("isOnline", "TRUE");
        backend.devices.put(mac, d);
        return d;
    }

    /** Taps the swipe menu's 删除 on a row of the list. */
    private static boolean swipeDelete(View row) {
        // Matching is by text, so the first view found depth-first whose text is exactly 删除 is
        // clicked, and performClick's result is returned.
        if (row instanceof TextView && "删除".contentEquals(((TextView) row).getText())) {
            return row.performClick();
        }
        // The loop runs only for ViewGroups, so a leaf that is not the delete text falls through
        // to false.
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            if (swipeDelete(((ViewGroup) row).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** The page that opened child gets the result child finished with. */
    private static void returnTo(Activity parent, Activity child) {
        // The child must already be finishing, so the result code and intent read from its shadow
        // are the ones it finished with.
        assertTrue(AppDriver.describe(child), child.isFinishing());
        // The child's starting intent serves as the request intent when the result code and data
        // are handed to the parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Types a name into the name dialog and confirms it; returns the toast shown, if any. */
    private String name(Dialog dialog, String name) throws InterruptedException {
        // Toasts are cleared first so that a toast from an earlier call is not returned as this
        // one's.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.ed_wifi)).setText(name);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The check, and any request it starts, get 1.5 seconds before the toast is read.
        app.run(1500);
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the scene page through the chooser to its first device's page: the device, on, with these choices tapped, is added. */
    private void addDevice(Activity scenePage, int... choices) throws InterruptedException {
        app.run(600);
        scenePage.findViewById(R.id.imAdd).performClick();
        Activity chooser = app.next(5000);
        ListView devices = chooser.findViewById(R.id.mListView);
        // The chooser fills its list from the backend, so the first row is clicked only once the
        // list has items.
        app.until(20000, () -> devices.getCount() > 0);
        devices.performItemClick(null, 0, 0);
        Activity setting = app.next(5000);
        // Every device added through this helper gets rbMain1 checked before the caller's extra
        // choices.
        setting.findViewById(R.id.rbMain1).performClick();
        for (int choice : choices) {
            setting.findViewById(choice).performClick();
        }
        setting.findViewById(R.id.right_title).performClick();
        // Results go back innermost first, setting to chooser and then chooser to scene page, the
        // reverse of the order the pages were opened.
        returnTo(chooser, setting);
        returnTo(scenePage, chooser);
        app.run(1500);
    }

    @Test
    public void newSceneWithAnAirConditionerIsSavedUnderACheckedName() throws Exception {
        // addDevice always takes the chooser's first row, so reaching the robot on the second call
        // relies on the chooser leaving out a device already in the scene, which the next test
        // checks.
        device("A1B2C3D4E5F6", "客厅空调", "2");
        device("RB0001", "扫地机器人", "20");
        Activity main = app.home();
        app.run(1100);
        main.findViewById(R.id.control).performClick();
        // The control button opens a dialog whose add_scene entry starts the new-scene page.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_scene).performClick();
        Activity add = app.next(5000);
        addDevice(add, R.id.modle_rb2);
        // The second add passes two choices, and the saved robot entry below must contain both
        // OP000299 and OP000210.
        addDevice(add, R.id.modle_rb2, R.id.modle_rb6);
        assertTrue(AppDriver.describe(add), AppDriver.describe(add).contains("客厅空调"));

        add.findViewById(R.id.right_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Six characters twice plus one more makes 13 Chinese characters, one over the 12 allowed
        // when a name contains Chinese, so the save is refused with this toast.
        assertEquals("包含中文，场景名称不能超过12个字符～", name(dialog, "周末晚饭模式周末晚饭模式周"));
        // The name is 25 characters with no Chinese, one over the 24 allowed, so it is refused
        // too.
        assertEquals("不包含中文，场景名称不能超过24个字符～", name(dialog, "weekend-dinner-mode-12345"));
        // Neither refused name reached the backend.
        assertTrue(home.scenes.isEmpty());
        // Exactly 12 Chinese characters is accepted, so this call saves the scene and closes the
        // page.
        name(dialog, "周末晚饭模式周末晚饭模式");
        app.until(20000, () -> add.isFinishing() && !home.scenes.isEmpty());
        assertTrue(add.isFinishing());
        // Only one scene exists, so the first value is the new one.
        JsonObject scene = home.scenes.values().iterator().next();
        assertEquals("周末晚饭模式周末晚饭模式", scene.get("scName").getAsString());
        JsonObject saved = scene.getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals("A1B2C3D4E5F6", saved.get("mac").getAsString());
        // Device entries keep the order they were added, so the air conditioner is first and
        // carries OP000001 and the 制暖 value.
        assertTrue(saved.toString(), saved.get("operCodes").toString().contains("OP000001"));
        assertTrue(saved.toString(), saved.get("operCodes").toString().contains("制暖"));
        String robot = scene.getAsJsonArray("devices").get(1).toString();
        assertTrue(robot, robot.contains("OP000299") && robot.contains("OP000210"));
        app.until(20000, () -> AppDriver.describe(main).contains("周末晚饭模式周末晚饭模式"));
        assertTrue(AppDriver.describe(main), AppDriver.describe(main).contains("周末晚饭模式周末晚饭模式"));
    }

    @Test
    public void savedSceneIsRenamedItsDevicesChangedAddedAndRemovedToTheLast() throws Exception {
        device("A1B2C3D4E5F6", "客厅空调", "2");
        device("B1B2C3D4E5F6", "浴室热水器", "6");
        // Scene 7 starts with one air-conditioner entry whose scDevId is 8.
        scene(7, "晚饭", 2);
        JsonObject stored = home.scenes.get("7");
        stored.add("devices", JsonParser.parseString("[{scDevId: 8, devName: '客厅空调', mac: 'A1B2C3D4E5F6', deviceType: '2',"
                + " deviceDetails: '打开', operCodes: [{operCode: 'OP000001', operValue: '打开', operName: ''}]}]"));
        Activity main = app.home();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        app.run(1000);
        main.findViewById(R.id.ll_item2).performClick();
        Activity list = app.next(5000);
        RecyclerView rows = list.findViewById(R.id.mCircularRingPercentageView);
        app.until(20000, () -> rows.getChildCount() > 0);
        // The first row opens the saved scene's page, which loads its devices from the backend.
        rows.getChildAt(0).performClick();
        Activity page = app.next(20000);
        app.until(20000, () -> AppDriver.describe(page).contains("客厅空调"));
        assertTrue(AppDriver.describe(page), AppDriver.describe(page).contains("客厅空调"));

        page.findViewById(R.id.right_title).performClick();
        // Renaming uses the same name dialog as a new scene, and the backend's stored object is
        // polled until its scName changes.
        name(ShadowDialog.getLatestDialog(), "周末晚饭");
        app.until(20000, () -> "周末晚饭".equals(stored.get("scName").getAsString()));
        assertEquals("周末晚饭", stored.get("scName").getAsString());

        ListView devices = page.findViewById(R.id.mListView);
        devices.performItemClick(null, 0, 0);
        Activity setting = app.next(5000);
        // Picking rbMain2 and saving must put OP000002 into the device's codes and show 关闭 on the
        // page.
        setting.findViewById(R.id.rbMain2).performClick();
        setting.findViewById(R.id.right_title).performClick();
        app.run(1500);
        // The result is handed back only after the setting page has had 1.5 seconds to save.
        returnTo(page, setting);
        app.until(20000, () -> stored.getAsJsonArray("devices").get(0).getAsJsonObject().get("operCodes").toString().contains("OP000002")
                && AppDriver.describe(page).contains("关闭"));
        JsonObject saved = stored.getAsJsonArray("devices").get(0).getAsJsonObject();
        assertTrue(saved.toString(), saved.get("operCodes").toString().contains("OP000002"));
        assertTrue(AppDriver.describe(page), AppDriver.describe(page).contains("关闭"));

        page.findViewById(R.id.imAdd).performClick();
        Activity chooser = app.next(5000);
        app.until(20000, () -> ((ListView) chooser.findViewById(R.id.mListView)).getCount() > 0);
        // The air conditioner is already in the scene and is not offered again, so the first row
        // is the water heater.
        assertFalse(AppDriver.describe(chooser).contains("客厅空调"));
        ((ListView) chooser.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
        setting = app.next(5000);
        setting.findViewById(R.id.rbMain1).performClick();
        setting.findViewById(R.id.right_title).performClick();
        returnTo(chooser, setting);
        returnTo(page, chooser);
        // the page loads the scene again after the add: its loading overlay goes once the devices are back
        app.until(20000, () -> stored.getAsJsonArray("devices").size() == 2 && devices.getAdapter().getCount() == 2
                && !((BaseActivity) page).shapeLoadingDialog.isShowing());
        assertEquals(2, stored.getAsJsonArray("devices").size());

        // The device added during the visit is changed, then removed, by its own scDevId.
        devices.performItemClick(null, 1, 1);
        setting = app.next(5000);
        setting.findViewById(R.id.rbMain2).performClick();
        setting.findViewById(R.id.right_title).performClick();
        // This time the test waits for the setting page to finish on its own before returning its
        // result, instead of a fixed pause.
        app.until(20000, setting::isFinishing);
        returnTo(page, setting);
        // Removing the second of two devices needs no confirmation, and the backend's list must
        // shrink to one.
        assertTrue(swipeDelete(devices.getChildAt(1)));
        app.until(20000, () -> stored.getAsJsonArray("devices").size() == 1 && devices.getAdapter().getCount() == 1);
        assertEquals(1, stored.getAsJsonArray("devices").size());
        // Removing the last device brings up a confirmation, and confirming it deletes the whole
        // scene and finishes the page.
        assertTrue(swipeDelete(devices.getChildAt(0)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_confirm).performClick();
        app.until(20000, () -> !home.scenes.containsKey("7") && page.isFinishing());
        assertFalse(home.scenes.containsKey("7"));
        // The list page gets the scene page's result, after which it must drop the renamed scene.
        returnTo(list, page);
        app.until(20000, () -> !AppDriver.describe(list).contains("周末晚饭"));
        assertFalse(AppDriver.describe(list), AppDriver.describe(list).contains("周末晚饭"));
    }

    @Test
    public void sceneListDeletesInEditModeAndTheHomeStripFollows() throws Exception {
        // Two scenes give a home strip of three entries, and deleting one leaves two, so the strip
        // holds one entry besides the scenes.
        scene(1, "回家", 1);
        scene(7, "晚饭", 2);
        Activity main = app.home();
        AdapterView<?> strip = main.findViewById(R.id.mHorizontalListView);
        app.until(20000, () -> ((AdapterView<?>) main.findViewById(R.id.mHorizontalListView)).getAdapter().getCount() == 3);
        assertEquals(3, strip.getAdapter().getCount());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        app.run(1000);
        main.findViewById(R.id.ll_item2).performClick();
        Activity list = app.next(5000);
        app.until(20000, () -> AppDriver.describe(list).contains("回家") && AppDriver.describe(list).contains("晚饭"));
        String screen = AppDriver.describe(list);
        assertTrue(screen, screen.contains("回家") && screen.contains("晚饭") && screen.contains("编辑"));

        // right_title switches the list into edit mode, where a row shows a 删除 control.
        list.findViewById(R.id.right_title).performClick();
        app.run(300);
        RecyclerView rows = list.findViewById(R.id.mCircularRingPercentageView);
        // Row 1 is 晚饭, the scene whose removal from the backend is checked below.
        AppDriver.tap(rows.getChildAt(1), "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_confirm).performClick();
        app.until(20000, () -> !home.scenes.containsKey("7") && !AppDriver.describe(list).contains("晚饭"));
        assertFalse(home.scenes.containsKey("7"));
        assertFalse(AppDriver.describe(list).contains("晚饭"));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        app.until(20000, () -> ((AdapterView<?>) main.findViewById(R.id.mHorizontalListView)).getAdapter().getCount() == 2);
        strip = main.findViewById(R.id.mHorizontalListView);
        assertEquals(2, strip.getAdapter().getCount());
    }

    @Test
    public void defaultScenePageShowsTheScenesDevices() throws Exception {
        device("A1B2C3D4E5F6", "卧室空调", "2");
        scene(9, "起床", 0);
        // These device entries carry only names and deviceIntroduce, and 智能窗帘's mac is not in
        // backend.devices, yet both must be listed.
        home.scenes.get("9").add("devices", JsonParser.parseString("[{scDevId: 1, devName: '卧室空调', mac: 'A1B2C3D4E5F6', deviceIntroduce: '起床前打开'},"
                + " {scDevId: 2, devName: '智能窗帘', mac: 'CC0000000001', deviceIntroduce: '起床时拉开'}]"));
        ScenceBean scene = new ScenceBean();
        scene.setScId(9);
        // toPage opens the default-scene page for scId 9, and the bean needs only its id set.
        DefaultSceneInfoActivity.toPage(app.home(), scene);
        Activity page = app.next(5000);
        assertTrue(AppDriver.describe(page), app.until(20000, () -> AppDriver.describe(page).contains("卧室空调") && AppDriver.describe(page).contains("智能窗帘")));

        // a default scene with no devices shows its empty text
        scene(10, "午休", 0);
        scene.setScId(10);
        // The same bean is reused with scId 10 and opened from the first page.
        DefaultSceneInfoActivity.toPage(page, scene);
        Activity empty = app.next(5000);
        assertTrue(AppDriver.describe(empty), app.until(20000, () -> AppDriver.describe(empty).contains("暂无数据")));
    }
}
