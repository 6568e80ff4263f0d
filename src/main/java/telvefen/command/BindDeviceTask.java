/*
 * Binds one gateway MAC to the current account by sending a GET request built from the stored
 * token and the MAC, then turns the server's answer into calls on the TywgCallback. run builds the
 * parameter map, logs a masked copy, and hands the map to HttpClient. The anonymous listener first
 * maps the transport code and, only on code 0, parses the JSON body and maps its Result field.
 * Unlike the other command tasks here, Result 1 also counts as success, and each known negative
 * code is translated in this class instead of by SdkHelper.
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

public class BindDeviceTask implements Runnable {

    private Context context;

    private String mac;

    private TywgCallback callback;

    /**
     * Stores the references only; no request starts until run is called.
     */
    public BindDeviceTask(Context context, TywgCallback callback,String mac) {
        this.context = context;
        this.callback=callback;
        this.mac=mac;
    }

    @Override
    public void run() {

        HashMap<String, String> params = new HashMap<String, String>();
        // The token is read when run executes, not when the task is built, so the token current at
        // that moment is the one sent.
        params.put("token",TyAuth.getInstance().getToken(context));
        params.put("MAC", mac);
        // LOID and the location fields go out as empty strings; only token, MAC and the generated
        // request id carry real values.
        params.put("LOID", "");
        params.put("MD5","");
        params.put("card","");
        params.put("locate","");
        params.put("latitude","");
        params.put("lontitude","");
        params.put("NEWID", SdkHelper.generateRequestId(context));

        // 日志中隐藏 token
        HashMap<String, String> logParams = new HashMap<String, String>(params);
        // The mask is written into a copy, so the map actually sent still holds the real token;
        // writing "***" into params itself would send the mask instead.
        logParams.put("token", "***");
        Logger.log("params = " + logParams);
        HttpClient.getInstance().getRequest(context, ApiConfig.bindUrl, params, new TyHttpListener() {
            @Override
            public void httpResult(int responseCode, String result) {
                Logger.log("result = " + responseCode + " data = " + result);
                // Transport codes are checked first: 0 means a body arrived, 10001 forwards the
                // body text as the message under 666024, 10000 reports 666020, and any other code
                // is treated as a timeout, 666021.
                if (responseCode == 0) {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        if (jobj.has("Result")) {
                            int resultNum = jobj.getInt("Result");
                            // Result 0 and 1 both count as bound, so a body of {"Result":1} still
                            // yields the success string.
                            if (resultNum == 0 || resultNum == 1) {
                                try {

                                    // If the caller's success handler throws, the catch below
                                    // sends 666023 with the exception text to the same callback,
                                    // so a caller can see a success call followed by an error
                                    // call.
                                    callback.tywgSuccess("绑定成功");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.tywgError(666023, e.toString());
                                }
                            } else if (resultNum == -2) {
                                //token 失效
                                callback.tywgError(-2, "token 失效");
                            } else if (resultNum == -1000) {
                                //token 失效
                                callback.tywgError(-1000, "token 失效");
                            } else if (resultNum == -1) {
                                //认证失败
                                callback.tywgError(-1, "认证失败");
                            } else if (resultNum == -3) {
                                //设备不存在
                                callback.tywgError(-3, "设备不存在");
                            } else if (resultNum == -4) {
                                //网关不在线
                                callback.tywgError(-4, "网关不在线");
                            } else if (resultNum == -5) {
                                //平台服务器忙
                                callback.tywgError(-5, "平台服务器忙");
                            } else if (resultNum == -17) {
                                //网关请求超时
                                callback.tywgError(-17, "网关请求超时");
                            } else if (resultNum == -18) {
                                //当前网关已被账号绑定
                                String user = jobj.optString("userAcct", "");
                                // For -18 the message names the account taken from userAcct; when
                                // that field is absent optString gives an empty string, and the
                                // text has nothing between its two phrases.
                                callback.tywgError(-18, "当前网关已被账号" + user + "绑定。");
                            } else if (resultNum == -23) {
                                //设备未注册到分发平台
                                callback.tywgError(-23, "设备未注册到分发平台");
                            } else if (resultNum == -1002) {
                                //网关未连接到插件中心
                                callback.tywgError(-1002, "网关未连接到插件中心");
                            }else{
                                // Codes not listed above end here rather than going to
                                // SdkHelper.reportErrorCode.
                                callback.tywgError(666023, "未知错误");
                            }

                        } else {
                            // A body that parses but has no Result field is reported the same way
                            // as a parse failure, 666022.
                            callback.tywgError(666022, "数据解析异常");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in the try lands here as 666022, including a non-numeric
                        // Result or an exception thrown from the callback's own tywgError inside
                        // the branches above.
                        callback.tywgError(666022, "数据解析异常");
                    }
                } else if(responseCode == 10001){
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
