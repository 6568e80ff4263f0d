package com.zalvafen.smarthome.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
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
import org.robolectric.shadows.ShadowDialog;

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

    private void scene(int scId, String name, int isDefault) {
        JsonObject scene = new JsonObject();
        scene.addProperty("scId", scId);
        scene.addProperty("scName", name);
        scene.addProperty("isDefault", isDefault);
        scene.addProperty("crtTimeStr", "2026-12-17");
        home.scenes.put(String.valueOf(scId), scene);
    }

    @Test
    public void sceneListDeletesInEditModeAndTheHomeStripFollows() throws Exception {
        scene(1, "回家", 1);
        scene(7, "晚饭", 2);
        Activity main = app.home();
        AdapterView<?> strip = main.findViewById(R.id.mHorizontalListView);
        assertEquals(3, strip.getAdapter().getCount());
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        app.run(1000);
        main.findViewById(R.id.ll_item2).performClick();
        Activity list = app.next(5000);
        app.run(1500);
        String screen = AppDriver.describe(list);
        assertTrue(screen, screen.contains("回家") && screen.contains("晚饭") && screen.contains("编辑"));

        list.findViewById(R.id.right_title).performClick();
        RecyclerView rows = list.findViewById(R.id.mCircularRingPercentageView);
        rows.getChildAt(1).findViewById(R.id.deleteView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_confirm).performClick();
        app.run(1500);
        assertFalse(home.scenes.containsKey("7"));
        assertFalse(AppDriver.describe(list).contains("晚饭"));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        app.run(1500);
        strip = main.findViewById(R.id.mHorizontalListView);
        assertEquals(2, strip.getAdapter().getCount());
    }
}
