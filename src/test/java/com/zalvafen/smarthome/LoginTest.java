package com.zalvafen.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.ui.main.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.BackendStandIn;

/** Sign-in and sign-out from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
    }

    @After
    public void tearDown() {
        ActivityCollector.finishAll();
        backend.stop();
    }

    /**
     * A null page becomes "no screen", so a failed assertEquals prints that text and does not
     * throw a NullPointerException.
     */
    private static String name(Activity activity) {
        return activity == null ? "no screen" : activity.getClass().getSimpleName();
    }

    /** First launch up to the sign-in page: Splash, the guide's start button. */
    private static Activity signInPage(AppDriver app) throws InterruptedException {
        app.launch();
        // The page after Splash is the guide, and its start button leads to the sign-in page that
        // is returned.
        app.next(20000).findViewById(R.id.btn_start).performClick();
        return app.next(20000);
    }

    @Test
    public void signInStoresTheTokenThatTheNextLaunchSignsInWith() throws Exception {
        // The nick name is set before the app starts, so the greeting "小张，欢迎回家" is built from it.
        backend.user.addProperty("nickName", "小张");
        AppDriver app = new AppDriver();
        Activity home = app.home();
        app.until(20000, () -> AppDriver.describe(home).contains("小张，欢迎回家"));
        String screen = AppDriver.describe(home);
        assertTrue(screen, screen.contains("小张，欢迎回家"));
        // The token is read from the backend's user record after the first sign-in, to compare
        // with it after the relaunch.
        String token = BackendStandIn.str(backend.user, "accessToken");

        ActivityCollector.finishAll();
        app.launch();
        // The relaunch must skip the guide and sign-in and go from Splash to MainActivity.
        assertEquals("MainActivity", name(app.next(20000)));
        assertEquals(token, BackendStandIn.str(backend.user, "accessToken"));
        // The backend's expiry field must still read "2592000" after the relaunch.
        assertEquals("2592000", BackendStandIn.str(backend.user, "atExpiresIn"));
    }

    @Test
    public void refusedLoginShowsTheMessageAndSignsInAgain() throws Exception {
        // Each login now gets retCode "000004" with the message, and the app must show that
        // message as a toast.
        backend.route("esgaUser/loginEsgaV2", p -> BackendStandIn.reply("000004", "账号已停用"));
        AppDriver app = new AppDriver();
        assertEquals("LoginActivity", name(signInPage(app)));
        app.until(20000, () -> "账号已停用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号已停用", ShadowToast.getTextOfLatestToast());

        // After the normal route is restored, the next page must be MainActivity with no further
        // launch, which shows the app signs in again by itself.
        backend.route("esgaUser/loginEsgaV2", backend::login);
        assertEquals("MainActivity", name(app.next(20000)));
    }

    /** A success reply that carries no user keeps the sign-in page up, shows its message and signs in again. */
    @Test
    public void successReplyWithoutUserStaysOnSignIn() throws Exception {
        // The reply has the success code "000000" and "成功" but no user data, so the toast shows
        // "成功" and the page stays.
        backend.route("esgaUser/loginEsgaV2", p -> BackendStandIn.reply("000000", "成功"));
        AppDriver app = new AppDriver();
        assertEquals("LoginActivity", name(signInPage(app)));
        app.until(20000, () -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        backend.route("esgaUser/loginEsgaV2", backend::login);
        assertEquals("MainActivity", name(app.next(20000)));
    }

    @Test
    public void signOutEndsTheSessionAndOpensSignIn() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = app.home();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // The tab's content is given a second to settle before tvSetting is looked up.
        app.run(1000);
        home.findViewById(R.id.tvSetting).performClick();
        Activity settings = app.next(5000);
        assertEquals("UserCenterActivity", name(settings));
        settings.findViewById(R.id.bt_logOut).performClick();
        // A one-element array lets the lambda store the intent it finds, since a lambda cannot
        // assign a local variable.
        Intent[] signIn = {null};
        // Each call takes the next recorded start intent. The first non-null one must name
        // LoginActivity.
        app.until(20000, () -> (signIn[0] = shadowOf(app.app).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), signIn[0].getComponent().getClassName());
        // The sign-out reaches the backend through the network, so backend.signedIn() is polled
        // until it turns false.
        app.until(20000, () -> !backend.signedIn());
        assertFalse(backend.signedIn());

    }
}
