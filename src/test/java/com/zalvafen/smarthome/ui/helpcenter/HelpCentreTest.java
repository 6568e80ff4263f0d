package com.zalvafen.smarthome.ui.helpcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.google.gson.JsonObject;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.BackendStandIn;

/** The help centre from the profile tab: its menus, a search, a menu's guides, each opening its page. */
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

    /** From the start to the profile tab's help centre. */
    private Activity helpCentre() throws Exception {
        Activity home = app.home();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        ListView rows = home.findViewById(R.id.mListView);
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        Activity help = app.next(5000);
        app.run(1500);
        return help;
    }

    private Activity tap(Activity page, int row) throws InterruptedException {
        ListView list = page.findViewById(R.id.mListView);
        list.performItemClick(list.getChildAt(row), row, row);
        Activity next = app.next(5000);
        app.run(1500);
        return next;
    }

    @Test
    public void menusSearchAndGuidesOpenTheirPages() throws Exception {
        menu("1", "设备无法联网", "0", 1, null);
        menu("2", "如何共享设备", "0", 2, null);
        menu("3", "重置路由器", "0", 2, "1");
        Activity help = helpCentre();
        String screen = AppDriver.describe(help);
        assertTrue(screen, screen.contains("设备无法联网") && screen.contains("如何共享设备") && !screen.contains("重置路由器"));

        EditText search = help.findViewById(R.id.et);
        search.setText("共享");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.run(1500);
        assertEquals(1, ((ListView) help.findViewById(R.id.mListView)).getCount());
        assertEquals(backend.url("help/2"), tap(help, 0).getIntent().getStringExtra("mUrl"));

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.run(1500);
        Activity guides = tap(help, 0);
        assertTrue(AppDriver.describe(guides).contains("重置路由器"));
        assertEquals(backend.url("help/3"), tap(guides, 0).getIntent().getStringExtra("mUrl"));
    }
}
