/*
 * Seeds help menus and feedback types into the BackendStandIn and walks the help centre opened
 * from the profile tab. One test checks that only menus without a parent list at the top and that
 * the search action narrows them. It also checks that a menu with children opens a list of them,
 * and that a search hit or child row opens a page carrying that menu's helpUrl as mUrl. The other
 * test sends feedback with a chosen type, a picture and a text, checks what the backend stored and
 * that the final button closes all four pages, then sends again with the other type. helpCentre
 * keeps the home activity so the help centre can be reopened.
 */
package com.zalvafen.smarthome.ui.helpcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.imagepicker.bean.ImageItem;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.BackendStandIn;

/** The help centre from the profile tab: its menus, a search, a menu's guides, each opening its page; sending feedback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpCentreTest {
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
     * Each menu's helpUrl is help/ plus its id, which the page checks compare mUrl against.
     * parentId is left out for menus without a parent.
     */
    private void menu(String id, String name, String type, int level, String parent) {
        JsonObject m = new JsonObject();
        m.addProperty("menuId", id);
        m.addProperty("menuName", name);
        m.addProperty("menuType", type);
        m.addProperty("muenLevel", level);
        m.addProperty("helpUrl", backend.url("help/" + id));
        if (parent != null) {
            m.addProperty("parentId", parent);
        }
        backend.helpMenus.add(m);
    }

    private Activity home;

    /** From the start (or the home tab, once reached) to the profile tab's help centre. */
    private Activity helpCentre() throws Exception {
        if (home == null) {
            home = app.home();
        }
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        ListView rows = home.findViewById(R.id.mListView);
        // Row 4 of the profile tab's list opens the help centre; the click needs that row laid out
        // as a child.
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        Activity help = app.next(5000);
        app.run(1500);
        return help;
    }

    /**
     * Clicks a laid-out row of the page's mListView and returns the page it opens after 1500 ms
     * more of looper time.
     */
    private Activity tap(Activity page, int row) throws InterruptedException {
        ListView list = page.findViewById(R.id.mListView);
        list.performItemClick(list.getChildAt(row), row, row);
        Activity next = app.next(5000);
        app.run(1500);
        return next;
    }

    @Test
    public void menusSearchAndGuidesOpenTheirPages() throws Exception {
        // Menu 2 has level 2 but no parent and still lists at the top, while menu 3, the child of
        // 1, does not. So the top list is decided by parentId.
        menu("1", "设备无法联网", "0", 1, null);
        menu("2", "如何共享设备", "0", 2, null);
        menu("3", "重置路由器", "0", 2, "1");
        Activity help = helpCentre();
        app.until(20000, () -> AppDriver.describe(help).contains("设备无法联网") && AppDriver.describe(help).contains("如何共享设备"));
        String screen = AppDriver.describe(help);
        assertTrue(screen, screen.contains("设备无法联网") && screen.contains("如何共享设备") && !screen.contains("重置路由器"));

        EditText search = help.findViewById(R.id.et);
        // The search runs on the editor's search action. 共享 matches only 如何共享设备, whose page must
        // carry help/2.
        search.setText("共享");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.until(20000, () -> ((ListView) help.findViewById(R.id.mListView)).getCount() == 1);
        assertEquals(1, ((ListView) help.findViewById(R.id.mListView)).getCount());
        assertEquals(backend.url("help/2"), tap(help, 0).getIntent().getStringExtra("mUrl"));

        // An empty search brings back both top menus. Row 0 is then 设备无法联网, which opens the list
        // holding 重置路由器.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.until(20000, () -> ((ListView) help.findViewById(R.id.mListView)).getCount() == 2);
        Activity guides = tap(help, 0);
        app.until(20000, () -> AppDriver.describe(guides).contains("重置路由器"));
        assertTrue(AppDriver.describe(guides).contains("重置路由器"));
        assertEquals(backend.url("help/3"), tap(guides, 0).getIntent().getStringExtra("mUrl"));
    }

    @Test
    public void feedbackWithAPictureIsSavedAndEndsHome() throws Exception {
        menu("21", "设备问题", "1", 1, null);
        menu("22", "账号问题", "1", 1, null);
        // Each row is menuId, parentId, feedbackName: two types under menu 21 and one under 22.
        // The first menu's page must list only its own two.
        String[][] kinds = {{"211", "21", "无法联网"}, {"212", "21", "无法登录"}, {"221", "22", "忘记密码"}};
        for (String[] t : kinds) {
            JsonObject type = new JsonObject();
            type.addProperty("menuId", Integer.parseInt(t[0]));
            type.addProperty("parentId", Integer.parseInt(t[1]));
            type.addProperty("feedbackName", t[2]);
            backend.feedbackTypes.add(type);
        }
        Activity help = helpCentre();
        help.findViewById(R.id.feedBackBtn).performClick();
        Activity page1 = app.next(5000);
        app.until(20000, () -> ((ListView) page1.findViewById(R.id.mListView)).getChildCount() > 0);
        Activity page2 = tap(page1, 0);
        app.until(20000, () -> AppDriver.describe(page2).contains("无法联网"));
        assertTrue(AppDriver.describe(page2).contains("无法联网") && AppDriver.describe(page2).contains("无法登录")
                && !AppDriver.describe(page2).contains("忘记密码"));
        ListView types = page2.findViewById(R.id.mListView);
        types.performItemClick(types.getChildAt(0), 0, 0);

        AppDriver.tap(page2, "添加图片");
        // Item 1 of the 添加图片 choice opens the picker. Its result is handed back by hand with
        // request code 1004 and the picked item under extra_result_items.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity picker = app.next(5000);
        File file = new File(app.app.getCacheDir(), "bug.png");
        // A real 40x40 PNG in the cache dir gives the page an image to show and the upload a file
        // to send.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(file.getPath()));
        shadowOf(page2).receiveResult(picker.getIntent(), 1004, new Intent().putExtra("extra_result_items", items));
        app.run(3000);
        // the picked picture shows at a size, with its delete
        ViewGroup strip = page2.findViewById(R.id.picListView);
        // The thumbnail must have a width after layout and carry its 删除 control.
        View thumb = strip.getChildAt(0);
        assertTrue(thumb.findViewById(R.id.iv).getWidth() > 0 && AppDriver.find(thumb, "删除") != null);
        // a finger on 删除 takes the picture away; it is picked again
        AppDriver.touch(AppDriver.find(thumb, "删除"));
        app.run(500);
        assertEquals(0, strip.getChildCount());
        shadowOf(page2).receiveResult(picker.getIntent(), 1004, new Intent().putExtra("extra_result_items", items));
        app.run(3000);

        TextView time = page2.findViewById(R.id.bugTimeValue);
        // The shown time is saved before a time one hour ahead (3600000 ms) is offered. That time
        // is refused with a toast, and the unchanged text is what the feedback must send as
        // problemTime.
        String now = time.getText().toString();
        ((OnDateSetListener) page2).onDateSet(null, System.currentTimeMillis() + 3600000L);
        assertEquals("不能大于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals(now, time.getText().toString());
        ((EditText) page2.findViewById(R.id.edit)).setText("路由器连不上");
        page2.findViewById(R.id.submit).performClick();
        Activity page3 = app.next(20000);

        // menuId 211 is the first type of menu 21, the row clicked. imgList holds one entry
        // starting with the backend's upload/ URL.
        JsonObject sent = backend.feedbacks.get(0);
        assertEquals("路由器连不上", BackendStandIn.str(sent, "problemDesc"));
        assertEquals(211, sent.get("menuId").getAsInt());
        assertEquals(now, BackendStandIn.str(sent, "problemTime"));
        assertEquals(1, sent.getAsJsonArray("imgList").size());
        assertTrue(sent.getAsJsonArray("imgList").get(0).getAsString().startsWith(backend.url("upload/")));
        // next on the last page closes it along with the three pages below it, the help centre
        // included.
        page3.findViewById(R.id.next).performClick();
        app.run(500);
        assertTrue(page3.isFinishing() && page2.isFinishing() && page1.isFinishing() && help.isFinishing());

        // the menu's other type is sent with its own id
        Activity again = helpCentre();
        again.findViewById(R.id.feedBackBtn).performClick();
        Activity menus = app.next(5000);
        app.until(20000, () -> ((ListView) menus.findViewById(R.id.mListView)).getChildCount() > 0);
        Activity types2 = tap(menus, 0);
        // Exactly two rows means the first menu's types are listed again, and row 1 must be sent
        // as 212.
        app.until(20000, () -> ((ListView) types2.findViewById(R.id.mListView)).getChildCount() == 2);
        ((ListView) types2.findViewById(R.id.mListView)).performItemClick(((ListView) types2.findViewById(R.id.mListView)).getChildAt(1), 1, 1);
        ((EditText) types2.findViewById(R.id.edit)).setText("登录不上");
        types2.findViewById(R.id.submit).performClick();
        app.until(20000, () -> backend.feedbacks.size() == 2);
        assertEquals(212, backend.feedbacks.get(1).get("menuId").getAsInt());
    }
}
