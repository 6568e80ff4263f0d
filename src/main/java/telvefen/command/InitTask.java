/*
 * Verifies this app's key with the server and records a successful check in PrefsStore. run posts
 * a JSON body holding only the package name to ApiConfig.appKeyUrl, with a fresh request id in the
 * query. The listener compares the key in the reply with HttpClient.appKey. The "tywginit" flag is
 * set only when the two keys match. Every outcome is reported through reportError or a
 * null-checked success call, so a null callback is tolerated.
 */
package telvefen.command;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.net.ApiConfig;
import telvefen.net.HttpClient;
import telvefen.util.Logger;
import telvefen.util.PrefsStore;
import telvefen.util.SdkHelper;

public class InitTask implements Runnable {
    private Context context;
    private TywgCallback callback;

    public InitTask(Context context, TywgCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Drops the report silently when no callback was supplied.
     */
    private void reportError(int code, String msg) {
        if (callback != null) {
            callback.tywgError(code, msg);
        }
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        // A failure to add the field is only printed, and the request is still sent with whatever
        // params holds.
        try {
            params.put("SDK", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = params.toString();
        Logger.debug("params = " + str);
        String url = ApiConfig.appKeyUrl + "?NEWID=" + SdkHelper.generateRequestId(context);
        HttpClient.getInstance().postJsonDefault(context, url, str, new TyHttpListener() {
            @Override
            public void httpResult(int result, String resultInfo) {
                Logger.debug("result = " + result + " data = " + resultInfo);
                if (result == 0) {
                    try {
                        JSONObject jsonResult = new JSONObject(resultInfo);
                        if (jsonResult.has("result")) {
                            int resCode = jsonResult.getInt("result");
                            if (resCode == 0) {
                                // optString does not throw when "data" is absent, so the
                                // comparison below decides the outcome.
                                String appKey = jsonResult.optString("data");
                                // the key returned by the server must match the configured app key
                                if (HttpClient.appKey.equals(appKey)) {
                                    PrefsStore ps = PrefsStore.getInstance(context);
                                    ps.putBoolean2("tywginit", true);
                                    if (callback != null) {
                                        callback.tywgSuccess("初始化成功");
                                    }
                                } else {
                                    reportError(666100, "meta-data TYWG_APPKEY is invalid");
                                    Logger.debug("meta-data TYWG_APPKEY is invalid");
                                }
                            } else {
                                // The server refused the app key.
                                reportError(666100, "meta-data TYWG_APPKEY is invalid");
                            }

                        } else {
                            // A reply with no "result" field is passed through unchanged as the
                            // message of a 666022 error.
                            reportError(666022, resultInfo);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Malformed JSON or a non-integer "result" ends here as 666022.
                        reportError(666022,"数据解析异常");
                    }

                } else if (result == 10001) {
                    // Transport results follow the same mapping as the other tasks: 10001 forwards
                    // the body as 666024, 10000 becomes 666020, and any other value becomes
                    // 666021.
                    reportError(666024,resultInfo);

                } else if (result == 10000) {
                    reportError(666020,"网络异常");

                } else {
                    reportError(666021,"请求超时");

                }
            }
        });
    }
}
