package com.zalvafen.smarthome.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;

/**
 * What the device pages' tests share: the backend stand-in, the app run from its start, and the taps
 * a user makes on the home list, rows, dialogs and pages that hand back a result.
 */
public abstract class DevicePageTest {
    protected BackendStandIn backend;
    protected AppDriver app;
    protected Activity home;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.backend();
        app = new AppDriver();
    }

    @After
    public void stopBackend() {
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /** A device the backend holds for the user. */
    protected JsonObject device(String mac, String name, String supplyCode, String deviceType) {
        JsonObject d = new JsonObject();
        d.addProperty("id", mac);
        d.addProperty("mac", mac);
        d.addProperty("name", name);
        d.addProperty("supplyCode", supplyCode);
        d.addProperty("deviceType", deviceType);
        d.addProperty("isOnline", "1");
        d.addProperty("shareType", "0");
        backend.devices.put(mac, d);
        return d;
    }

    /** Home, then a tap on the row that shows the text. Returns the page it opens. */
    protected Activity openFromHome(String rowText) throws Exception {
        home = app.home();
        ListView list = home.findViewById(R.id.listView);
        app.until(20000, () -> find(list, rowText) != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), rowText) != null) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return app.next(20000);
            }
        }
        throw new AssertionError("no row " + rowText + ": " + AppDriver.describe(home));
    }

    /** The texts of the dialog shown last. */
    protected static String dialog() {
        List<String> texts = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps the view showing the text in the dialog shown last. */
    protected static void tapInDialog(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text + " in " + dialog(), view);
        view.performClick();
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list that shows the text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The page opened by a tap on the view with this id. */
    protected Activity tap(Activity page, int id) throws Exception {
        page.findViewById(id).performClick();
        Activity next = app.next(20000);
        app.run(1500);
        return next;
    }

    /** Back on a page from the one it opened (which has finished). */
    protected void back(Activity to) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(to);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        app.run(1500);
    }

    /** Hands the result a page finished with to the page that started it. */
    protected static void result(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's own position (for the maps' own-location layer and the routes' start). */
    protected void locateThePhone() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2204);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
