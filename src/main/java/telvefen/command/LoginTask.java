/*
 * Logs in to the gateway platform with a third-party token and stores the resulting account data.
 * run() posts a JSON body to ApiConfig.authorizeUrl with ApiConfig.authHeader and a 6000 timeout
 * argument. The listener treats a reply containing access_token as success, copies four fields
 * into PrefStore and then calls tywgSuccess. A reply without a token surfaces the server's
 * error_description when one is present, and transport status codes map to the same error codes
 * the other tasks use.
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
import telvefen.model.LoginDT;
import telvefen.util.Logger;
import telvefen.util.PrefStore;

public class LoginTask implements Runnable {

	private Context context;

	private TywgCallback callback;

	private String token;

	public LoginTask(Context context,String token, TywgCallback callback) {
		this.context = context;
		this.token = token;
		this.callback = callback;
	}

	@Override
	public void run() {
		JSONObject json = new JSONObject();
		// A JSONException from put is only printed, so the request still goes out with whatever
		// keys were added.
		try {
			json.put("response_type", "thirdparty");
			json.put("platform", "TIANYI");
			json.put("token", token);
			json.put("scope", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = json.toString();
		// only the keys are logged so the token stays out of the log
		Logger.log("params = " + json.names());

		HttpClient.getInstance().postJson(context, ApiConfig.authorizeUrl, params, ApiConfig.authHeader, 6000,new TyHttpListener() {
					@Override
					public void httpResult(int result, String data) {
						// the response may carry the access token, so it is not logged
						Logger.log("result = " + result);
						if (result == 0) {
							try {
								JSONObject json = new JSONObject(data);
								// The presence of access_token alone marks success; the body is
								// then parsed a second time by Gson into LoginDT.
								if (json.has("access_token")) {

									LoginDT earthDt;
									Gson gson = new Gson();
									earthDt = gson.fromJson(data, LoginDT.class);

									// Stored under keys matching the field names, where code
									// holding the same Context can read them back.
									PrefStore.of(context).put("access_token", earthDt.access_token);
									PrefStore.of(context).put("mobile_name", earthDt.mobile_name);
									PrefStore.of(context).put("userId", earthDt.userId);
									PrefStore.of(context).put("user_acct", earthDt.user_acct);
									try {
										callback.tywgSuccess("登录天翼网关成功");
									} catch (Exception e) {
										e.printStackTrace();
										callback.tywgError(666023, e.toString());
									}

								} else if(json.has("error_description")){
									callback.tywgError(666000, json.getString("error_description"));
								}else{
									callback.tywgError(666000,	"登录失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
								callback.tywgError(666022,"数据解析异常");
							}
						} else {
							// 10001 passes the raw body on with 666024, 10000 gives 666020, and
							// any other status gives 666021.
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
