/*
 * Fetches the menus allowed for this token, stores two feature flags in PrefStore, then returns
 * the parsed MenuDT. run sends a form POST with the token and client id to
 * ApiConfig.checkPermissionUrl, with a fresh request id in the query. It logs the parameters
 * without the token. The speed-test flag also depends on GatewayConfig.gatewayInfo, so this task
 * reads state that GatewayListTask set.
 */
package telvefen.command;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

import telvefen.auth.HttpCallback;
import telvefen.auth.TyAuth;
import telvefen.auth.TyHttpListener;
import telvefen.model.MenuDT;
import telvefen.net.ApiConfig;
import telvefen.net.GatewayConfig;
import telvefen.net.HttpClient;
import telvefen.util.GsonHolder;
import telvefen.util.Logger;
import telvefen.util.PrefStore;
import telvefen.util.SdkHelper;

public class MenuTask implements Runnable {
    private Context context;
    private HttpCallback<MenuDT> callback;
    private String appId;

    public MenuTask(Context context, String appId, HttpCallback<MenuDT> callback) {
        this.context = context;
        this.callback = callback;
        this.appId = appId;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", TyAuth.getInstance().getToken(context));
        params.put("clientId", "YOUR_CLIENT_ID");
        // the token is left out of the log
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("token");
        Logger.debug("params = " + loggedParams);
        String url = ApiConfig.checkPermissionUrl + "?NEWID=" + SdkHelper.generateRequestId(context);
        HttpClient.getInstance().postForm(context, url, params, new TyHttpListener() {
            @Override
            public void httpResult(int result, String resultInfo) {
                Logger.debug("result = " + result + " data = " + resultInfo);
                if (result == 0) {
                    try {
                        JSONObject jsonResult = new JSONObject(resultInfo);
                        if (jsonResult.has("result")) {
                            int resCode = jsonResult.getInt("result");
                            if (resCode == 0) {
                                // Both flags start false. When the menu list is null or empty they
                                // are stored as 0, which replaces any earlier value.
                                boolean hasZuWang = false;
                                boolean hasCeSu = false;
                                MenuDT menuDt = GsonHolder.getGson().fromJson(resultInfo, MenuDT.class);
                                if (menuDt.menus != null && menuDt.menus.size() > 0) {
                                    for (int i = 0; i < menuDt.menus.size(); i++) {
                                        // Titles are compared exactly; a repeated title only sets
                                        // the same flag again.
                                        if ("智能组网".equals(menuDt.menus.get(i).menuTitle)) {
                                            hasZuWang = true;
                                        }
                                        if ("一键测速".equals(menuDt.menus.get(i).menuTitle)) {
                                            // The speed-test menu counts only if the current
                                            // gateway has a non-empty DownloadURL. If this title
                                            // is present while gatewayInfo is null, the exception
                                            // is caught below and the whole reply is reported as
                                            // 666022.
                                            if (!TextUtils.isEmpty(GatewayConfig.gatewayInfo.DownloadURL)) {
                                                hasCeSu = true;
                                            }

                                        }
                                    }
                                }
                                // The flags are stored as 1 or 0 before the callback, so PrefStore
                                // holds them even if the caller's handler then fails.
                                PrefStore.getInstance(context).putInt("hasZuWang", hasZuWang ? 1 : 0);
                                PrefStore.getInstance(context).putInt("hasCeSu", hasCeSu ? 1 : 0);
                                // An exception from the caller's tywgSuccess is reported back as
                                // 666023.
                                try {
                                    callback.tywgSuccess(menuDt);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.tywgError(666023, e.toString());
                                }

                            } else {
                                // A non-zero "result" is mapped by SdkHelper.reportErrorCode; a
                                // missing "result" ends as 666022.
                                SdkHelper.reportErrorCode(resCode, callback);
                            }
                        } else {
                            callback.tywgError(666022, "数据解析异常");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.tywgError(666022, "数据解析异常");
                    }

                } else if (result == 10001) {
                    callback.tywgError(666024, resultInfo);
                } else if (result == 10000) {
                    callback.tywgError(666020, "网络异常");
                } else {
                    callback.tywgError(666021, "请求超时");
                }
            }
        });
    }
}
