/*
 * Reads the list of LAN devices from the gateway, turns it into ClientItemDT entries and hands
 * them to TyAuth.getBlackListTywg, which then takes over the callback. The endpoint depends on
 * GatewayConfig.selectedIndex, which GatewayListTask sets and VersionTask may raise. The reply is
 * a JSON wrapper with a Result field. Its inner payload is taken out with
 * StringUtils.getReturnParameter and holds a Status and an Info string. Info is made of
 * '/'-separated entries, each with ':'-separated fields.
 */
package telvefen.command;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

import telvefen.auth.TyAuth;
import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.model.CMDLanDT;
import telvefen.model.ClientItemDT;
import telvefen.net.ApiConfig;
import telvefen.net.GatewayConfig;
import telvefen.net.HttpClient;
import telvefen.util.Logger;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;

public class LanNetInfoTask implements Runnable {
    private Context context;
    private TywgCallback callback;
    private String appId;
    /**
     * This is a field, so entries added by an earlier run of the same instance are still in it on
     * the next run.
     */
    private ArrayList<ClientItemDT> clientItems = new ArrayList<>();

    public LanNetInfoTask(Context context, String appId, TywgCallback callback) {
        this.context = context;
        this.callback = callback;
        this.appId = appId;
    }

    @Override
    public void run() {
        String paramsAllParams = SdkHelper.buildCmdJson("GET_LAN_NET_INFO", callback);
        Logger.debug("params = " + paramsAllParams);
        String url;
        // Index 2 (platform CTWRT) or 3 (API version 1 or above) uses the direct send URL. Index 1
        // or below uses the plugin URL with fixed arguments 1 and "1".
        if (GatewayConfig.selectedIndex > 1) {
            url = ApiConfig.sendPost(context, appId);
        } else {
            url = ApiConfig.sendPluginPost(context, appId, 1, "1");
        }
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
                                CMDLanDT ldt = gson.fromJson(XML, CMDLanDT.class);
                                // A null Status or any value other than "0" is reported as 666003,
                                // and the blacklist step is skipped.
                                if (ldt.Status != null && ldt.Status.equals("0")) {
                                    String str = ldt.Info;
                                    String deal = "";
                                    // An empty Info skips parsing, so an empty list is still
                                    // forwarded below.
                                    if (!str.equals("")) {
                                        // This device name contains '/', the entry separator, so
                                        // it is shortened first. Otherwise the text before the
                                        // slash would be dropped as a short entry, and the name
                                        // would be read as the text after it.
                                        if (str.indexOf("华为荣耀6/6Plus") != -1) {
                                            Logger.info("zn", str);
                                            str = str.replace("华为荣耀6/6Plus", "华为荣耀6");
                                            deal = str.trim();
                                        } else {
                                            deal = str.trim();
                                        }
                                        // Each entry needs at least nine ':' fields; shorter
                                        // entries are skipped without any error.
                                        String[] tagStr = deal.split("/");
                                        for (int i = 0; i < tagStr.length; i++) {
                                            String[] temp = tagStr[i].trim().split(":");
                                            int length = temp.length;
                                            Logger.info("tags", "----------" + tagStr[i]);
                                            ClientItemDT item = null;
                                            if (length >= 9) {
                                                try {
                                                    String name = "";
                                                    // The last eight fields are fixed and everything
                                                    // before them is the name. For "a:b:1:2:3:4:5:6:7:8"
                                                    // (10 parts) the loop joins temp[0] and temp[1] into
                                                    // "a:b", and temp[2] to temp[9] fill the other
                                                    // fields.
                                                    if (length > 9) {
                                                        // the device name may itself contain ':', so rejoin the leading parts
                                                        StringBuffer sb = new StringBuffer();
                                                        for (int j = 0; j < (length - 8); j++) {
                                                            sb.append(temp[j]);
                                                            sb.append(":");
                                                        }
                                                        // Removes the colon appended after the last name
                                                        // part.
                                                        sb.deleteCharAt(sb.length() - 1);
                                                        name = sb.toString();
                                                    } else {
                                                        // With exactly nine parts the name is temp[0].
                                                        name = temp[length - 9];
                                                    }
                                                    Logger.debug("tags", "============dev=name==" + name);
                                                    // The last two constructor arguments are the fixed
                                                    // values "1" and "2" for every entry.
                                                    item = new ClientItemDT(name, temp[length - 8], temp[length - 7],
                                                            temp[length - 6], temp[length - 5], temp[length - 4],
                                                            temp[length - 3], temp[length - 2], temp[length - 1], "1", "2");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                clientItems.add(item);
                                            }
                                        }
                                    }
                                    // Runs whenever Status is "0", with whatever entries were
                                    // parsed. This task makes no further callback after this call.
                                    TyAuth.getInstance().getBlackListTywg(context, appId, clientItems, callback);
                                } else {
                                    callback.tywgError(666003,"网关返回数据失败");
                                }
                            } else {
                                // Non-zero gateway Result codes are translated by
                                // SdkHelper.reportErrorCode; a reply without Result ends as
                                // 666022.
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
