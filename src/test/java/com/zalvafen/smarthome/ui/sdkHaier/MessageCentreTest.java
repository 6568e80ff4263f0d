/*
 * Seeds three unread messages on one device mac and opens the message centre from home. It checks
 * that the unread dot shows and that each type's row shows its newest message. It then opens the
 * first row's messages and deletes one with a real touch long press. The final assert reads the
 * backend's list back: message 1 is gone, message 2 was marked read by being opened, and message
 * 3, never opened, stays unread. Messages must be added before `new AppDriver()` because the app
 * reads them on start.
 */
package com.zalvafen.smarthome.ui.sdkHaier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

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

/**
 * The message centre from the home tab's message icon: the unread dot, a device's newest message,
 * its messages (read once opened), and one of them deleted with a long press on its row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCentreTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Every message gets the same device mac and name and `isRedPoint` 1; the time is built from
     * the id, e.g. id 2 gives "12-17 10:02", so ids above 9 would break the format.
     */
    private void message(int id, String type, int msgType, String name, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", id);
        m.addProperty("type", type);
        m.addProperty("msgType", msgType);
        m.addProperty("msgTypeName", name);
        m.addProperty("deviceMac", "A0B1C2D3E4F5");
        m.addProperty("deviceName", "客厅网关");
        m.addProperty("msgContent", content);
        m.addProperty("msgTimeStr", "12-17 10:0" + id);
        m.addProperty("alarmType", 1);
        m.addProperty("isRedPoint", 1);
        m.addProperty("deviceIcon", "");
        backend.messages.add(m);
    }

    /** Presses a row of the list where it is drawn, as long as a long press takes. */
    private static void longPress(AppDriver app, ListView list, int row) throws InterruptedException {
        View child = list.getChildAt(row);
        // `getLeft` and `getTop` are relative to the list, matching the coordinates the list
        // expects in its own touch events.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        // Both events reuse this down time so the list treats them as one gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding 1000 ms before the up event lets the list's long-press fire, which opens the
        // delete confirm dialog.
        app.run(1000);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void opensADevicesMessagesAndDeletesOne() throws Exception {
        // Messages 1 and 2 share type "2" and message 3 is type "1", giving two centre rows; the
        // later time string makes message 2 the newest of its type.
        message(1, "2", 1, "网关告警", "网关离线");
        message(2, "2", 1, "网关告警", "网关重新上线");
        message(3, "1", 9, "系统通知", "系统升级");
        AppDriver app = new AppDriver();
        Activity home = app.home();
        // The dot appears only after the app has fetched the messages with `isRedPoint` 1.
        app.until(20000, () -> home.findViewById(R.id.redDot).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.redDot).getVisibility());

        home.findViewById(R.id.messageIm).performClick();
        Activity centre = app.next(5000);
        // The row is expected to read "name, content" of the newest message, so the first gateway
        // message's content must not be the one shown.
        app.until(20000, () -> AppDriver.describe(centre).contains("网关告警, 网关重新上线") && AppDriver.describe(centre).contains("系统通知, 系统升级"));
        String screen = AppDriver.describe(centre);
        assertTrue(screen, screen.contains("网关告警, 网关重新上线") && screen.contains("系统通知, 系统升级"));
        ListView rows = centre.findViewById(R.id.mListView);
        // Row 0 is the gateway type, whose page lists messages 1 and 2.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity info = app.next(5000);
        ListView list = info.findViewById(R.id.mListView);
        app.until(20000, () -> list.getCount() == 2 && list.getChildCount() > 0);
        assertEquals(2, list.getCount());

        // Row 0 here is message 1, the one the final assert expects removed.
        longPress(app, list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_confirm).performClick();
        app.until(20000, () -> list.getCount() == 1 && backend.messages.size() == 2);

        assertEquals(1, list.getCount());
        // Opening the gateway list set message 2's `isRedPoint` to 0, while message 3 keeps 1
        // because its type was never opened.
        assertEquals("[{\"msgId\":2,\"isRedPoint\":0}, {\"msgId\":3,\"isRedPoint\":1}]", backend.messages.stream()
                .map(m -> "{\"msgId\":" + m.get("msgId") + ",\"isRedPoint\":" + m.get("isRedPoint") + "}").toList().toString());
    }
}
