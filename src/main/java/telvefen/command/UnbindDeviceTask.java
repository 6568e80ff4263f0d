/*
 * Removes the binding between the current account and a gateway with a GET request to
 * ApiConfig.unbindUrl. The request is built from the stored token, the MAC, an empty LOID and a
 * request id from SdkHelper. The listener first maps the HttpClient transport code, then parses
 * the body and delivers either a fixed success message or a mapped error to the TywgCallback.
 */
package telvefen.command;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

import telvefen.auth.TyAuth;
import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.net.ApiConfig;
import telvefen.net.HttpClient;
import telvefen.util.SdkHelper;
import telvefen.util.Logger;

/**
 * Sends an unbind request for one gateway MAC. Only Result 0 is success, and every other code goes
 * to SdkHelper.reportErrorCode.
 */
public class UnbindDeviceTask implements Runnable {

    private Context context;

    private String mac;

    private TywgCallback callback;

    public UnbindDeviceTask(Context context, String mac, TywgCallback callback) {
        this.context = context;
        this.callback=callback;
        this.mac=mac;
    }

    @Override
    public void run() {

        HashMap<String, String> params = new HashMap<String, String>();
        // The token is fetched when run executes, not when the task is constructed.
        params.put("token",TyAuth.getInstance().getToken(context));
        params.put("MAC", mac);
        params.put("LOID", "");
        params.put("NEWID", SdkHelper.generateRequestId(context));

        // 日志中隐藏 token
        HashMap<String, String> logParams = new HashMap<String, String>(params);
        // Only the copy gets the mask, so the request still carries the real token.
        logParams.put("token", "***");
        Logger.log("params = " + logParams);
        HttpClient.getInstance().getRequest(context, ApiConfig.unbindUrl, params, new TyHttpListener() {
            @Override
            public void httpResult(int responseCode, String result) {
                Logger.log("result = " + responseCode + " data = " + result);
                if (responseCode == 0) {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        if (jobj.has("Result")) {
                            int resultNum = jobj.getInt("Result");
                            if (resultNum == 0) {
                                try {
                                    // If the caller's handler throws, an error call with 666023
                                    // and the exception text follows on the same callback.
                                    callback.tywgSuccess("解绑成功");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.tywgError(666023, e.toString());
                                }
                            }else {
                                SdkHelper.reportErrorCode(resultNum,callback);
                            }

                        } else {
                            // A JSON body without a Result field is treated like unparseable text
                            // and reported as 666022.
                            callback.tywgError(666022, "数据解析异常");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.tywgError(666022, "数据解析异常");
                    }
                } else if(responseCode == 10001){
                    // For transport code 10001 the raw result text becomes the error message, so
                    // the caller sees whatever HttpClient supplied.
                    callback.tywgError(666024, result);
                }else if(responseCode == 10000){
                    callback.tywgError(666020, "网络异常");
                }else{
                    callback.tywgError(666021, "请求超时");
                }
            }
        });
    }

}
