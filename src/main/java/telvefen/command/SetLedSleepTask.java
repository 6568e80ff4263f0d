/*
 * Changes either the gateway's LED state or its sleep setting and reports the result through
 * callback. run sends only one command. When ledStatus is non-empty it sends SET_LED_STATUS and
 * ignores sleepEnable; otherwise, when sleepEnable is non-empty, it sends SET_SLEEP_STATUS. When
 * both are empty it returns without a request or callback. Both branches post to the URL
 * ApiConfig.sendPost derives from gatewayIp and check the reply the same way: transport result
 * first, then the outer Result code, then the inner Status.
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

/**
 * 设置LED灯，休眠任务
 */
public class SetLedSleepTask implements Runnable {
    private Context context;
    private String gatewayIp;
    private TywgCallback callback;
    private String ledStatus;
    private String sleepEnable;

    public SetLedSleepTask(Context context, String gatewayIp, String ledStatus, String sleepEnable,TywgCallback callback) {
        this.context = context;
        this.callback = callback;
        this.gatewayIp = gatewayIp;
        this.ledStatus = ledStatus;
        this.sleepEnable = sleepEnable;
    }

    @Override
    public void run() {

        String params;
        String url;
        HttpClient client;

        // TextUtils.isEmpty treats null and "" alike, so either value of ledStatus falls through
        // to the sleep branch.
        if (!TextUtils.isEmpty(ledStatus)) {

            JSONObject object = new JSONObject();
            try {
                object.put("CmdType", "SET_LED_STATUS");
                object.put("SequenceId", StringUtils.randomSequence());
                object.put("LEDStatus", ledStatus);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.tywgError(666004,"参数异常");
            }
            params = object.toString();
            Logger.log("params = " + params);

            url = ApiConfig.sendPost(context, gatewayIp);
            client = HttpClient.getInstance();
            client.postJsonDefault(context, url, params, new TyHttpListener() {
                @Override
                public void httpResult(int result, String data) {
                    Logger.log("result = " + result + " data = " + data);
                    if (result == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A reply that is not JSON or has no Result is reported as 666022; a
                            // non-zero Result is mapped by SdkHelper.reportErrorCode.
                            if (jsonObject.has("Result")) {
                                int code = jsonObject.getInt("Result");
                                if (code == 0) {
                                    String returnParams = StringUtils.getReturnParameter(data);

                                    CMDBaseDT cmdBaseDT = new Gson().fromJson(returnParams, CMDBaseDT.class);
                                    // A null Status, or any value other than "0", means the
                                    // gateway did not apply the LED setting (666003).
                                    if (cmdBaseDT.Status != null && cmdBaseDT.Status.equals("0")) {
                                        // If tywgSuccess throws here, the callback then also
                                        // receives 666023 with the exception text.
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
        } else {

            // With neither value given, nothing is sent and the callback is never invoked, so a
            // caller waiting on it gets no answer.
            if (TextUtils.isEmpty(sleepEnable)) {
                return;
            }

            // The sleep body is built by string concatenation rather than JSONObject. It carries
            // Action "0", a NEWID from SdkHelper.generateRequestId and a single SLEEPTimer entry
            // with Weekday ["0"], an empty Time and Active "0", plus the caller's sleepEnable as
            // Enable.
            params = "{\"CmdType\":\"SET_SLEEP_STATUS\",\"SequenceId\":\"" +
                    StringUtils.randomSequence() + "\",\"NEWID\":\"" +
                    SdkHelper.generateRequestId(context)
                    + "\",\"Action\":\"0\",\"SLEEPTimer\":[{\"Weekday\":[\"0\"],\"Time\":\"\",\"Active\":\"0\",\"Enable\":\"" + sleepEnable + "\"}]}";
            Logger.log("params = " + params);

            url = ApiConfig.sendPost(context, gatewayIp);
            client = HttpClient.getInstance();
            client.postJsonDefault(context, url, params, new TyHttpListener() {
                @Override
                public void httpResult(int result, String data) {
                    Logger.log("result = " + result + " data = " + data);
                    if (result == 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.has("Result")) {
                                int code = jsonObject.getInt("Result");
                                if (code == 0) {
                                    String returnParams = StringUtils.getReturnParameter(data);

                                    CMDBaseDT cmdBaseDT = new Gson().fromJson(returnParams, CMDBaseDT.class);
                                    // Unlike in the LED branch, an exception thrown by tywgSuccess
                                    // here is caught by the outer handler and reported as 666022
                                    // (parse error) rather than 666023.
                                    if (cmdBaseDT.Status != null && cmdBaseDT.Status.equals("0")) {
                                        callback.tywgSuccess("设置成功");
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
}
