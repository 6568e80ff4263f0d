/*
 * Sets whether a device attached to a gateway may reach the internet, choosing the command format
 * and the endpoint from the static GatewayConfig.selectedIndex. Index values below 3 send
 * SET_ATTACH_DEVICE_RIGHT with ON/OFF flags, and values below 2 also switch the URL to
 * ApiConfig.sendPluginPost. Index 3 and above send SET_LANHOST_INFO, carrying internetAccess as
 * given. The reply is then checked on its outer Result, then on the inner Status parsed into
 * CMDBaseDT.
 */
package telvefen.command;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import telvefen.auth.TyHttpListener;
import telvefen.auth.TywgCallback;
import telvefen.net.ApiConfig;
import telvefen.net.GatewayConfig;
import telvefen.net.HttpClient;
import telvefen.model.CMDBaseDT;
import telvefen.util.Logger;
import telvefen.util.SdkHelper;
import telvefen.util.StringUtils;

public class SetAttachDeviceRightTask implements Runnable {

	private Context context;

	private TywgCallback callback;

	private String gatewayMac;

	private String mac;

	private String internetAccess;

	public SetAttachDeviceRightTask(Context context,String gatewayMac, String mac, String internetAccess,
			 TywgCallback callback) {
		this.context = context;
		this.callback = callback;
		this.gatewayMac = gatewayMac;
		this.mac = mac;
		this.internetAccess = internetAccess;
	}

	@Override
	public void run() {
		// Starts from the sendPost URL, which only indices below 2 replace.
		String url = ApiConfig.sendPost(context,gatewayMac);

		JSONObject json = new JSONObject();
		try {
			// Example: selectedIndex 1 uses the plugin URL with the right command, 2 keeps the
			// sendPost URL with the right command, and 4 sends SET_LANHOST_INFO.
			if(GatewayConfig.selectedIndex<3){
				if(GatewayConfig.selectedIndex<2){
					url = ApiConfig.sendPluginPost(context,gatewayMac,1,"1");
				}
				json.put("CmdType", "SET_ATTACH_DEVICE_RIGHT");
				json.put("SequenceId", StringUtils.randomSequence());
				json.put("MAC", mac);
				// Only the value "2" maps to ON, and any other value such as "1" gives OFF. A null
				// internetAccess throws NullPointerException, which this catch does not handle.
				json.put("InternetAccessRight", internetAccess.equals("2")?"ON":"OFF");
				json.put("StorageAccessRight", "OFF");
			}else{
				json.put("CmdType", "SET_LANHOST_INFO");
				json.put("SequenceId", StringUtils.randomSequence());
				json.put("MAC", mac);
				// In this format the raw internetAccess string is sent, storage access is fixed at
				// "1", and the bandwidth and notification fields are left empty.
				json.put("InternetAccess", internetAccess);
				json.put("StorageAccess", "1");
				json.put("MaxUSBandwidth", "");
				json.put("MaxDSBandwidth", "");
				json.put("DeviceOnlineNofication", "");
				json.put("BandwidthLimitEnable", "1");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			callback.tywgError(666004,"参数异常");
		}

		String params = json.toString();
		Logger.log("params = " + params);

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
										// The setting counts as applied only when the inner Status
										// equals "0"; otherwise the result is 666003.
										if (cmdBase.Status != null && cmdBase.Status.equals("0")) {
											try {
												callback.tywgSuccess("设置成功");
											} catch (Exception e) {
												e.printStackTrace();
												callback.tywgError(666023, e.toString());
											}
										} else {
											callback.tywgError(666003,"网关返回数据失败");
										}

									} else {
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
							// Transport failures map 10001 to 666024 with the raw body, 10000 to
							// 666020, and anything else to 666021.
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
