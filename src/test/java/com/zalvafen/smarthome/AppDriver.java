package com.zalvafen.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.zalvafen.smarthome.ui.main.beans.MainTab1DeviceListBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as its host would: the user has granted the permissions the manifest asks for, an
 * activity the app starts is started, and the main looper runs while the app waits on its servers.
 */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    public Activity current;

    public AppDriver() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // Each test is a fresh install: the gateway SDK's cached store keeps nothing of an earlier test's app.
        ReflectionHelpers.setStaticField(telvefen.util.PrefsStore.class, "instance", null);
    }

    /** Starts the backend stand-in where the setting smarthome.backendUrl points. */
    public static standin.BackendStandIn backend() throws java.io.IOException {
        return new standin.BackendStandIn(java.net.URI.create(System.getProperty("smarthome.backendUrl")).getPort()).start();
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(page, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("screen: " + describe(current));
        return current;
    }

    /**
     * From the launcher to the home tab as a first-time user: the guide's start button, then the
     * telecom sign-in (its stand-in answers) and the backend's login. Returns MainActivity.
     */
    public Activity home() throws InterruptedException {
        launch();
        Activity guide = next(20000);
        guide.findViewById(R.id.btn_start).performClick();
        next(20000);
        Activity home = next(20000);
        if (home == null || !home.getClass().getSimpleName().equals("MainActivity")) {
            throw new IllegalStateException("the app did not reach home: " + (home == null ? "no screen" : describe(home)));
        }
        run(2000);
        // the loading overlay stays until the backend's device list has been shown
        until(20000, () -> !((com.zalvafen.smarthome.base.BaseActivity) home).shapeLoadingDialog.isShowing());
        return home;
    }

    /** The phone is on the 2.4 GHz Wi-Fi network ssid; returns its connection for further settings. */
    public WifiInfo onWifi(String ssid) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(2437);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        return info;
    }

    /** Home "+" → the add-device catalog; taps its first entry and returns the page that opens. */
    public Activity addFirstKind(Activity home) throws InterruptedException {
        home.findViewById(R.id.control).performClick();
        run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_machine).performClick();
        ListView catalog = next(5000).findViewById(R.id.mListView);
        until(20000, () -> catalog.getCount() > 0);
        catalog.performItemClick(null, 0, 0);
        return next(20000);
    }

    /** Taps the home list's device row with this name or MAC. */
    public static void tapDevice(Activity home, String nameOrMac) {
        ListView list = home.findViewById(R.id.listView);
        for (int pos = 0; pos < list.getCount(); pos++) {
            Object item = list.getItemAtPosition(pos);
            if (item instanceof MainTab1DeviceListBean && (nameOrMac.equals(((MainTab1DeviceListBean) item).getDevice().getName())
                    || nameOrMac.equals(((MainTab1DeviceListBean) item).getDevice().getMac()))) {
                list.performItemClick(null, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError("no row " + nameOrMac + " in " + describe(home));
    }

    /** The camera part's hand-off: a decoded code reaches the delegate the scanner page registered. */
    public static void decoded(Activity page, String code) {
        QRCodeView view = page.findViewById(R.id.zxingview);
        ((QRCodeView.Delegate) ReflectionHelpers.getField(view, "mDelegate")).onScanQRCodeSuccess(code);
    }

    /** Runs the app until it opens another screen (which is then started), or until timeout. */
    public Activity next(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return start(intent);
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the app for a while, so that replies of its servers arrive. */
    public void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Runs the app until done holds (a server's reply has arrived and been shown or kept), or until
     * timeout; returns whether it holds. A busy machine may take long, so give a generous timeout.
     */
    public boolean until(long timeoutMs, java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return true;
    }

    /** The screen's class and the texts it shows. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + " " + texts;
    }

    /** The texts a view shows, as describe lists them. */
    public static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts.toString();
    }

    /** The texts of the dialog shown last. */
    public static String dialogTexts() {
        return texts(dialog());
    }

    /** The dialog shown last. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The visible view showing text. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view showing text (its first clickable ancestor, or its list row) is tapped. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" can't be tapped");
    }

    public static void tap(Activity page, String text) {
        tap(page.getWindow().getDecorView(), text);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A finger's tap at the middle of view, through its window: whatever lies on top there takes it. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The page's guide mask, while one covers it, else null. */
    public static View guide(Activity page) {
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof zhy.com.highlight.view.HighLightView) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Writes a picture of the screen. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
