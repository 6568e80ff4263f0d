/*
 * Asks the gateway for its service information with the GET_SERVICE command and hands the parsed
 * GetServiceResDT to the caller. run posts to the direct send URL. The listener checks the outer
 * Result, unwraps the inner payload with StringUtils.getReturnParameter, then checks that
 * payload's Status. Unlike LoidTask and VersionTask, it reads and writes no GatewayConfig or
 * PrefStore state.
 */
package telvefen.command;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

import telvefen.auth.HttpCallback;
import telvefen.auth.TyHttpListener;
import telvefen.model.GetServiceResDT;
import telvefen.net.ApiConfig;
import telvefen.net.HttpClient;
import telvefen.util.Logger;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;

public class ServiceTask implements Runnable {
    private Context context;
    private HttpCallback<GetServiceResDT> callback;
    private String appId;

    public ServiceTask(Context context, String appId, HttpCallback<GetServiceResDT> callback) {
        this.context = context;
        this.callback = callback;
        this.appId = appId;
    }

    @Override
    public void run() {
        String paramsAllParams = SdkHelper.buildCmdJson("GET_SERVICE", callback);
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
                                // The outer JSON carries only the Result code; the gateway's own
                                // answer is the inner payload, parsed with a new Gson instance.
                                final String XML = StringUtils.getReturnParameter(resultInfo);
                                Gson gson = new Gson();
                                GetServiceResDT serviceResDT = gson.fromJson(XML, GetServiceResDT.class);
                                // Only Status "0" counts as success; null or any other value ends
                                // as 666003.
                                if (serviceResDT.Status != null && serviceResDT.Status.equals("0")) {
                                    // An exception thrown by the caller's success handler is
                                    // caught and reported as 666023.
                                    try {
                                        callback.tywgSuccess(serviceResDT);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.tywgError(666023, e.toString());
                                    }
                                } else {
                                    callback.tywgError(666003,"网关返回数据失败");
                                }
                            } else {
                                // Non-zero Result values are translated by
                                // SdkHelper.reportErrorCode. A reply without Result, or one that
                                // fails to parse, ends as 666022.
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
                    // Transport results: 10001 forwards the body as 666024, 10000 gives 666020,
                    // and anything else gives 666021.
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
