/*
 * Checks the app's update prompt and its version page by writing appver, dispalyVersion and
 * introduce into backend.version. Each value is set relative to the installed versionCode. The
 * first test shows that an equal appver raises no AlertDialog. It then raises appver by one,
 * relaunches, and expects a dialog whose title and message come from the display version and the
 * notes. The second test opens AppVersionActivity from the home page and waits for the remote
 * version text. Every test starts from an emptied AppVersionUtil.dataJsonString.
 */
package com.zalvafen.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalvafen.smarthome.base.ActivityCollector;
import com.zalvafen.smarthome.base.AppInfo;
import com.zalvafen.smarthome.ui.main.activity.AppVersionActivity;
import com.zalvafen.smarthome.utils.AppVersionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BackendStandIn;

/** The update check the home page makes at each launch, against the version the backend stand-in holds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppVersionTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        // dataJsonString is static, so it is emptied here before each test. Otherwise a value from
        // an earlier test could carry into this one.
        AppVersionUtil.dataJsonString = "";
    }

    @After
    public void tearDown() {
        ActivityCollector.finishAll();
        backend.stop();
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndTheSameVersionNone() throws Exception {
        AppDriver app = new AppDriver();
        // The installed versionCode is the baseline. For example, with 5 installed, appver "5"
        // must give no dialog and "6" must give one.
        int installed = AppInfo.getAppInfo(app.app).versionCode;
        backend.version.addProperty("appver", String.valueOf(installed));
        app.home();
        // This must be null right after reaching home. Any dialog at this point would come from
        // the equal version.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // addProperty on an existing key replaces its value, so appver now reads one above the
        // installed code.
        backend.version.addProperty("appver", String.valueOf(installed + 1));
        backend.version.addProperty("dispalyVersion", "1.1");
        backend.version.addProperty("introduce", "修复已知问题");
        // The check is made again only through a fresh launch, so the first run's pages are closed
        // first.
        ActivityCollector.finishAll();
        app.launch();
        assertEquals("MainActivity", app.next(20000).getClass().getSimpleName());
        // The dialog is awaited because it can appear after MainActivity is already shown.
        app.until(20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The title joins the fixed prefix with dispalyVersion "1.1". The message is the introduce
        // text unchanged.
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void theVersionPageShowsTheNewestVersionAndItsNotes() throws Exception {
        AppDriver app = new AppDriver();
        backend.version.addProperty("appver", String.valueOf(AppInfo.getAppInfo(app.app).versionCode + 1));
        backend.version.addProperty("dispalyVersion", "1.1");
        backend.version.addProperty("introduce", "修复已知问题");
        Activity main = app.home();
        // The version page is opened by an explicit intent from MainActivity rather than by a tap.
        main.startActivity(new Intent(main, AppVersionActivity.class));
        Activity page = app.next(20000);
        TextView remote = page.findViewById(R.id.remot_verText);
        // The remote version text is awaited, because "最新版本：1.1" only shows once the page has the
        // backend's values.
        app.until(20000, () -> "最新版本：1.1".equals(remote.getText().toString()));
        assertEquals("最新版本：1.1", remote.getText().toString());
        assertEquals("修复已知问题", ((TextView) page.findViewById(R.id.content)).getText().toString());
    }
}
