/*
 * Asks the platform server which address to use for the current gateway, then reports the outcome
 * through a TywgCallback. run() sends a GET to the device/connect endpoint with the gateway MAC,
 * the current token and a fresh request id, and the listener parses the JSON reply. A Result of 0
 * saves the returned ServerURL in PrefStore under SERVERURL and in the static GatewayConfig
 * fields, then hands the gateway info to tywgSuccess. A non-zero Result, a missing Result or a
 * transport failure blanks that same stored address.
 */
package telvefen.command;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

import telvefen.auth.TyAuth;
import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.net.GatewayConfig;
import telvefen.net.HttpClient;
import telvefen.util.Logger;
import telvefen.util.PrefStore;
import telvefen.util.SdkHelper;

public class ConnectTask implements Runnable {
	
	private Context context;
	
	private TywgCallback callback;
	
	public ConnectTask(Context context, TywgCallback callback) {
		this.context = context;
		this.callback = callback;

	}

	@Override
	public void run() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Reads the MAC from the shared static GatewayConfig.gatewayInfo, so that object has to be
		// filled before the task runs.
		String macaddr = GatewayConfig.gatewayInfo.mac;
		params.put("MAC", macaddr);
		params.put("token", TyAuth.getInstance().getToken(context));
		String newId = SdkHelper.generateRequestId(context);
		params.put("NEWID", newId);
		
		// only the keys are logged so the token stays out of the log
		Logger.log("params = " + params.keySet());
		String url = "https://" + GatewayConfig.gatewayInfo.ServerURL
				+ "/device/connect";
		HttpClient.getInstance().getRequest(context, url, params, new TyHttpListener() {
					@Override
					public void httpResult(int result, String data) {
						Logger.log("result = "+ result + " data = "+ data);
						// result is the transport status from HttpClient; only 0 means there is a
						// body to parse.
						if (result == 0) {
							try {
								JSONObject json = new JSONObject(data);
								if (json.has("Result")) {
									int ret = json.getInt("Result");
									Logger.log("tags", "ret===" + ret);
									if (ret == 0) {
										// 处理返回结果
										PrefStore.of(context).put("SERVERURL",json.getString("ServerURL"));
										GatewayConfig.gatewayName = json.getString("ServerURL");
										GatewayConfig.gatewayInfo.SerURL = GatewayConfig.gatewayName;
										
										// Wraps the single gateway record in a List array, so a
										// toString() of {...} becomes {"List":[{...}]}.
										String mJson = "{\"List\":["+GatewayConfig.gatewayInfo.toString()+"]}";
										Logger.log("mJson = "+mJson);
										// If the caller's success handler throws, the same
										// callback gets error 666023 with the exception text.
										try {
											callback.tywgSuccess(mJson);
										} catch (Exception e) {
											e.printStackTrace();
											callback.tywgError(666023, e.toString());
										}

									} else {
										// A non-zero Result erases the saved server address before
										// the error is mapped.
										PrefStore.of(context).put("SERVERURL","");
										GatewayConfig.gatewayName = "";
										// -2 and -1000 report the same message. The listed codes
										// pass Result through as the error code, and any other
										// code is reported as 666023.
										if(ret == -2){
											callback.tywgError(ret, "token 失效");
										}else if(ret == -1000){
											callback.tywgError(ret, "token 失效");
										}else if(ret == -3){
											callback.tywgError(ret, "设备不存在");
										}else if(ret == -4){
											callback.tywgError(ret, "网关不在线");
										}else if(ret == -5){
											callback.tywgError(ret, "平台服务器忙");
										}else if(ret == -17){
											callback.tywgError(ret, "网关请求超时");
										}else if(ret == -100){
											callback.tywgError(ret, "网关操作超时");
										}else if(ret == -1002){
											callback.tywgError(ret, "网关未连接到插件中心");
										}else{
											callback.tywgError(666023, "未知错误");
										}
									}
								} else {
									PrefStore.of(context).put("SERVERURL","");
									GatewayConfig.gatewayName = "";
									callback.tywgError(666022,"数据解析异常");
								}
							} catch (Exception e) {
								e.printStackTrace();
								callback.tywgError(666022,"数据解析异常");
							}
						} else {
							PrefStore.of(context).put("SERVERURL","");
							GatewayConfig.gatewayName = "";
							// Transport failures map 10001 to 666024 with the raw body as message,
							// 10000 to 666020, and anything else to 666021.
							if(result == 10001){
								callback.tywgError(666024,	data);
							}else if (result == 10000) {
								callback.tywgError(666020,"网络异常");
							}else {
								callback.tywgError(666021,"请求超时");
							}
						}
					}
				});
	}
}
