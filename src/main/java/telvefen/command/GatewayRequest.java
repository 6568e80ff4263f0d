/*
 * run builds the command JSON from SdkHelper and the subclass's parameters, then posts it to the
 * gateway's URL. The outcome goes to callback: an error code for a failed build, a transport
 * failure, a missing or non-zero Result, a Status other than "0" or a parse failure; otherwise
 * tywgSuccess with the subclass's string.
 */
package telvefen.command;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.net.ApiConfig;
import telvefen.net.HttpClient;
import telvefen.util.Logger;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;

/**
 * One plugin/post command to the gateway chosen by mac: the envelope, the platform Result and the
 * inner Status are handled as in MemInfoTask; a subclass names the command, adds its parameters
 * and turns the decoded return parameter into the success string.
 */
abstract class GatewayRequest implements Runnable {

	protected final Context context;
	protected final String mac;
	protected final TywgCallback callback;

	GatewayRequest(Context context, String mac, TywgCallback callback) {
		this.context = context;
		this.mac = mac;
		this.callback = callback;
	}

	protected abstract String cmdType();

	protected void putParams(JSONObject json) throws JSONException {
	}

	protected abstract String onResult(JSONObject ret) throws Exception;

	@Override
	public void run() {
		String params;
		try {
			// cmdType and putParams are called on each run, so subclass fields they read must be
			// set in the constructor.
			JSONObject json = new JSONObject(SdkHelper.buildCmdJson(cmdType(), callback));
			putParams(json);
			params = json.toString();
		} catch (JSONException e) {
			// Nothing is posted when the JSON can't be built.
			callback.tywgError(666004, "参数异常");
			return;
		}
		Logger.log("params = " + params);
		HttpClient.getInstance().postJsonDefault(context, ApiConfig.sendPost(context, mac), params, new TyHttpListener() {
			@Override
			public void httpResult(int result, String data) {
				Logger.log("result = " + result + " data = " + data);
				// Transport results: 10001 passes data on as the error message, and 10000 and any
				// other non-zero result get fixed codes. Only 0 goes on to parse the body.
				if (result == 10001) {
					callback.tywgError(666024, data);
				} else if (result == 10000) {
					callback.tywgError(666020, "网络异常");
				} else if (result != 0) {
					callback.tywgError(666021, "请求超时");
				} else {
					try {
						JSONObject json = new JSONObject(data);
						if (!json.has("Result")) {
							callback.tywgError(666022, "数据解析异常");
						} else if (json.getInt("Result") != 0) {
							// A non-zero platform Result is turned into an error by
							// SdkHelper.reportErrorCode instead of a fixed code from here.
							SdkHelper.reportErrorCode(json.getInt("Result"), callback);
						} else {
							// The command's own reply is taken from the raw body and parsed. A
							// Status of "0" means success; any other Status, or none, means an
							// error.
							JSONObject ret = new JSONObject(StringUtils.getReturnParameter(data));
							if ("0".equals(ret.optString("Status", null))) {
								callback.tywgSuccess(onResult(ret));
							} else {
								callback.tywgError(666003, "网关返回数据失败");
							}
						}
					} catch (Exception e) {
						// Also catches exceptions thrown by onResult, so a subclass that fails to
						// read ret reports a parse error.
						e.printStackTrace();
						callback.tywgError(666022, "数据解析异常");
					}
				}
			}
		});
	}
}
