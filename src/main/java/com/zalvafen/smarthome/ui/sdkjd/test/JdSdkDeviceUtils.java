/*
 * Drives device onboarding through the cloud SDK: it gets the user authorized, stores the access
 * token and then runs Wi-Fi setup for the chosen device. jdAuthorize goes straight to the Wi-Fi
 * dialog when CommandConstant.user already holds a token. Otherwise it starts
 * AuthorizeManager.authorize and exchanges the returned code for a token with a GET to the
 * redirect URI. The Wi-Fi path checks the connection, asks for the password, maps the device type
 * to a product UUID, fetches that product and opens the cloud or native setup page. getJDToken
 * fetches a saved token from the backend instead.
 */
package com.zalvafen.smarthome.ui.sdkjd.test;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cgs.utils.ToastUtil;
import com.google.gson.Gson;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeCallback;
import com.jd.smartcloudmobilesdk.authorize.AuthorizeManager;
import com.jd.smartcloudmobilesdk.confignet.ConfigNetManager;
import com.jd.smartcloudmobilesdk.net.ResponseCallback;
import com.jd.smartcloudmobilesdk.utils.CommonUtil;
import com.zalvafen.smarthome.R;
import com.zalvafen.smarthome.base.BaseActivity;
import com.zalvafen.smarthome.base.BaseCallback;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.base.CommandConstant;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.net.MHttpCallback;
import com.zalvafen.smarthome.net.RetrofitManager;
import com.zalvafen.smarthome.ui.sdkjd.BullGuidActivity;
import com.zalvafen.smarthome.ui.sdkjd.JdTokenBean;
import com.zalvafen.smarthome.ui.sdkjd.config.OneStepCloudActivity;
import com.zalvafen.smarthome.ui.sdkjd.config.OneStepNativeActivity;
import com.zalvafen.smarthome.ui.sdkjd.config.ProductModel;
import com.zalvafen.smarthome.ui.sdkjd.net.HttpsUtils;
import com.zalvafen.smarthome.utils.AppUtil;
import com.zalvafen.smarthome.utils.DialogUtil;
import com.zalvafen.smarthome.utils.NetWorkUtil;
import com.zalvafen.smarthome.utils.sdn.RxBus;
import com.zalvafen.smarthome.widget.CustomDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JdSdkDeviceUtils {
	private static final String state = "0";

	/**
	 * Cast from the Activity given to getInstance, so an Activity that is not a BaseActivity
	 * throws ClassCastException; its loading dialog and addSubscribe are used here.
	 */
	private final BaseActivity mContext;

	MediaType JSON = MediaType.parse("application/json;charset=utf-8");

	private JdSdkDeviceUtils(Activity context) {
		mContext = (BaseActivity) context;
	}

	/**
	 * Read from the smarthome.jdRedirectUri system property with a built-in default; it serves
	 * both as the authorize redirect and as the base of the token exchange URL.
	 */
	private static final String redirectUri = System.getProperty("smarthome.jdRedirectUri", "https://api.smarthome.example/esga-web/jd/spCallBack");
	public static boolean loginSuccess;

	/**
	 * Creates a new instance bound to the given Activity on every call; nothing is cached.
	 */
	public static synchronized JdSdkDeviceUtils getInstance(Activity context) {
		return new JdSdkDeviceUtils(context);
	}

	/**
	 * url already carries code, state, userId and flag. When offline it returns early with a
	 * toast; otherwise it shows the loading dialog and sends the request asynchronously.
	 */
	private void getJDAccesstoken(String url) {
		if (!NetWorkUtil.isNetworkConnected()) {
			ToastUtil.ShowToast_long(mContext, mContext.getString(R.string.empty_net_error));
			return;
		}
		mContext.shapeLoadingDialog.show();
		OkHttpClient okHttpClient = new HttpsUtils().getTrustAllClientBuilder().build();
		Request request = new Request.Builder()
				.url(url)
				.get()
				.build();
		Call call = okHttpClient.newCall(request);
		// OkHttp runs these callbacks on a background thread, so dialog and toast changes are
		// posted to the UI thread.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e("OkHttp", "fail");
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mContext.shapeLoadingDialog.dismiss();
					}
				});
				showError();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mContext.shapeLoadingDialog.dismiss();
					}
				});
				// The body is read once as a string; a null or unparsable result leaves obj null
				// and ends in showError.
				String msg = response.body().string().toString();

				JdAccessResponseBean obj;
				try {
					obj = (JdAccessResponseBean) GsonUtils.parseData(
							msg, JdAccessResponseBean.class);
				} catch (Exception e) {
					obj = null;
				}
				// Success needs retCode "000000", the same value as ApiContact.SUCCESSCODE, and a
				// data object; islogin false makes saveAccessResult post the success event.
				if (obj != null && TextUtils.equals(obj.getRetCode(), "000000") && obj.getData() != null) {
					String accesstoken = obj.getData().getAccessToken();
					saveAccessResult(accesstoken, false);

				} else {
					showError();
				}

			}
		});

	}

	private void showError() {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.ShowToast_long(mContext,"授权失败，请重试！");
			}
		});
	}

	/**
	 * Registers the token with AuthorizeManager and stores it on the user, which makes isAuthorize
	 * true from then on. With islogin false it also posts "action_success" on RxBus, tagged with
	 * BullGuidActivity's class name, on the UI thread.
	 */
	private void saveAccessResult(String accesstoken,boolean islogin) {
		AuthorizeManager.getInstance().registerAccessToken(accesstoken);
		CommandConstant.user.setJdAccessToken(accesstoken);
		if(islogin){
			return;
		}
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RxBus.get().post("action_success", BullGuidActivity.class.getName());
			}
		});

	}

	/**
	 * An empty token makes isAuthorize return false, so the next jdAuthorize runs the authorize
	 * flow again.
	 */
	public static void clearJdAccessToken(){
		CommandConstant.user.setJdAccessToken("");
	}
	public String geJDAccessToken(){
		return CommandConstant.user.getJdAccessToken();
	}

	/**
	 * Requests the current user's stored token through Retrofit, working on the io scheduler and
	 * delivering results on the main thread. On retCode "000000" with data, it saves the token
	 * without the RxBus event and calls mCallback with an empty string. Otherwise it clears the
	 * token and toasts the server message.
	 */
	public void getJDToken(final BaseCallback mCallback){
		mContext.shapeLoadingDialog.show();
		Map<String, Object> map =new HashMap<String, Object>();
		map.put("userId", CommandConstant.user.getUserId());
		BaseParams params=new BaseParams();
		params.setParam(map);
		Subscription subscribe= RetrofitManager.getInstance().createService().getJDToken(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MHttpCallback<JdTokenBean>(mContext) {
					@Override
					public void onSuccess(JdTokenBean result) {
						if (result.getRetCode().equals("000000") && result.getData() != null) {
							saveAccessResult(result.getData().getJdAeccessToken(),true);
							mCallback.onSuceess("");
						}
						else {
							clearJdAccessToken();
							ToastUtil.ShowToast_long(mContext,result.getRetMsg());
						}

					}

					@Override
					public void onFailure(String message) {
						ToastUtil.ShowToast_long(mContext,message);
						mContext.shapeLoadingDialog.dismiss();
						clearJdAccessToken();
					}

					@Override
					public void onFinish() {
						mContext.shapeLoadingDialog.dismiss();
					}

					@Override
					public void onLaunch() {
					}

				});
		mContext.addSubscribe(subscribe);
	}

	/**
	 * A stored non-empty token skips authorization and opens the Wi-Fi dialog. Otherwise a
	 * successful code exchange ends at the RxBus event, and the dialog is not opened here.
	 */
	public void jdAuthorize(final AddDeviceBean addDeviceBean) {
		if (isAuthorize()){
			initEdDialog(addDeviceBean);
		}else {
			AuthorizeManager.getInstance().authorize("YOUR_JD_APP_KEY", redirectUri, state, new AuthorizeCallback() {

				@Override
				public void onResponse(String code, String state) {
					// Example: code "abc", returned state "0" and userId 7 give redirectUri +
					// "?code=abc&state=0&userId=7&flag=2", with the values not URL-encoded.
					String url = redirectUri + "?code="+code+"&state="+state
							+"&userId="+CommandConstant.user.getUserId()+"&flag=2";

					try {
						getJDAccesstoken(url);

					} catch (Exception e) {
					}
				}
			});
		}

	}
	private boolean isAuthorize(){
		String token = CommandConstant.user.getJdAccessToken();
		Log.e("OhHttp", "isAuthorize: "+ "  "+!TextUtils.isEmpty(token));
		if (TextUtils.isEmpty(token)){
			return false;
		}else {
			return true;
		}

	}


	/**
	 * initEdDialog has already ruled out a null SSID, so only an empty name reaches the toast and
	 * stops setup.
	 */
	private boolean checkApName(String wifiName) {
		if(wifiName == null || wifiName.length() == 0) {
			Toast.makeText(mContext,"无网络链接",Toast.LENGTH_LONG).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Requires a Wi-Fi connection with a known SSID and stops with a tip dialog on 5 GHz. It then
	 * shows an editable dialog prefilled with the SSID for the password.
	 */
	private void initEdDialog(final AddDeviceBean addDeviceBean) {

		String wifiName = AppUtil.getConnectWifiSSid(mContext);
		if (null==wifiName||!NetWorkUtil.isWifi(mContext)) {
			DialogUtil.showSingleConfirmDialog("请先连接到Wi-Fi网络",mContext);
			return;
		}
		boolean is5GHz = NetWorkUtil.is5GHz(mContext);
		if (is5GHz){
			DialogUtil.showSingleConfirmDialog(mContext.getResources().getString(R.string.wifi5g_tip),mContext);
			return;
		}
		// The listener reads dlg when tapped, which works because the field is assigned from
		// showEditableDialog's return before any click.
		dlg = DialogUtil.showEditableDialog(mContext, "请输入Wi-Fi密码", wifiName, "", "请输入Wi-Fi密码", null, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				EditText ret= (EditText) dlg.findViewById(R.id.ed_wifi);
				String wifipwd=ret.getText().toString();
				// Passwords shorter than 8 characters, the minimum WPA passphrase length, get a
				// toast and the dialog stays open for another try.
				if (TextUtils.isEmpty(wifipwd) || wifipwd.length()<8) {
					ToastUtil.ShowToast_long(mContext, "密码格式有误");
				}else{
					dlg.dismiss();
					//判断是否有wifi链接
					if (checkApName(wifiName)) {
						getProductByProductUuid(getUuidByType(addDeviceBean.getDeviceType()),addDeviceBean,wifiName,ret.getText().toString());
					}

				}
			}
		});
	}
	/**
	 * Example: "1012" gives "2XS393". Unknown types give an empty string, and a null type throws
	 * NullPointerException from the string switch.
	 */
	private String getUuidByType(String type){
		String uuid = "";
		switch (type){
			case ("1010"):
				uuid = "IDQGR3";
				break;
			case ("1012"):
				uuid = "2XS393";
				break;
			case ("1013"):
				uuid = "32BYAN";
				break;
		}
		return uuid;
	}
	private CustomDialog dlg;


	/**
	 * When offline it shows a dialog whose button does nothing more, then stops. Otherwise it
	 * fetches the product by UUID and parses the reply's "result" field into a ProductModel for
	 * startWifiConfig. A rejected reply, a JSONException, a null product or a request failure all
	 * toast the same message.
	 */
	private void getProductByProductUuid(final String productUuid, final AddDeviceBean addDeviceBean, final String wifiName, final String wifipwd) {
		if (!NetWorkUtil.isNetworkConnected()) {
			DialogUtil.showSingleConfirmDialog(mContext.getString(R.string.empty_net_error), "确认", mContext, new View.OnClickListener() {
				@Override
				public void onClick(View view) {

				}
			});
			return;
		}
		ConfigNetManager.getProductByProductUUID(productUuid, new ResponseCallback() {
			@Override
			public void onSuccess(String result) {
				if(CommonUtil.isSuccessWithToast(mContext, result)) {
					try {
						JSONObject json = new JSONObject(result);
						// optString gives an empty string when "result" is missing, and Gson turns
						// that into a null product.
						String resultStr = json.optString("result");
						Gson gson = new Gson();
						ProductModel product = gson.fromJson(resultStr, ProductModel.class);

						if(product!= null) {
							startWifiConfig(product,addDeviceBean,wifiName,wifipwd,productUuid);
						} else {
							ToastUtil.ShowToast_long(mContext,"获取产品信息失败");

						}
					} catch (JSONException e) {
						ToastUtil.ShowToast_long(mContext,"获取产品信息失败");
					}
				} else {
					ToastUtil.ShowToast_long(mContext,"获取产品信息失败");
				}
			}

			@Override
			public void onFailure(String response) {
				ToastUtil.ShowToast_long(mContext,"获取产品信息失败");
			}
		});
	}
	/**
	 * Any config_type other than the three listed opens no page.
	 */
	private void startWifiConfig(ProductModel product, AddDeviceBean addDeviceBean, String wifiName, String wifipwd,String productUuid) {
		int configType = product.getConfig_type();
		// 1104 and 1113 use the cloud flow, 1115 the native flow
		switch(configType) {
			case 1104:
				OneStepCloudActivity.toThisPage(mContext, addDeviceBean,wifiName,wifipwd,productUuid,product);
				break;
			case 1113:
				OneStepCloudActivity.toThisPage(mContext, addDeviceBean,wifiName,wifipwd,productUuid,product);
				break;
			case 1115:
				OneStepNativeActivity.toThisPage(mContext, addDeviceBean,wifiName,wifipwd,productUuid,product);
				break;
		}
	}

}
