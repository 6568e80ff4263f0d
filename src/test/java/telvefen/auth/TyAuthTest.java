/*
 * Runs TyAuth's gateway calls against a GatewayStandIn object on port 18443, with Robolectric
 * shadows reporting a connected WiFi and a DHCP gateway before each test. The await helper makes
 * every call blocking, so steps run strictly in sequence, and any tywgError fails the test unless
 * the test catches it. One test checks the bound set after bind and unbind; the other two check a
 * second login after the app key changes, and a login with an empty token.
 */
package telvefen.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.GatewayStandIn;

/** The add-gateway calls of the gateway SDK, in the order the guide page makes them. */
@RunWith(RobolectricTestRunner.class)
public class TyAuthTest {
    private static final String MAC = "A1B2C3D4E5F6";
    private GatewayStandIn standIn;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // A new GatewayStandIn is made for each test and stopped in tearDown, so no bound MAC
        // carries over between tests.
        standIn = new GatewayStandIn(MAC, 18443).start();
        context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1 in DhcpInfo's byte order
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
    }

    @After
    public void tearDown() throws Exception {
        standIn.stop();
    }

    /**
     * Returns the data from tywgSuccess; tywgError becomes an AssertionError whose message starts
     * with the numeric code, which get wraps in ExecutionException, and no answer in 20 seconds
     * throws TimeoutException.
     */
    private static String await(java.util.function.Consumer<TywgCallback> call) throws Exception {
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
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void loginBindListAndUnbindTheGateway() throws Exception {
        TyAuth auth = TyAuth.getInstance();
        await(cb -> auth.loginTywg(context, "user-token", cb));
        await(cb -> auth.bindTywg(context, cb));
        // bound() is read right after bind's callback, so the record must already exist when
        // tywgSuccess runs.
        assertTrue(standIn.bound().contains(MAC));

        String info = await(cb -> auth.getInfoTywg(context, cb));
        assertTrue(info, info.contains(MAC));

        await(cb -> auth.unbindTywg(context, MAC, cb));
        // Only one MAC was bound in this test, so unbinding it leaves the set empty.
        assertEquals(0, standIn.bound().size());
    }

    @Test
    public void theAppKeyIsCheckedOnceNotAtEachLogin() throws Exception {
        TyAuth auth = TyAuth.getInstance();
        await(cb -> auth.loginTywg(context, "user-token", cb));
        // The second login succeeding with a changed appKey is what shows the key is not checked
        // again; await would throw if it were.
        standIn.appKey = "another-app";
        await(cb -> auth.loginTywg(context, "user-token", cb));
    }

    @Test
    public void refusedLoginReportsAnError() throws Exception {
        try {
            // An empty token must end in tywgError; reaching the next line means the login
            // succeeded instead.
            await(cb -> TyAuth.getInstance().loginTywg(context, "", cb));
            throw new IllegalStateException("login without a token succeeded");
        } catch (java.util.concurrent.ExecutionException e) {
            // The cause is await's AssertionError with the message "code msg", so this checks that
            // the error code was 666004.
            assertTrue(e.getCause().getMessage().startsWith("666004"));
        }
    }
}
