// Stand-in for the telecom account sign-in SDK (cn.com.chinatelecom.account.lib.auth.CtAuth): no sign-in
// page and no traffic; it answers as a user who signs in, with a fresh access token, later on the main
// thread as the SDK's page would.
package cn.com.chinatelecom.account.lib.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.chinatelecom.account.lib.model.AuthResultModel;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CtAuth {
    /** 30 days, in seconds. */
    private static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60;
    private static CtAuth instance;

    public static synchronized CtAuth getInstance() {
        if (instance == null) {
            instance = new CtAuth();
        }
        return instance;
    }

    public void init(Context context, String appId, String appSecret) {
    }

    public void openAuthActivity(Context context, String scope, List<String> hiddenItems, Map<String, String> viewParams,
                                 final AuthResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AuthResultModel result = new AuthResultModel();
                result.accessToken = UUID.randomUUID().toString().replace("-", "");
                result.atExpiresIn = TOKEN_LIFETIME;
                listener.onSuccess(result);
            }
        });
    }
}
