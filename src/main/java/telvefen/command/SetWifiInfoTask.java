/*
 * Sends a SET_WIFI_INFO command that sets one SSID's name, password, enable flag and power level
 * on the gateway, and reports the outcome through callback. ENCRYPT and Channel are always sent as
 * empty strings. The body is posted to the URL ApiConfig.sendPost derives from gatewayIp. The
 * reply is checked in three steps: transport result, outer Result code, then the Status in the
 * return parameter.
 */
package telvefen.command;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.model.CMDBaseDT;
import telvefen.net.ApiConfig;
import telvefen.net.HttpClient;
import telvefen.util.Logger;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;

public class SetWifiInfoTask implements Runnable {
    private Context context;
    private String gatewayIp;
    private String enable;
    private String powerLevel;
    private String ssidIndex;
    private String password;
    private String ssid;
    private TywgCallback callback;

    public SetWifiInfoTask(Context context, String gatewayIp, String ssidIndex, String ssid,
                           String password, String enable, String powerLevel, TywgCallback callback) {
        this.context = context;
        this.callback = callback;
        this.gatewayIp = gatewayIp;
        this.ssidIndex = ssidIndex;
        this.ssid = ssid;
        this.password = password;
        this.enable = enable;
        this.powerLevel = powerLevel;
    }

    @Override
    public void run() {

        JSONObject object = new JSONObject();
        try {
            object.put("CmdType", "SET_WIFI_INFO");
            object.put("SequenceId", StringUtils.randomSequence());
            object.put("SSIDIndex", ssidIndex);
            object.put("SSID", ssid);
            object.put("PWD", password);
            object.put("ENCRYPT", "");
            object.put("PowerLevel", powerLevel);
            object.put("Channel", "");
            object.put("Enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.tywgError(666004, "参数异常");
        }
        String params = object.toString();
        // 日志中隐藏密码
        String loggedParams = TextUtils.isEmpty(password) ? params : params.replace(JSONObject.quote(password), "\"***\"");
        Logger.log("params = " + loggedParams);

        String url = ApiConfig.sendPost(context, gatewayIp);
        HttpClient client = HttpClient.getInstance();
        // The unmasked params are what get posted; only the logged copy is masked.
        client.postJsonDefault(context, url, params, new TyHttpListener() {
            @Override
            public void httpResult(int result, String data) {
                Logger.log("result = " + result + " data = " + data);
                // Transport result 10001 forwards the reply text as the 666024 message, 10000 maps
                // to 666020 and any other non-zero code maps to 666021. A missing Result or a
                // reply that is not JSON gives 666022.
                if (result == 0) {
                    try {
                        JSONObject object = new JSONObject(data);
                        if (object.has("Result")) {
                            int code = object.getInt("Result");
                            if (code == 0) {
                                String returnParams = StringUtils.getReturnParameter(data);

                                CMDBaseDT cmdBaseDT = new Gson().fromJson(returnParams, CMDBaseDT.class);
                                if (cmdBaseDT.Status != null && cmdBaseDT.Status.equals("0")) {
                                    // If tywgSuccess throws, the callback then also receives
                                    // 666023 with the exception text.
                                    try {
                                        callback.tywgSuccess("设置成功");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        callback.tywgError(666023, e.toString());
                                    }
                                } else {
                                    callback.tywgError(666003, "网关返回数据失败");
                                }

                            } else {
                                SdkHelper.reportErrorCode(code, callback);
                            }
                        } else {
                            callback.tywgError(666022, "数据解析异常");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.tywgError(666022, "数据解析异常");
                    }
                } else if (result == 10001) {
                    callback.tywgError(666024, data);
                } else if (result == 10000) {
                    callback.tywgError(666020, "网络异常");
                } else {
                    callback.tywgError(666021, "请求超时");
                }
            }
        });
    }
}
