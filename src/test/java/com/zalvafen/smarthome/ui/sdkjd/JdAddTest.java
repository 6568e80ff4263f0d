/*
 * Walks the catalog's only kind, added here, from the home page through its guide and a Wi-Fi
 * password dialog to the list of found devices, then binds the device found. setUp connects the
 * backend's ScanRoutes and CameraRoutes to the jd object, whose one product IDQGR3 and one device
 * at MAC fill that list. Each test adjusts that state before calling found. The product's
 * config_type decides which page holds the list: 1104 opens OneStepCloudActivity, 1115
 * OneStepNativeActivity.
 */
package com.zalvafen.smarthome.ui.sdkjd;

import static com.zalvafen.smarthome.AppDriver.dialogTexts;
import static com.zalvafen.smarthome.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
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
import standin.CameraRoutes;
import standin.JdCloudStandIn;
import standin.ScanRoutes;

/** Adding a JD Wi-Fi device from the catalog: guide, token, Wi-Fi password, product, LAN scan, activation, bind. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JdAddTest {
    /**
     * The one device jd reports, mapped to product IDQGR3.
     */
    private static final String MAC = "C8:93:46:00:00:01";
    private BackendStandIn backend;
    private JdCloudStandIn jd;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        // The address comes from the smarthome.jdCloudUrl system property.
        jd = JdCloudStandIn.start(System.getProperty("smarthome.jdCloudUrl"));
        app = new AppDriver();
        JsonObject kind = new JsonObject();
        kind.addProperty("supplyCode", "JD");
        kind.addProperty("deviceType", "1010");
        kind.addProperty("deviceName", "智能饮水机");
        // This is the only catalog entry added, so addFirstKind selects it.
        ScanRoutes.of(backend).catalog.add(kind);
        JsonObject product = new JsonObject();
        product.addProperty("name", "智能饮水机");
        // 1104 is the type that opens OneStepCloudActivity; nativeConfigTypeConfiguresOnItsOwnPage
        // replaces it with 1115.
        product.addProperty("config_type", 1104);
        jd.products.put("IDQGR3", product);
        jd.devices.put(MAC, "IDQGR3");
        // A preset token lets the flow skip authorisation; the third test clears it to force that
        // step.
        CameraRoutes.of(backend).jdToken = "jd-token-1";
        CameraRoutes.of(backend).jd = jd;
    }

    @After
    public void tearDown() {
        backend.stop();
        jd.stop();
    }

    /** From the start, on 2.4 GHz Wi-Fi, through the catalog's JD entry and its guide to the found-devices page, configPage for the product's config type. */
    private Activity found(String configPage) throws Exception {
        app.onWifi("ChinaNet-8F2A");

        Activity guide = app.addFirstKind(app.home());
        assertEquals("BullGuidActivity", guide.getClass().getSimpleName());
        AppDriver.tap(guide, "下一步");
        app.run(2000);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_wifi)).setText("12345678");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Activity config = app.next(20000);
        assertEquals(configPage, config.getClass().getSimpleName());
        ListView found = config.findViewById(R.id.mListView);
        // The list fills asynchronously, so the test waits for at least one row.
        app.until(20000, () -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        return config;
    }

    @Test
    public void addJdDeviceFindsActivatesAndBindsIt() throws Exception {
        Activity config = found("OneStepCloudActivity");
        ListView list = config.findViewById(R.id.mListView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("添加"));
        // jd creates a feed for the device and marks it bound; that feed's id is also the key
        // under which the backend stores the device.
        app.until(20000, () -> !jd.feeds.isEmpty() && jd.feeds.values().iterator().next().has("bound")
                && jd.feeds.values().iterator().next().get("bound").getAsBoolean());
        String feedId = jd.feeds.keySet().iterator().next();
        assertTrue(jd.feeds.get(feedId).get("bound").getAsBoolean());

        // The row's add button opens DeviceInfoActivity, whose bind button asks for a name in a
        // dialog.
        row.findViewById(R.id.tv_add).performClick();
        Activity info = app.next(20000);
        assertEquals("DeviceInfoActivity", info.getClass().getSimpleName());
        info.findViewById(R.id.bt_bind).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_wifi)).setText("客厅饮水机");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        app.until(20000, () -> backend.devices.containsKey(feedId));
        JsonObject bound = backend.devices.get(feedId);
        assertEquals("客厅饮水机", bound.get("name").getAsString());
        assertEquals("JD", bound.get("supplyCode").getAsString());
    }

    @Test
    public void nativeConfigTypeConfiguresOnItsOwnPage() throws Exception {
        // The product's type is changed before found runs, so the list opens on the native page.
        jd.products.get("IDQGR3").addProperty("config_type", 1115);
        ListView list = found("OneStepNativeActivity").findViewById(R.id.mListView);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void withoutTokenAuthorizesFirstAndRefusesADeviceBoundMeanwhile() throws Exception {
        CameraRoutes.of(backend).jdToken = null;
        Activity config = found("OneStepCloudActivity");
        // The token now starts with "jd-", so a new one was issued during found.
        assertEquals("jd-", CameraRoutes.of(backend).jdToken.substring(0, 3));
        ListView list = config.findViewById(R.id.mListView);
        String feedId = jd.feeds.keySet().iterator().next();
        JsonObject d = new JsonObject();
        d.addProperty("id", feedId);
        d.addProperty("mac", feedId);
        d.addProperty("name", "书房饮水机");
        d.addProperty("supplyCode", "JD");
        // The device is stored in the backend under feedId, as if someone else had bound it
        // meanwhile.
        backend.devices.put(feedId, d);

        // Adding it then brings the "设备已被绑定" dialog, and the list page stays open.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_add).performClick();
        app.until(20000, () -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("设备已被绑定"));
        assertTrue(dialogTexts(), dialogTexts().contains("设备已被绑定"));
        assertFalse(config.isFinishing());
    }
}
