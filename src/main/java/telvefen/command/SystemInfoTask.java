/*
 * Queries a gateway's system information with a QUERY_SYSTEM_INFO command and, on success, records
 * whether the gateway is dual-band before answering the caller. The band decision is written into
 * the static GatewayConfig.selectedSubIndex and saved through PrefsStore, so any code reading that
 * field sees the value from the most recent successful query. resultType picks the reply: 2
 * returns the whole model as text, and any other value returns only the software version.
 */
package telvefen.command;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.net.ApiConfig;
import telvefen.net.GatewayConfig;
import telvefen.net.HttpClient;
import telvefen.model.SystemInfoDT;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;
import telvefen.util.Logger;
import telvefen.util.PrefsStore;

public class SystemInfoTask implements Runnable {

    private Context context;

    private String mac;

    private TywgCallback callback;

    /**
     * Chooses the success payload; only the value 2 selects the full model string.
     */
    private int resultType;

    public SystemInfoTask(Context context, String mac, int resultType, TywgCallback callback) {
        this.context = context;
        this.callback=callback;
        this.mac=mac;
        this.resultType=resultType;
    }

    @Override
    public void run() {
        String params=SdkHelper.buildCmdJson("QUERY_SYSTEM_INFO",callback);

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
                                // Gson fills the SystemInfoDT fields from the return parameters,
                                // and fields absent from the JSON stay null.
                                final SystemInfoDT model = new Gson().fromJson(returnParam, SystemInfoDT.class);
                                if (model.Status != null && model.Status.equals("0")) {
                                    // Dual-band is chosen when DualBand is "1" or, failing that,
                                    // when WiFiMode contains "ac". The second test runs only when
                                    // the first is false, and a null WiFiMode then throws into the
                                    // outer catch, which reports 666022.
                                    if((model.DualBand!=null && model.DualBand.equals("1"))||model.WiFiMode.contains("ac")){
                                        //双频
                                        GatewayConfig.selectedSubIndex=2;
                                    }else{
                                        // 2 marks two bands and 1 a single band; this static value
                                        // is overwritten by every successful query.
                                        GatewayConfig.selectedSubIndex=1;
                                    }
                                    //保存双频状态
                                    PrefsStore.getInstance(context).putInt2("DoubleWiFi"+GatewayConfig.gatewayInfo.mac,GatewayConfig.selectedSubIndex);
                                    // The band state is stored before the callback runs, so it
                                    // persists even if the handler throws. The key uses
                                    // GatewayConfig.gatewayInfo.mac, not this task's mac.
                                    try{

                                        // Example: resultType 2 delivers model.toString(), whose
                                        // format comes from SystemInfoDT, while resultType 0 or 1
                                        // delivers SWVersion, which is null if the gateway omitted
                                        // it.
                                        if(resultType==2){
                                            callback.tywgSuccess(model.toString());
                                        }else{
                                            callback.tywgSuccess(model.SWVersion);
                                        }

                                    }catch(Exception e){
                                        e.printStackTrace();
                                        callback.tywgError(666023, e.toString());
                                    }
                                } else {
                                    callback.tywgError(666003, "网关返回数据失败");
                                }
                            }else{
                                // Nonzero Result codes are translated by
                                // SdkHelper.reportErrorCode, not here.
                                SdkHelper.reportErrorCode(resultNum,callback);
                            }
                        } else {
                            callback.tywgError(666022, "数据解析异常");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.tywgError(666022, "数据解析异常");
                    }
                }else if(responseCode == 10001){
                    callback.tywgError(666024, result);
                }else if(responseCode == 10000){
                    callback.tywgError(666020, "网络异常");
                }else{
                    // Any transport code other than 0, 10000 and 10001 is reported as a timeout.
                    callback.tywgError(666021, "请求超时");
                }
            }
        });
    }

}
