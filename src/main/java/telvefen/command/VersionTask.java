/*
 * Reads the gateway's API version and raises GatewayConfig.selectedIndex to 3 when the major part
 * is 1 or more, which makes LanNetInfoTask use the direct send URL. run posts the GET_VERSION
 * command and unwraps the inner payload. After a Status of "0", it saves selectedIndex to
 * PrefStore under "APIVer", whether or not the index changed. The caller receives the DTO's
 * toString, not the object.
 */
package telvefen.command;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.model.VersionDT;
import telvefen.net.ApiConfig;
import telvefen.net.GatewayConfig;
import telvefen.net.HttpClient;
import telvefen.util.Logger;
import telvefen.util.PrefStore;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;

public class VersionTask implements Runnable {
    private Context context;
    private TywgCallback callback;
    private String appId;

    public VersionTask(Context context, String appId, TywgCallback callback) {
        this.context = context;
        this.callback = callback;
        this.appId = appId;
    }

    @Override
    public void run() {
        String paramsAllParams = SdkHelper.buildCmdJson("GET_VERSION", callback);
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
                                VersionDT versionDT = gson.fromJson(XML, VersionDT.class);
                                // A null Status or any value other than "0" ends as 666003, and
                                // nothing is stored.
                                if (versionDT.Status != null && versionDT.Status.equals("0")) {
                                    Logger.debug("version = " + versionDT.APIVersion);
                                    // A null or empty APIVersion skips the check, but the current
                                    // index is still stored below.
                                    if (!TextUtils.isEmpty(versionDT.APIVersion)) {
                                        // Only the part before the first dot is parsed: "1.2"
                                        // gives 1.0 and sets index 3, "0.9" gives 0.0 and leaves
                                        // the index as it was, and "2" has no dot so it is parsed
                                        // whole.
                                        int dot = versionDT.APIVersion.indexOf(".");
                                        double temp = StringUtils.parseDoubleSafe(dot < 0 ? versionDT.APIVersion : versionDT.APIVersion.substring(0, dot));
                                        Logger.debug("version3 = " + temp);
                                        // This code only raises the index; a version below 1 keeps
                                        // the 1 or 2 that GatewayListTask set.
                                        if (temp >= 1) {
                                            GatewayConfig.selectedIndex = 3;
                                        }
                                    }
                                    // Stored after the check, so a later read of "APIVer" returns
                                    // 3 once a gateway has reported version 1 or higher.
                                    PrefStore.getInstance(context).putInt("APIVer", GatewayConfig.selectedIndex);
                                    Logger.debug("TyContent.Version = " + GatewayConfig.selectedIndex);
                                    // An exception from the caller's handler is reported as
                                    // 666023.
                                    try {
                                        callback.tywgSuccess(versionDT.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.tywgError(666023, e.toString());
                                    }
                                } else {
                                    callback.tywgError(666003,"网关返回数据失败");
                                }
                            } else {
                                // Non-zero Result values go through SdkHelper.reportErrorCode; a
                                // missing Result or unparsable reply ends as 666022.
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
