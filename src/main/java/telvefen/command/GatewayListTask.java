/*
 * Fetches the gateways bound to the current token and records the first one as shared state before
 * passing control to TyAuth.reverseTriggerTywg. run sends a GET query with the token, a fixed
 * deviceType and a fresh request id, logging it without the token. The listener sorts the reply
 * into error, empty or non-empty cases. In the non-empty case it writes GatewayConfig.gatewayInfo
 * and selectedIndex, which LanNetInfoTask, LoidTask, MenuTask and VersionTask later read or
 * change.
 */
package telvefen.command;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import telvefen.auth.TyAuth;
import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.model.GateWayInfoDT;
import telvefen.model.GateWayListDT;
import telvefen.net.ApiConfig;
import telvefen.net.GatewayConfig;
import telvefen.net.HttpClient;
import telvefen.util.GsonHolder;
import telvefen.util.Logger;
import telvefen.util.SdkHelper;

public class GatewayListTask implements Runnable {
    private Context context;
    private TywgCallback callback;

    public GatewayListTask(Context context, TywgCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", TyAuth.getInstance().getToken(context));
        params.put("deviceType", "0");
        params.put("NEWID", SdkHelper.generateRequestId(context));
        // the token is left out of the log
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("token");
        Logger.debug("params = " + loggedParams);
        HttpClient.getInstance().getRequest(context, ApiConfig.getBindUrl, params, new TyHttpListener() {
            @Override
            public void httpResult(int result, String resultInfo) {
                Logger.debug("result = " + result + " data = " + resultInfo);
                if (result == 0) {
                    try {
                        // The reply is parsed before the emptiness checks, so a parse exception
                        // goes to the catch below and is reported as 666023.
                        GateWayListDT gateWayListDT = GsonHolder.getGson().fromJson(resultInfo, GateWayListDT.class);
                        Logger.debug("------Result code---------" + (gateWayListDT == null ? null : gateWayListDT.Result));
                        ArrayList<GateWayInfoDT> list = gateWayListDT == null ? null : gateWayListDT.List;
                        // A blank or "{}" body, a null parse result, Result "-2" and a missing
                        // List all report -2 with the token message rather than a parse error.
                        if (TextUtils.isEmpty(resultInfo) ||
                                "{}".equals(resultInfo) ||
                                gateWayListDT == null ||
                                "-2".equals(gateWayListDT.Result)  ||
                                list == null) {
                            callback.tywgError(-2,"token 失效");
                        } else if (list.size() == 0) {
                            callback.tywgSuccess(resultInfo);
                        } else {
                            // Only the first gateway is used. "CTWRT" sets index 2 and Version
                            // "2"; any other PlatformID, null included, sets 1 and "1".
                            GatewayConfig.gatewayInfo = list.get(0);
                            if ("CTWRT".equals(GatewayConfig.gatewayInfo.PlatformID)) {
                                GatewayConfig.selectedIndex = 2;
                                GatewayConfig.gatewayInfo.Version = "2";
                            } else {
                                GatewayConfig.selectedIndex = 1;
                                GatewayConfig.gatewayInfo.Version = "1";
                            }
                            // This branch does not call the callback itself; it passes the
                            // callback on to reverseTriggerTywg.
                            TyAuth.getInstance().reverseTriggerTywg(context, callback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.tywgError(666023, e.toString());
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
