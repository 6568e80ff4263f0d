/*
 * Drives TyAuth's WiFi-setting call end to end against a GatewayStandIn object on port 18443, then
 * reads back what that object recorded under key "1". Robolectric shadows first make the app see a
 * connected WiFi and a set DHCP gateway, then the login, bind and info calls run in that order,
 * each finished before the next starts. The await helper turns every callback-style call into a
 * blocking one.
 */
package telvefen.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import standin.GatewayStandIn;

/** TyAuth.setWiFiInfoTywg hands the gateway each value under its own name. */
@RunWith(RobolectricTestRunner.class)
public class SetWiFiInfoTest {
    private static final String MAC = "A1B2C3D4E5F6";
    private GatewayStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new GatewayStandIn(MAC, 18443).start();
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    /**
     * tywgError fails the future with an AssertionError reading "code msg", so get throws
     * ExecutionException; no answer in 20 seconds throws TimeoutException; the success data is
     * dropped.
     */
    private static void await(Consumer<TywgCallback> call) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        call.accept(new TywgCallback() {
            @Override
            public void tywgError(int code, String msg) {
                result.completeExceptionally(new AssertionError(code + " " + msg));
            }

            @Override
            public void tywgSuccess(String data) {
                result.complete(data);
            }
        });
        result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void theMainSsidTakesTheNamePasswordSwitchAndPowerGiven() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A connected WiFi NetworkInfo is registered with the shadow ConnectivityManager, so a
        // WiFi connectivity check sees one.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        DhcpInfo dhcp = new DhcpInfo();
        // Same DHCP gateway value as TyAuthTest.setUp, where it is noted as 127.0.0.1.
        dhcp.gateway = 0x0100007F;
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        TyAuth auth = TyAuth.getInstance();
        await(cb -> auth.loginTywg(context, "user-token", cb));
        await(cb -> auth.bindTywg(context, cb));
        await(cb -> auth.getInfoTywg(context, cb));

        // The assertion below pairs the arguments up: "home" as SSID, "secret123" as PWD, "1" as
        // Enable and "100" as PowerLevel; the empty argument is not checked.
        await(cb -> auth.setWiFiInfoTywg(context, MAC, "home", "1", "", "100", "secret123", cb));
        JSONObject set = standIn.wifi("1");
        // Joining four fields into one string lets a single assertEquals show all four values when
        // it fails.
        assertEquals("home secret123 1 100", set.getString("SSID") + " " + set.getString("PWD") + " "
                + set.getString("Enable") + " " + set.getString("PowerLevel"));
    }
}
