/*
 * Taps on push notifications are imitated by sending the push library's notification-opened
 * broadcast, with a JSON extra, to the app's own package. The test first reaches home and then
 * sends three broadcasts one after another. Each one is checked by the page that app.next returns.
 * jpushType "1" opens the device's page with the device bean. "2" opens the message detail showing
 * msgTypeName. "3" opens the share page on its second tab.
 */
package com.zalvafen.smarthome.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.jpush.android.api.JPushInterface;
import standin.BackendStandIn;

/** An opened push notification reaches the manifest's receiver and opens the page its jpushType names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushReceiverTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Sends the broadcast the push service sends when its notification is tapped; returns the page opened. */
    private static Activity opened(AppDriver app, String extra) throws Exception {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // Setting the package sends the broadcast only to this app's receivers, and the same
        // package name is added as a category.
        intent.setPackage(app.app.getPackageName());
        intent.addCategory(app.app.getPackageName());
        // The JSON string goes under EXTRA_EXTRA, where jpushType and the other fields are read
        // from.
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        app.app.sendBroadcast(intent);
        return app.next(5000);
    }

    @Test
    public void devicePushOpensItsPageSystemPushItsMessagesSharePushTheInvitations() throws Exception {
        AppDriver app = new AppDriver();
        app.home();

        // supplyCode "TCP" with jpushType "1" must open TrackerActivity. Its "deviceItem" extra
        // must be a DeviceNewBean.DataBean holding the pushed MAC "TC0001".
        Activity device = opened(app, "{\"jpushType\":\"1\",\"supplyCode\":\"TCP\",\"mac\":\"TC0001\",\"name\":\"爷爷的守护宝\"}");
        assertEquals("TrackerActivity", device.getClass().getSimpleName());
        assertEquals("TC0001", ((DeviceNewBean.DataBean) device.getIntent().getSerializableExtra("deviceItem")).getMac());

        // Here msgType is a JSON number (3), while the other fields are strings. The page must
        // show the msgTypeName text.
        Activity system = opened(app, "{\"jpushType\":\"2\",\"mac\":\"TC0001\",\"msgTypeName\":\"低电量提醒\",\"msgType\":3}");
        assertEquals("SystemMessageInfoActivity", system.getClass().getSimpleName());
        assertTrue(AppDriver.describe(system), AppDriver.describe(system).contains("低电量提醒"));

        // Only jpushType is sent. The share page must open with shareTab2 checked in ll_raido.
        Activity share = opened(app, "{\"jpushType\":\"3\"}");
        assertEquals("DeviceShareActivity", share.getClass().getSimpleName());
        assertEquals(R.id.shareTab2, ((RadioGroup) share.findViewById(R.id.ll_raido)).getCheckedRadioButtonId());
    }
}
