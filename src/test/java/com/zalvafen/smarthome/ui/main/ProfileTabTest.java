/*
 * Drives the profile tab of the home screen against a backend whose user record the tests fill
 * beforehand and read back afterwards to check what the app wrote. profile selects the tab and
 * lets its loading finish. back returns to a page by pausing and resuming it, which is how the
 * tests see a page show changes made on the page above it. pick puts a one-colour PNG in the media
 * store, chooses it in the app's picker and hands the result back to the page, and shown reads the
 * colour at the centre of a displayed picture. The avatar test runs pick twice and checks both the
 * backend and CommandConstant.user after each upload.
 */
package com.zalvafen.smarthome.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.CommandConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BackendStandIn;

/** The profile tab from the app's start: the user, the points, the pages its tiles and rows open, the nickname and the avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTabTest {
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

    /** From the start to the profile tab, as a tap on the tab strip selects it. */
    private Activity profile() throws InterruptedException {
        Activity home = app.home();
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Two seconds of looper time let the tab's requests finish before a test reads it.
        app.run(2000);
        return home;
    }

    /** Back to a page: the host resumes it when the page above it closes. */
    private void back(Activity page) throws InterruptedException {
        // Pausing and then resuming runs the page's resume path again without finishing it, as
        // when the page above it closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        app.run(2000);
    }

    /** A picture of one colour put in the phone's album, then picked there in the image picker the page opens. */
    private void pick(Activity page, int color) throws Exception {
        ContentValues picture = new ContentValues();
        // The display name is the colour's int value, e.g. -65536.png for Color.RED, so each
        // colour gets its own row in the media store.
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, color + ".png");
        Uri uri = app.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = app.app.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The DATA column holds the file path the media store assigned; the picker's grid items
        // are compared against it.
        Cursor row = app.app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        String path = row.getString(0);
        row.close();
        // Item 1 of the latest alert dialog, the one the avatar tap or the edit button opened, is
        // the entry that opens the picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity picker = app.next(5000);
        GridView album = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Every grid position is checked, so the picture is clicked wherever it lies; the picker's
        // items are file paths.
        for (int i = 0; i < album.getCount(); i++) {
            if (path.equals(album.getItemAtPosition(i))) {
                album.performItemClick(null, i, i);
            }
        }
        // Robolectric does not pass the result back by itself, so the picker's result code and
        // intent are delivered to the page by hand.
        shadowOf(page).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        app.run(3000);
    }

    /** The colour at the middle of the picture an image view shows (at the end of its fade-in). */
    private static int shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // With a TransitionDrawable, the last layer is the picture shown once the fade ends.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(((TransitionDrawable) drawable).getNumberOfLayers() - 1);
        }
        // The drawable is drawn into a 40 by 40 bitmap and the pixel at 20,20 is read, so the
        // result does not depend on the view's size.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 40, 40);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(20, 20);
    }

    private static String page(Activity page) {
        String url = page.getIntent().getStringExtra("mUrl");
        // Names a page by its class and, for web pages, the part of mUrl after /esga-web/, e.g.
        // MartWebViewActivity mall/task.
        return page.getClass().getSimpleName() + (url == null ? "" : " " + url.replaceFirst(".*/esga-web/", ""));
    }

    @Test
    public void profileShowsTheUserHisPointsAndTheShareDot() throws Exception {
        // points is stored as a number and shareRedPoint as the string 1, the value that shows the
        // dot on the share row.
        backend.user.addProperty("nickName", "小明");
        backend.user.addProperty("points", 120);
        backend.user.addProperty("shareRedPoint", "1");
        Activity home = profile();
        ListView list = home.findViewById(R.id.mListView);
        // The child count is checked before the first row's dot is read, since the list may still
        // be empty.
        app.until(20000, () -> AppDriver.describe(home).contains("小明") && AppDriver.describe(home).contains("120")
                && list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.redDot).getVisibility() == View.VISIBLE);
        String screen = AppDriver.describe(home);
        assertTrue(screen, screen.contains("小明") && screen.contains("13800000000") && screen.contains("120"));
        assertEquals("设备共享", ((TextView) list.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.redDot).getVisibility());
    }

    @Test
    public void tilesAndRowsOpenTheirPages() throws Exception {
        Activity home = profile();
        List<String> pages = new ArrayList<>();
        // Each tile and the settings link must open exactly one page, which app.next returns; the
        // list rows are then tapped by position, so any added row changes the expected list.
        for (int id : new int[]{R.id.ll_item1, R.id.ll_item2, R.id.ll_item3, R.id.ll_item4, R.id.tvSetting}) {
            home.findViewById(id).performClick();
            pages.add(page(app.next(5000)));
        }
        AppDriver.tap(home, "积分");
        pages.add(page(app.next(5000)));
        ListView list = home.findViewById(R.id.mListView);
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(null, i, i);
            pages.add(page(app.next(5000)));
        }
        // The order follows the taps: four tiles, settings, the points label, then the list rows
        // from the top.
        assertEquals(Arrays.asList("DeviceManagerActivity", "SceneManageActivity", "MartWebViewActivity mall/task",
                "MartWebViewActivity mall/geek", "UserCenterActivity", "MartWebViewActivity mall/points", "DeviceShareActivity",
                "MartWebViewActivity mall/order", "MartWebViewActivity mall/coupon", "MessageActivity2", "HelpCenterMainPage"), pages);
    }

    @Test
    public void nicknameChangedInSettingsShowsOnTheProfile() throws Exception {
        Activity home = profile();
        home.findViewById(R.id.tvSetting).performClick();
        Activity settings = app.next(5000);
        settings.findViewById(R.id.view2).performClick();
        Activity rename = app.next(5000);
        ((EditText) rename.findViewById(R.id.et_name)).setText("  ");
        rename.findViewById(R.id.bt_save).performClick();
        app.run(1500);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000000", BackendStandIn.str(backend.user, "nickName"));
        ((EditText) rename.findViewById(R.id.et_name)).setText("小红");
        rename.findViewById(R.id.bt_save).performClick();
        // Waits for both the rename page to finish and the backend to hold the new name.
        app.until(20000, () -> rename.isFinishing() && "小红".equals(BackendStandIn.str(backend.user, "nickName")));
        assertTrue(rename.isFinishing());
        assertEquals("小红", BackendStandIn.str(backend.user, "nickName"));
        // Settings and then the profile are resumed in the order a user goes back, and each must
        // show the new name.
        back(settings);
        app.until(20000, () -> AppDriver.describe(settings).contains("小红"));
        assertTrue(AppDriver.describe(settings).contains("小红"));
        back(home);
        app.until(20000, () -> AppDriver.describe(home).contains("小红"));
        assertTrue(AppDriver.describe(home).contains("小红"));
    }

    @Test
    public void avatarPickedOnTheProfileIsUploadedAndShown() throws Exception {
        Activity home = profile();
        ImageView avatar = home.findViewById(R.id.userIcon);
        avatar.performClick();
        pick(home, Color.RED);
        // The upload is done when the backend has a non-empty path, the app's user object holds
        // the same path and the avatar shows red.
        app.until(20000, () -> !BackendStandIn.str(backend.user, "headPicpath").isEmpty()
                && BackendStandIn.str(backend.user, "headPicpath").equals(CommandConstant.user.getHeadPicpath())
                && avatar.getDrawable() != null && shown(avatar) == Color.RED);
        String url = BackendStandIn.str(backend.user, "headPicpath");
        assertEquals(url, CommandConstant.user.getHeadPicpath());
        assertEquals(Color.RED, shown(avatar));

        // With a picture, the avatar opens it; its edit button uploads another.
        avatar.performClick();
        Activity single = app.next(5000);
        // The picture page's edit button opens the same choice dialog that pick answers.
        single.findViewById(R.id.tvEdit).performClick();
        pick(single, Color.BLUE);
        ImageView photo = single.findViewById(R.id.photo_drawee_view);
        // The second upload must replace the first path, and the page's loading dialog must be
        // closed before the checks run.
        app.until(20000, () -> !url.equals(BackendStandIn.str(backend.user, "headPicpath"))
                && BackendStandIn.str(backend.user, "headPicpath").equals(CommandConstant.user.getHeadPicpath())
                && photo.getDrawable() != null && shown(photo) == Color.BLUE && !((BaseActivity) single).shapeLoadingDialog.isShowing());
        assertFalse(url.equals(BackendStandIn.str(backend.user, "headPicpath")));
        assertEquals(BackendStandIn.str(backend.user, "headPicpath"), CommandConstant.user.getHeadPicpath());
        assertEquals(Color.BLUE, shown(single.findViewById(R.id.photo_drawee_view)));
        assertFalse(((BaseActivity) single).shapeLoadingDialog.isShowing());
        // Resuming the profile must show the new picture on its avatar too.
        back(home);
        app.until(20000, () -> shown(avatar) == Color.BLUE);
        assertEquals(Color.BLUE, shown(avatar));
    }
}
