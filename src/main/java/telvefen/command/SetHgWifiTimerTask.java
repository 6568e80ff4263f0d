/*
 * Sends a SET_HG_WIFI_TIMER command that gives the gateway a daily window (ControlCycle DAY) from
 * startTime to endTime with the given enable flag, and reports the outcome through callback. run
 * builds the JSON body and posts it to the URL that ApiConfig.sendPost derives from gatewayIp. The
 * listener then turns the reply into a success or error call. A reply counts as success only when
 * the transport result is 0, the outer Result is 0 and the Status in the return parameter is "0".
 */
package telvefen.command;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.model.CMDBaseDT;
import telvefen.net.ApiConfig;
import telvefen.net.HttpClient;
import telvefen.util.GsonHolder;
import telvefen.util.Logger;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;

/**
 * 设置hg wifi 定时任务
 */
public class SetHgWifiTimerTask implements Runnable {
    private Context context;
    private String gatewayIp;
    /**
     * Chooses which SSID indexes the timer covers: 0 or less sends no SSIDIndexInfo, 1 sends index
     * 1 only, and 2 sends indexes 1 and 5; any other positive count is treated like 1.
     */
    private int ssidCount;
    private TywgCallback callback;
    private String startTime;
    private String endTime;
    private String enable;

    public SetHgWifiTimerTask(Context context,String gatewayIp, int ssidCount, String startTime, String endTime, String enable,TywgCallback callback) {
        this.context = context;
        this.callback = callback;
        this.gatewayIp = gatewayIp;
        this.ssidCount = ssidCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.enable = enable;
    }

    @Override
    public void run() {


        JSONObject object = new JSONObject();
        try {
            object.put("CmdType", "SET_HG_WIFI_TIMER");
            object.put("SequenceId", StringUtils.randomSequence());
            object.put("StartTime", startTime);
            object.put("EndTime", endTime);
            object.put("Enable", enable);
            object.put("ControlCycle", "DAY");

            if (ssidCount > 0) {
                JSONObject jsonObjectTemp = new JSONObject();
                jsonObjectTemp.put("SSIDIndex", "1");
                JSONArray array = new JSONArray();
                array.put(jsonObjectTemp);

                // Example: ssidCount 2 gives SSIDIndexInfo [{"SSIDIndex":"1"},{"SSIDIndex":"5"}],
                // while ssidCount 1 gives only the first entry.
                if (ssidCount == 2) {
                    JSONObject jsonObjectTemp5 = new JSONObject();
                    jsonObjectTemp5.put("SSIDIndex", "5");
                    array.put(jsonObjectTemp5);
                }
                object.put("SSIDIndexInfo", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.tywgError(666004, "参数异常");
        }
        String params = object.toString();
        Logger.log("params = " + params);

        String url = ApiConfig.sendPost(context, gatewayIp);
        HttpClient client = HttpClient.getInstance();

        client.postJsonDefault(context, url, params, new TyHttpListener() {
            @Override
            public void httpResult(int result, String data) {
                Logger.log("result = " + result + " data = " + data);

                // Transport result 0 means a reply arrived. 10001 forwards the reply text itself
                // as the 666024 message, 10000 maps to 666020 (network error), and any other
                // non-zero code maps to 666021 (timeout).
                if (result == 0) {

                    try {
                        JSONObject obj = new JSONObject(data);
                        // A body without Result, or one that is not JSON, is reported as 666022
                        // (parse error); a non-zero Result is passed to SdkHelper.reportErrorCode
                        // to map.
                        if (obj.has("Result")) {
                            int code = obj.getInt("Result");
                            if (code == 0) {
                                String returnParams = StringUtils.getReturnParameter(data);
                                Gson gson = GsonHolder.getGson();
                                CMDBaseDT cmdBaseDT = gson.fromJson(returnParams, CMDBaseDT.class);
                                if (cmdBaseDT.Status != null && cmdBaseDT.Status.equals("0")) {
                                    // If the success callback itself throws, the same callback
                                    // then also receives 666023 with the exception text.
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
