package com.zalvafen.smarthome.net;

import static org.junit.Assert.assertEquals;

import com.zalvafen.smarthome.AppDriver;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.base.MBaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import standin.BackendStandIn;

/** Replies reach onSuccess with their retCode, calls without a reply reach onFailure; the session token rides along. */
@RunWith(RobolectricTestRunner.class)
public class MHttpCallbackTest {
    private BackendStandIn backend;
    /**
     * Callback names in the order they arrive. The list is cleared before the last call, so only
     * that call's callbacks are compared.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = AppDriver.backend();
        // The user is cleared before each test, so the first device-list call carries no session.
        CommandConstant.user = null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The reply is read right after subscribe returns. The result is therefore non-null only if
     * onSuccess ran before subscribe returned, and null otherwise.
     */
    private <T extends MBaseResponse> T call(Observable<T> call) {
        final List<T> reply = new ArrayList<>();
        call.subscribe(new MHttpCallback<T>(RuntimeEnvironment.getApplication()) {
            public void onSuccess(T t) {
                reply.add(t);
                seen.add("success " + t.getRetCode());
            }

            public void onFailure(String msg) {
                seen.add("failure " + msg);
            }

            public void onFinish() {
                seen.add("finish");
            }

            public void onLaunch() {
                seen.add("launch");
            }
        });
        return reply.isEmpty() ? null : reply.get(0);
    }

    /**
     * Wraps a single key and value as the param map of a new BaseParams.
     */
    private static BaseParams params(String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        BaseParams params = new BaseParams();
        params.setParam(map);
        return params;
    }

    @Test
    public void repliesGoToSuccessAndMissingRepliesToFailure() {
        HttpService service = RetrofitManager.getInstance().createService();
        // With no user stored, the device list answers "000002".
        assertEquals("000002", call(service.esgaDevicesList(params("userId", "1"))).getRetCode());

        // The user comes from the login reply's data and is stored in CommandConstant.user. A call
        // that ended without a reply would return null here and throw on getData().
        CommandConstant.user = call(service.loginEsgaV2(params("accessToken", "telecom-token"))).getData().getUser();
        assertEquals("000000", call(service.esgaDevicesList(params("userId", "1"))).getRetCode());

        seen.clear();
        call(service.updateDeviceDetails(params("userId", "1")));
        // No success appears in the list, only launch, then onFailure with the network message,
        // then finish.
        assertEquals(List.of("launch", "failure 网络连接失败，请检查网络设置", "finish"), seen);
    }
}
