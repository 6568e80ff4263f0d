/*
 * Sends the HG_COMMAND_REBOOT command to one gateway and reports a fixed success message or an
 * error code through a TywgCallback. SdkHelper.buildCmdJson builds the body, ApiConfig.sendPost
 * gives the URL for the gateway MAC, and HttpClient posts it. The listener checks the outer Result
 * and then the Status of the inner parameters parsed into CMDBaseDT.
 */
package telvefen.command;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.net.ApiConfig;
import telvefen.net.HttpClient;
import telvefen.model.CMDBaseDT;
import telvefen.util.Logger;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;

public class RebootTask implements Runnable {
	private Context context;
	private TywgCallback callback;
	private String gatewayMac;

	public RebootTask(Context context, String gatewayMac, TywgCallback callback) {
		this.context = context;
		this.callback = callback;
		this.gatewayMac = gatewayMac;
	}

	@Override
	public void run() {
		String params = SdkHelper.buildCmdJson("HG_COMMAND_REBOOT", callback);
		Logger.log("params = " + params);
		String url = ApiConfig.sendPost(context,gatewayMac);
		HttpClient.getInstance().postJsonDefault(context, url, params,
				new TyHttpListener() {
					@Override
					public void httpResult(int result, String data) {
						Logger.log("result = "+ result + " data = "+ data);
						if (result == 0) {
							try {
								JSONObject json = new JSONObject(data);
								if (json.has("Result")) {
									int ret = json.getInt("Result");
									if (ret == 0) {
										// 处理返回结果
										String mJson = StringUtils.getReturnParameter(data);
										Gson gson = new Gson();
										CMDBaseDT cmdBase = gson.fromJson(mJson,CMDBaseDT.class);
										// Only Status "0" in the inner reply counts as done; any
										// other value, or a missing one, gives 666003.
										if (cmdBase.Status != null && cmdBase.Status.equals("0")) {
											// If the success handler throws, the same callback
											// receives 666023 with the exception text, so it can
											// see both a success call and an error call.
											try {
												callback.tywgSuccess("重启成功");
											} catch (Exception e) {
												e.printStackTrace();
												callback.tywgError(666023, e.toString());
											}
										} else {
											callback.tywgError(666003,"网关返回数据失败");
										}

									} else {
										// Outer failures are left to SdkHelper.reportErrorCode,
										// whereas ConnectTask maps its codes itself.
										SdkHelper.reportErrorCode(ret, callback);
									}
								} else {
									callback.tywgError(666022,"数据解析异常");
								}
							} catch (Exception e) {
								e.printStackTrace();
								callback.tywgError(666022,"数据解析异常");
							}
						} else {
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
