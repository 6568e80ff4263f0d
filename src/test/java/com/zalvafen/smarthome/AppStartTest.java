package com.zalvafen.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zalvafen.smarthome.base.ActivityCollector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.BackendStandIn;

/**
 * The app's start, as the README's start command runs it: first launch Splash, guide, sign-in and
 * the home tab with the devices the backend holds; second launch straight home with the stored token.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        // Devices are keyed by MAC. The two names here are the texts the home-screen check looks
        // for later.
        device("A0B1C2D3E4F5", "客厅网关", "TIANYI", "1001");
        device("3C33F0000001", "卧室空气检测仪", "HEALTH", "1002");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * id and mac get the same value, and isOnline is the string "TRUE". A second call with the
     * same MAC replaces the first entry in backend.devices.
     */
    private void device(String mac, String name, String supplyCode, String type) {
        JsonObject d = new JsonObject();
        d.addProperty("id", mac);
        d.addProperty("mac", mac);
        d.addProperty("name", name);
        d.addProperty("supplyCode", supplyCode);
        d.addProperty("deviceType", type);
        d.addProperty("isOnline", "TRUE");
        backend.devices.put(mac, d);
    }

    @Test
    public void firstLaunchSignsInAndSecondLaunchGoesHome() throws Exception {
        AppDriver app = new AppDriver();
        assertEquals("SplashActivity", app.launch().getClass().getSimpleName());
        Activity guide = app.next(20000);
        assertEquals("GuideActivity", guide.getClass().getSimpleName());
        // Tapping the guide's start button is what moves the app on to LoginActivity.
        guide.findViewById(R.id.btn_start).performClick();
        assertEquals("LoginActivity", app.next(20000).getClass().getSimpleName());
        Activity home = app.next(20000);
        assertEquals("MainActivity", home.getClass().getSimpleName());
        // The lambda below needs an effectively final variable, and home is reassigned for the
        // second launch, so this copy is taken first.
        Activity shown = home;
        app.until(20000, () -> AppDriver.describe(shown).contains("客厅网关") && AppDriver.describe(shown).contains("卧室空气检测仪"));
        String screen = AppDriver.describe(home);
        System.out.println("screen: " + screen);
        assertTrue(screen, screen.contains("客厅网关") && screen.contains("卧室空气检测仪"));

        // Closing the first run's pages makes the next launch start from Splash again. That launch
        // expects no guide and no sign-in page in between.
        ActivityCollector.finishAll();
        assertEquals("SplashActivity", app.launch().getClass().getSimpleName());
        home = app.next(20000);
        assertEquals("MainActivity", home.getClass().getSimpleName());
        // Nothing on this second home screen is asserted. It is printed and saved to
        // target/start-screen.png.
        app.run(3000);
        System.out.println("screen: " + AppDriver.describe(home));
        AppDriver.screenshot(home, new File("target/start-screen.png"));
    }
}
