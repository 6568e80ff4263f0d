/*
 * Queries a gateway's memory usage and passes RamDT.Percent to tywgSuccess. run() builds a
 * QUERY_MEM_INFO command via SdkHelper.buildCmdJson and posts it to the URL that
 * ApiConfig.sendPost derives from the gateway MAC. The listener then checks two levels of status:
 * the outer Result of the reply, then the Status of the inner parameters, which are extracted by
 * StringUtils.getReturnParameter and parsed into RamDT.
 */
package telvefen.command;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONObject;

import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.net.ApiConfig;
import telvefen.net.HttpClient;
import telvefen.model.RamDT;
import telvefen.util.Logger;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;

public class MemInfoTask implements Runnable {
	
	private Context context;
	
	private TywgCallback callback;
	
	private String gatewayMac;
	
	public MemInfoTask(Context context,String gatewayMac, TywgCallback callback) {
		this.context = context;
		this.callback = callback;
		this.gatewayMac = gatewayMac;
	}

	@Override
	public void run() {
		String params = SdkHelper.buildCmdJson("QUERY_MEM_INFO", callback);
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
							// Result 0 is only the outer check; success also needs Status "0" in
							// the inner parameters.
							if (ret == 0) {
								// 处理返回结果
								String mJson = StringUtils.getReturnParameter(data);
								Gson gson = new Gson();
								RamDT ramDt = gson.fromJson(mJson, RamDT.class);
								// A null Status counts as failure and yields 666003 rather than
								// throwing.
								if (ramDt.Status != null && ramDt.Status.equals("0")) {
									try {
										callback.tywgSuccess(ramDt.Percent);
									} catch (Exception e) {
										e.printStackTrace();
										callback.tywgError(666023, e.toString());
									}
								} else {
									callback.tywgError(666003,"网关返回数据失败");
								}

							} else {
								// Non-zero Result values are turned into callback errors by
								// SdkHelper.reportErrorCode.
								SdkHelper.reportErrorCode(ret, callback);
							}
						} else {
							callback.tywgError(666022, "数据解析异常");
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.tywgError(666022, "数据解析异常");
					}
				} else {
					// Transport status mapping: 10001 gives 666024 with the raw body, 10000 gives
					// 666020, and anything else gives 666021.
					if(result == 10001){
						callback.tywgError(666024,	data);
					}else if (result == 10000) {
						callback.tywgError(666020, "网络异常");
					}else {
						callback.tywgError(666021, "请求超时");
					}
				}
			}
		});
	}
}
