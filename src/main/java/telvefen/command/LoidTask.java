/*
 * Reads the gateway's LOID, stores it on the shared GatewayConfig.gatewayInfo and returns the
 * parsed LoidDT to the caller. run posts the GET_HG_LOID command to the direct send URL whatever
 * selectedIndex holds. The listener checks the outer Result, unwraps the inner payload with
 * StringUtils.getReturnParameter, then checks its Status.
 */
package telvefen.command;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

import telvefen.auth.HttpCallback;
import telvefen.auth.TyHttpListener;
import telvefen.model.LoidDT;
import telvefen.net.ApiConfig;
import telvefen.net.GatewayConfig;
import telvefen.net.HttpClient;
import telvefen.util.Logger;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;

public class LoidTask implements Runnable {
    private Context context;
    private HttpCallback<LoidDT> callback;
    private String appId;

    public LoidTask(Context context, String appId, HttpCallback<LoidDT> callback) {
        this.context = context;
        this.callback = callback;
        this.appId = appId;
    }

    @Override
    public void run() {
        String paramsAllParams = SdkHelper.buildCmdJson("GET_HG_LOID", callback);
        Logger.debug("params = " + paramsAllParams);
        String url = ApiConfig.sendPost(context, appId);
        HttpClient.getInstance().postJsonDefault(context, url, paramsAllParams, new TyHttpListener() {
            @Override
            public void httpResult(int result, String resultInfo) {
                Logger.debug("result = " + result + " data = " + resultInfo);
                if (result == 0) {
                    try {
                        JSONObject jsonXml = new JSONObject(resultInfo);
                        if (jsonXml.has("Result")) {
                            int res = jsonXml.getInt("Result");
                            if (res == 0) {
                                final String XML = StringUtils.getReturnParameter(resultInfo);
                                Gson gson = new Gson();
                                LoidDT loiddt = gson.fromJson(XML, LoidDT.class);
                                if (loiddt.Status != null && loiddt.Status.equals("0")) {
                                    // This expects gatewayInfo to have been set by
                                    // GatewayListTask. If it is null, the exception reaches the
                                    // outer catch and is reported as 666022. The LOID is stored
                                    // before the caller is notified.
                                    GatewayConfig.gatewayInfo.LOID = loiddt.LOID;
                                    // An exception thrown by the caller's tywgSuccess is caught
                                    // here and reported as 666023. The caller can therefore get an
                                    // error after its success handler has started.
                                    try {
                                        callback.tywgSuccess(loiddt);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.tywgError(666023, e.toString());
                                    }
                                } else {
                                    // A null Status or any value other than "0" ends as 666003,
                                    // and the shared LOID is left unchanged.
                                    callback.tywgError(666003,"网关返回数据失败");
                                }
                            } else {
                                // A non-zero Result is mapped by SdkHelper.reportErrorCode; a
                                // missing Result or unparsable JSON ends as 666022.
                                SdkHelper.reportErrorCode(res, callback);
                            }
                        } else {
                            callback.tywgError(666022,"数据解析异常");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.tywgError(666022,"数据解析异常");
                    }
                } else if (result == 10001) {
                    callback.tywgError(666024,resultInfo);
                } else if (result == 10000) {
                    callback.tywgError(666020,"网络异常");
                } else {
                    callback.tywgError(666021,"请求超时");
                }
            }
        });
    }
}
