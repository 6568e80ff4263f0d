/*
 * Requests a gateway's WLAN interface information with a GET_WLAN_INTF_INFO command and delivers
 * the parsed result as a WifiInfoDT to a typed HttpCallback. The command JSON comes from
 * SdkHelper.buildCmdJson and is posted to the URL ApiConfig builds from the MAC. The listener then
 * checks the transport code, the outer Result and the inner Status, in that order, before calling
 * tywgSuccess.
 */
package telvefen.command;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

import telvefen.auth.HttpCallback;
import telvefen.auth.TyHttpListener;
import telvefen.net.ApiConfig;
import telvefen.net.HttpClient;
import telvefen.model.WifiInfoDT;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;
import telvefen.util.Logger;

public class WlanInterfaceInfoTask implements Runnable {

    private Context context;

    private String mac;

    private HttpCallback<WifiInfoDT> callback;

    public WlanInterfaceInfoTask(Context context, String mac, HttpCallback<WifiInfoDT> callback) {
        this.context = context;
        this.callback=callback;
        this.mac=mac;
    }

    @Override
    public void run() {
        // Unlike WifiInfoTask, no SSID index is added; the command carries only what buildCmdJson
        // puts in it.
        String params=SdkHelper.buildCmdJson("GET_WLAN_INTF_INFO",callback);

        Logger.log("params = " + params);
        final String url= ApiConfig.sendPost(context,mac);
        HttpClient.getInstance().postJsonDefault(context, url, params, new TyHttpListener() {
            @Override
            public void httpResult(int responseCode, String result) {
                Logger.log("result = " + responseCode + " data = " + result);
                if (responseCode == 0) {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        if (jobj.has("Result")) {
                            int resultNum = jobj.getInt("Result");
                            if (resultNum == 0) {
                                String returnParam=StringUtils.getReturnParameter(result);
                                // The reply is parsed into the same WifiInfoDT type that
                                // WifiInfoTask uses, so only the fields that class declares are
                                // kept.
                                WifiInfoDT model= new Gson().fromJson(returnParam, WifiInfoDT.class);
                                // The inner Status must be the string "0"; a missing Status counts
                                // as failure and is reported as 666003.
                                if (model.Status != null && model.Status.equals("0")) {

                                    try{

                                        // A handler that throws is answered with 666023 carrying
                                        // the exception text.
                                        callback.tywgSuccess(model);

                                    }catch(Exception e){
                                        e.printStackTrace();
                                        callback.tywgError(666023, e.toString());
                                    }
                                } else {
                                    callback.tywgError(666003, "网关返回数据失败");
                                }
                            }else{
                                SdkHelper.reportErrorCode(resultNum,callback);
                            }
                        } else {
                            callback.tywgError(666022, "数据解析异常");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception during parsing, including a null model from Gson, is
                        // reported as 666022.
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
