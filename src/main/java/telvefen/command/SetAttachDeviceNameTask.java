/*
 * Renames a device attached to a gateway, identified by its MAC, and reports the result through a
 * TywgCallback. run() builds the SET_ATTACH_DEVICE_NAME body itself, with a random SequenceId, the
 * device MAC and the new name, rather than using SdkHelper.buildCmdJson. It posts the body to the
 * URL ApiConfig.sendPost gives for the gateway MAC. The reply is checked on its outer Result, then
 * on the inner Status parsed into CMDBaseDT.
 */
package telvefen.command;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.net.ApiConfig;
import telvefen.net.HttpClient;
import telvefen.model.CMDBaseDT;
import telvefen.util.Logger;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;

public class SetAttachDeviceNameTask implements Runnable {

	private Context context;

	private TywgCallback callback;

	/**
	 * gatewayMac picks the gateway to address; mac names the attached device whose name changes.
	 */
	private String gatewayMac;

	private String mac;

	private String deviceName;

	public SetAttachDeviceNameTask(Context context, String gatewayMac, String mac, String deviceName, TywgCallback callback) {
		this.context = context;
		this.callback = callback;
		this.gatewayMac = gatewayMac;
		this.mac = mac;
		this.deviceName = deviceName;

	}

	@Override
	public void run() {

		JSONObject json = new JSONObject();
		try {
			json.put("CmdType", "SET_ATTACH_DEVICE_NAME");
			// A new SequenceId from StringUtils.randomSequence() is taken on each run().
			json.put("SequenceId", StringUtils.randomSequence());
			json.put("MAC", mac);
			json.put("DevName", deviceName);
		} catch (JSONException e1) {
			e1.printStackTrace();
			callback.tywgError(666004,"参数异常");
		}

		String params = json.toString();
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
										CMDBaseDT cmdBase = gson.fromJson(mJson, CMDBaseDT.class);
										// The rename counts as done only when the inner Status
										// equals "0"; a null Status yields 666003.
										if (cmdBase.Status != null && cmdBase.Status.equals("0")) {
											try {
												callback.tywgSuccess("修改成功");
											} catch (Exception e) {
												e.printStackTrace();
												callback.tywgError(666023, e.toString());
											}
										} else {
											callback.tywgError(666003,"网关返回数据失败");
										}

									} else {
										// A non-zero outer Result is mapped to a callback error by
										// SdkHelper.reportErrorCode.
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
							// 10001 forwards the raw body with 666024, 10000 gives 666020, and any
							// other status gives 666021.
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
