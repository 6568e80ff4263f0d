/*
 * Entry screen for the device SDK. On creation it initialises the SDK with the app key, starts
 * DeviceService with the "open_service" action, then looks for an access token stored for the
 * current user. When a token is found, it is registered with AuthorizeManager and a follow-up
 * screen opens. Otherwise the SDK authorization flow runs, and its callback sends an asynchronous
 * OkHttp GET to redirectUri carrying the code, state and user id. Each of the three buttons
 * repeats the same check before opening its own screen, and isAuthorize fills the shared
 * accessToken field, so it must run before any registerAccessToken call.
 */
package com.zalvafen.smarthome.ui.sdkjd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jd.smartcloudmobilesdk.authorize.AuthorizeCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.devicecontrol.DeviceService;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.ui.sdkjd.config.ConfigNetActivity;
import com.zalvafen.smarthome.ui.sdkjd.control.DeviceListActivity;

import com.zalvafen.smarthome.ui.sdkjd.test.GsonUtils;
import com.zalvafen.smarthome.ui.sdkjd.test.JdAccessResponseBean;
import com.zalvafen.smarthome.utils.sdn.MD5DigestUtil;
import com.zalvafen.smarthome.ui.sdkjd.utils.SpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AccessActivity extends BaseActivity implements View.OnClickListener {
    public static final String appKey = "YOUR_JD_APP_KEY";
    private String userName = "";
    private String accessToken = "";
    private String uidStr = "";

    private static final String redirectUri = "https://api.example:11086/newapi/jd/getAccessToken";
    /**
     * Sent with the authorization request and handed back in the callback, where it is echoed into
     * the token URL.
     */
    private static final String state = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdsdk_activity_main);
        findViewById(R.id.iv_left).setVisibility(View.GONE);
        findViewById(R.id.tv_config).setOnClickListener(this);
        findViewById(R.id.tv_control).setOnClickListener(this);
        findViewById(R.id.tv_othertest).setOnClickListener(this);

        JDSmartSDK.getInstance().init(mContext, appKey);
        initService();
        initJDToken();
    }

    private void initJDToken (){
            if(isAuthorize()){
                //向京东注册已存在的token并跳转
                AuthorizeManager.getInstance().registerAccessToken(accessToken);
                startActivity(ConfigNetActivity.class);
            }else {
                //获取新的token
                authorize();
            }
    }
    @Override
    public void onClick(View view) {
        // All three buttons share one pattern: a stored token is re-registered before navigating,
        // and without one the click starts authorization instead of opening the screen.
        switch (view.getId()) {
            case R.id.tv_config:
                if(isAuthorize()){
                    AuthorizeManager.getInstance().registerAccessToken(accessToken);
                    startActivity(ConfigNetActivity.class);
                }else {
                    authorize();
                }
                break;
            case R.id.tv_control:
                if (isAuthorize()){
                    AuthorizeManager.getInstance().registerAccessToken(accessToken);
                    startActivity(DeviceListActivity.class);
                }else {
                    authorize();
                }
                break;
            case R.id.tv_othertest:
                if (isAuthorize()){
                    AuthorizeManager.getInstance().registerAccessToken(accessToken);
                    startActivity(TYtest.class);
                }else {
                    authorize();
                }
                break;
        }
    }

    private void initService() {
        Intent intent = new Intent(this, DeviceService.class);
        intent.setAction("open_service");
        startService(intent);
    }

    private boolean isAuthorize() {
        // The storage key is the MD5 of the app key concatenated with the user id. For a user id
        // of 42 it is MD5(appKey + "42"), so each app key and user pair reads its own
        // "access_token" entry, defaulting to an empty string.
        String userAndPws = MD5DigestUtil.getMD5String(appKey + CommandConstant.user.getUserId());
        accessToken = SpUtils.getFromLocal(mContext, userAndPws, "access_token", "");
        // An empty or missing token counts as not authorized, but the field has already been
        // overwritten with it.
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        }
        return true;
    }

    private void authorize() {
        AuthorizeManager.getInstance().authorize(appKey, redirectUri, state, new AuthorizeCallback() {
            @Override
            public void onResponse(String code, String state) {
                Log.e(TAG,"authorize state = "+state);
                StringBuilder sb = new StringBuilder();
                // With code "abc", state "0" and user id 42, the result is redirectUri followed by
                // ?code=abc&state=0&uid=42&flag=2.
                sb.append(redirectUri)
                        .append("?code=").append(code)
                        .append("&state=").append(state)
                        .append("&uid=").append(CommandConstant.user.getUserId())
                        .append("&flag=2");
                final String url = sb.toString();
                Log.e("OkHttp",redirectUri);
                getAccesstoken(url);
            }
        });
    }

    private void getAccesstoken(String url) {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).get().build();
        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, not the UI
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("OkHttp","faile");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, and string() consumes it fully.
                final String json = response.body().string().toString();
                Log.e("OkHttp","access token response received");
                try {
                    // Any parsing exception is caught here so it cannot escape the network
                    // callback.
                    GsonUtils.parseData(json,JdAccessResponseBean.class);
                } catch (Exception e) {
                }

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
