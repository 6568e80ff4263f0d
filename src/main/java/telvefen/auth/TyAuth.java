/*
 * Exposes the smart-gateway operations through one shared instance: each public method checks its
 * arguments, then queues a request task on a four-thread pool and hands the caller's TywgCallback
 * or HttpCallback to that task. A null callback or context throws IllegalArgumentException, while
 * a missing token, mac or other value is reported through the callback with codes such as 666000,
 * 666002 and 666004 before anything is queued. Several calls chain tasks, such as InitTask before
 * LoginTask, or a version or menu lookup before the device list or speed test, by queueing the
 * next task from the previous one's success callback. Static GatewayConfig fields, chiefly
 * selectedIndex and selectedSubIndex, choose between older and newer request variants. The Wi-Fi
 * and system info reads fan out into parallel tasks, count their results in susNum and errorNum,
 * and send one combined reply.
 */
package telvefen.auth;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import telvefen.command.BindDeviceTask;
import telvefen.command.ChangeDeviceNameTask;
import telvefen.command.ConnectTask;
import telvefen.command.DeleteDeviceRequest;
import telvefen.command.DownloadRequest;
import telvefen.command.GatewayListTask;
import telvefen.command.GetBlackListRequest;
import telvefen.command.GetCpuPercentRequest;
import telvefen.command.GetDeviceListRequest;
import telvefen.command.GetDownloadUrlRequest;
import telvefen.command.GetSnTask;
import telvefen.command.GetSysDurationRequest;
import telvefen.command.InitTask;
import telvefen.command.LanNetInfoTask;
import telvefen.command.LoginTask;
import telvefen.command.LoidTask;
import telvefen.command.MemInfoTask;
import telvefen.command.MenuTask;
import telvefen.command.RebootTask;
import telvefen.command.ServiceTask;
import telvefen.command.SetAttachDeviceNameTask;
import telvefen.command.SetAttachDeviceRightTask;
import telvefen.command.SetHgWifiTimerTask;
import telvefen.command.SetLedSleepTask;
import telvefen.command.SetWifiInfoTask;
import telvefen.command.SpeedTestTask;
import telvefen.command.SystemInfoTask;
import telvefen.command.UnbindDeviceTask;
import telvefen.command.VersionTask;
import telvefen.command.WifiInfoTask;
import telvefen.command.WlanInterfaceInfoTask;
import telvefen.net.GatewayConfig;
import telvefen.net.WifiPasswordCrypto;
import telvefen.util.Logger;
import telvefen.util.NetworkHelper;
import telvefen.util.PrefStore;
import telvefen.util.PrefsStore;
import telvefen.util.StringUtils;
import telvefen.model.ClientItemDT;
import telvefen.model.GateWayInfoDT;
import telvefen.model.GetServiceResDT;
import telvefen.model.IntelGetDT;
import telvefen.model.LoidDT;
import telvefen.model.MenuDT;
import telvefen.model.SystemInfoDT;
import telvefen.model.WifiInfoDT;

/**
 * 智能网关接口
 */
public class TyAuth {
	

	/**
	 * Holds the single instance that getInstance creates on first use; volatile so that a thread
	 * skipping the lock in the double-checked test sees a fully built object.
	 */
	private static volatile TyAuth mTyAuth = null;

	/**
	 * Access token cached in memory for all calls; getToken fills it from PrefStore's
	 * "access_token" when it is empty, and clearData() sets it back to null so the next check
	 * reloads it from storage.
	 */
	private static String token = null;
	
	/**
	 * Every gateway request in this class runs as a task on this shared pool of four threads, so
	 * up to four requests run at once and results come back through callbacks rather than return
	 * values.
	 */
	private static Executor executor = Executors.newFixedThreadPool(4);

	/**
	 * Success counter for requests that fan out into several tasks; getWiFiInfoTywg and
	 * getGwDevInfoTywg reset it, and each successful sub-request adds one until the target count
	 * (2 for Wi-Fi, 4 for system info) triggers the single success callback.
	 */
	private int susNum = 0;
	
	/**
	 * Failure counter paired with susNum: each failing sub-request adds one, and only the failure
	 * that finds it at 0 is passed on, so a fan-out call reports at most one error per reset.
	 */
	private int errorNum = 0;
	private int errorNum2 = 0;

	/**
	 * Collects the main-band Wi-Fi fields (SSID index "1") across the sub-requests of
	 * getWiFiInfoTywg; a new object replaces it at the start of each call.
	 */
	private WifiInfoDT mWifiInfoDT;
	/**
	 * Second-band accumulator (SSID index "5"); only doWiFiResult creates it, when the dual-Wi-Fi
	 * flag is 2, and it is read back when the type 2 reply is built.
	 */
	private WifiInfoDT mWifiInfoDT5;

	/**
	 * Gateway address of the current Wi-Fi network as last found by checkSNInfo; it is empty when
	 * the phone was not on Wi-Fi at that check.
	 */
	public static String gateway_ip;
	
	private IntelGetDT intelGetDT;

	/**
	 * The first null check avoids taking the lock once the instance exists; the second, inside the
	 * lock, stops two threads that both saw null from each building an instance.
	 */
	public static TyAuth getInstance() {
		// 单例模式,双重锁检查
		if (mTyAuth == null) {
			synchronized (TyAuth.class) {
				if (mTyAuth == null) {
					mTyAuth = new TyAuth();
				}
			}
		}
		return mTyAuth;
	}



	/**
	 * 初始化数据
	 */
	private void clearData() {
		// Dropping the cached token makes getToken read storage again; gatewayInfo gets a new
		// object, so fields read later, such as LOID, DownloadURL and mac, no longer carry the
		// previous gateway's values.
		token = null;
		GatewayConfig.gatewayInfo = new GateWayInfoDT();
		GatewayConfig.gatewayName = "";
	}
	
	
	
	
	/**
	 * 清除数据
	 * 
	 * @param context
	 */
	public void clearData(Context context) {
		// The in-memory reset runs first, then PrefStore is wiped; PrefsStore, where the
		// "tywginit" flag and the per-gateway "DoubleWiFi" keys are read from, is left untouched
		// here.
		clearData();
		PrefStore.getInstance(context).clearAll();
	}

	/**
	 * 清除全部数据
	 * 
	 * @param context
	 */
	public void clearAllData(Context context) {
		clearData(context);
		// PrefsStore is also wiped, so the next loginTywg finds "tywginit" unset and runs InitTask
		// again before logging in.
		PrefsStore.getInstance(context).clearAll();
	}


	/**
	 * 是否打印log
	 * 
	 * @param enableLog
	 */
	public void setLog(boolean enableLog) {
		// Logger.enabled is a static switch, so this affects every Logger.log call in the process,
		// not just this instance.
		Logger.enabled = enableLog;
	}
	

	/***********************************************
	 * 1.登录获取token
	 ***********************************************/

	/**
	 * 初始化并登录
	 * 
	 * @param context
	 * @param loginTokenTywg
	 * @param callBack
	 */
	public void loginTywg(final Context context,
			final String loginTokenTywg,
			final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			// A null callback or a null context throws at once; every later problem in this method
			// is reported through the callback instead.
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// An empty login token is reported as 666004 on the caller's thread, before any stored
		// data is cleared.
		if(TextUtils.isEmpty(loginTokenTywg)){
			callBack.tywgError(666004, "");
			return;
		}
		
		// Clearing here means each login starts with no cached token and an empty PrefStore, so
		// values kept from a previous gateway or account are not reused.
		clearData(context);
		
		
		// 初始化
		boolean isInit = PrefsStore.getInstance(context).getBoolean("tywginit",
				false);
		// "tywginit" is read from PrefsStore, which the clearData(context) call above does not
		// wipe, so once the flag is stored as true, later logins go straight to LoginTask.
		if (isInit) {
			executor.execute(new LoginTask(context, loginTokenTywg, callBack));
		} else {
			// Without the flag, InitTask runs first and LoginTask is queued from its success
			// callback, so login never starts before initialisation has finished; an init failure
			// is passed to the caller unchanged.
			executor.execute(new InitTask(context, new TywgCallback() {

				@Override
				public void tywgSuccess(String result) {
					executor.execute(new LoginTask(context, loginTokenTywg,
							callBack));
				}

				@Override
				public void tywgError(int code, String message) {
					callBack.tywgError(code, message);
				}
			}));

		}
	}

	/***********************************************
	 * 2.获取网关设备
	 ***********************************************/

	/**
	 * 获取网关
	 * 
	 * @param context
	 * @param callback
	 */
	public void getInfoTywg(final Context context, final TywgCallback callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}

		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			// Without a token, from memory or from PrefStore, the request is refused with 666000
			// on the caller's thread and nothing is queued; most of the methods below open with
			// the same check.
			callback.tywgError(666000, "");
			return;
		}
		
		// GatewayListTask reports its result directly to the caller's callback.
		executor.execute(new GatewayListTask(context, callback));
		
	}



	/***********************************************
	 * 3.网关主动回连
	 ***********************************************/
	/**
	 * 回调接口(网关主动回连)
	 * 
	 * @param context
	 * @param callback
	 */
	public void reverseTriggerTywg(final Context context,
			final TywgCallback callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}

		// Unlike most requests here, the reverse connection is queued without a token check, so it
		// can run before login.
		executor.execute(new ConnectTask(context, callback));
	}

	/***********************************************
	 * 4.网关绑定查询
	 ***********************************************/

	/**
	 * 绑定查询
	 *
	 * @param context
	 * @param callback
	 */
	public void bindTywg(final Context context, final TywgCallback callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		
		// With the token confirmed, checkSNInfo works out which gateway address to query.
		checkSNInfo(context, callback);
	}

	private void checkSNInfo(final Context context, final TywgCallback callback) {
		// Stores the address in the static gateway_ip as a side effect, so it stays readable after
		// this call.
		gateway_ip = getGatewayIp(context);
		
		if (TextUtils.isEmpty(gateway_ip)) {
			// getGatewayIp returns an empty address when Wi-Fi is not connected, and that case is
			// reported as 666001.
			callback.tywgError(666001, "请连在网关wifi下");
			return;
		}
		
		// 当前网关IP与保存的网关IP一致时为1，否则为2
		if (GatewayConfig.gatewayIp.equals(gateway_ip)) {
			// The address passed on is the saved GatewayConfig.gatewayIp in both branches; only
			// the from flag differs. Example: saved address A and current address A gives from 1,
			// while current address B gives from 2 but GetSnTask still gets A.
			getSNInfoTywg(context, callback, GatewayConfig.gatewayIp, 1);
		} else {
			getSNInfoTywg(context, callback, GatewayConfig.gatewayIp, 2);
		}
	}

	private String getGatewayIp(Context context) {
		NetworkHelper networkHelper = new NetworkHelper(context);
		String ip = "";
		// Off Wi-Fi the helper is not asked, and the empty string is returned, which checkSNInfo
		// treats as not connected.
		if (networkHelper.isWifiConnected(context)) { // wifi网络环境
			ip = networkHelper.getGatewayIp(context);
		}
		Logger.log("=========gateway_ip======" +ip);
		return ip;
	}
	
	/**
	 * @param context
	 * @param callback
	 * @param ip
	 * @param from
	 */
	public void getSNInfoTywg(final Context context, TywgCallback callback, String ip, int from) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		

		// ip is not checked here; from is handed to GetSnTask as given, 1 or 2 when called from
		// checkSNInfo.
		executor.execute(new GetSnTask(context, callback, ip, from));
	}
	

	
	/***********************************************
	 * 5.获取网关型号版本接口
	 ***********************************************/
	
	/**
	 * 获取网关信息
	 * @param context
	 * @param mac
	 * @param callback
	 */
	public void getApiVersionTywg(final Context context,
			final String mac, final TywgCallback callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			// An empty mac is refused with 666002; the same code is used for the mac, id and
			// device_id checks throughout the class.
			callback.tywgError(666002, "");
			return;
		}
		
		// VersionTask reports straight to the caller; getDeviceListTywg uses this method to fetch
		// a missing API version before listing devices.
		executor.execute(new VersionTask(context, mac, callback));
	}
	
	/**
	 * 获取api主版本号
	 * 
	 * @param context
	 * @return
	 */
	public boolean getApiVersion(Context context) {
		// The major API version comes from PrefStore key "APIVer", -1 when absent;
		// clearData(context) wipes PrefStore, so after a login it is absent until it is stored
		// again.
		int api_version = PrefStore.getInstance(context).getInt("APIVer",
				-1);
		
		// Only a positive value counts, and it is copied into GatewayConfig.selectedIndex, which
		// other methods use to pick request variants. Example: stored 3 sets selectedIndex to 3
		// and returns true; stored 0 or -1 leaves selectedIndex as it was and returns false.
		if (api_version > 0) {
			GatewayConfig.selectedIndex = api_version;
			return true;
		}

		return false;
	}

	/***********************************************
	 * 5.1 获取网关菜单信息
	 ***********************************************/
	
	/**
	 * 获取网关菜单信息
	 * @param context
	 * @param mac
	 * @param callback
	 */
	public void getMenuTywg(final Context context,
			final String mac, final HttpCallback<MenuDT> callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callback.tywgError(666002, "");
			return;
		}
		
		// setDownLoadUrl and speedUrlTywg call this when "APIVer" is missing, then read "APIVer"
		// again from PrefStore after it succeeds.
		executor.execute(new MenuTask(context, mac, callback));
	}

	/***********************************************
	 * 6.重启智能网关
	 ***********************************************/

	/**
	 * 重启网关
	 * @param context
	 * @param mac
	 * @param callback
	 */
	public void rebootTywg(final Context context, final String mac,
			final TywgCallback callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callback.tywgError(666002, "");
			return;
		}
		
		// The reboot runs as one task and its result goes straight to the caller's callback.
		executor.execute(new RebootTask(context, mac, callback));
	}


	/***********************************************
	 * 7.获取设备列表
	 ***********************************************/
	public void getDeviceListTywg(final Context context, final String mac, final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callBack.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callBack.tywgError(666002, "");
			return;
		}

		// selectedIndex above 1 takes the version-checked path. The stored version is loaded
		// first, which also overwrites selectedIndex, or fetched with getApiVersionTywg when none
		// is stored, and doDevList then picks the request. At 1 or below, LanNetInfoTask answers
		// for the device list.
		if (GatewayConfig.selectedIndex > 1) {
			if (getApiVersion(context)) {
				doDevList(context, mac, callBack);
			} else {
				// 未保存主版本号时，先获取主版本号
				getApiVersionTywg(context, mac, new TywgCallback() {
					
					@Override
					public void tywgSuccess(String result) {
						doDevList(context, mac, callBack);
					}
					
					@Override
					public void tywgError(int code, String message) {
						// If the version lookup fails, the call ends and no device list is
						// requested.
						callBack.tywgError(code, message);
					}
				});
			}
		} else {
			// Older gateways get the device list from the LAN info request without any version
			// lookup.
			executor.execute(new LanNetInfoTask(context, mac, callBack));
		}
	}

	/**
	 * 获取黑名单
	 * 
	 * @param context
	 * @param mac
	 * @param clientList
	 * @param callBack
	 */
	public void getBlackListTywg(final Context context, final String mac, final ArrayList<ClientItemDT> clientList, final TywgCallback callBack) {
		
		// No arguments are checked before the task is queued; clientList is passed to
		// GetBlackListRequest as given.
		executor.execute(new GetBlackListRequest(context, mac, clientList, callBack));
	}

	private void doDevList(final Context context, final String mac, final TywgCallback callBack) {
		// Chooses by the selectedIndex that getApiVersion may have just set: above 2 uses
		// GetDeviceListRequest, otherwise LanNetInfoTask. Example: APIVer 3 gives
		// GetDeviceListRequest; APIVer 2 gives LanNetInfoTask.
		if (GatewayConfig.selectedIndex > 2) {
			executor.execute(new GetDeviceListRequest(context, mac, callBack));
		} else {
			executor.execute(new LanNetInfoTask(context, mac, callBack));
		}
	}

	/***********************************************
	 * 8.获取智能网关Wi-Fi信息
	 ***********************************************/
	
	/**
	 * 获取Wi-Fi信息
	 * @param context
	 */
	public void getWiFiInfoTywg(final Context context, final String mac, final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callBack.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callBack.tywgError(666002, "");
			return;
		}
		
		// Counters and the accumulator are reset before any sub-request is queued, since the
		// callbacks below count into susNum and write into mWifiInfoDT.
		susNum = 0;
		errorNum = 0;
		mWifiInfoDT = new WifiInfoDT();
		// Older gateways (selectedIndex below 2) get SSID index "1" and MaxPowerValue "100" here,
		// because on this path the WifiInfoTask callback does not overwrite MaxPowerValue. Two
		// sub-requests run in parallel, the Wi-Fi info (after a LOID lookup if needed) and the
		// WLAN interface info, and the reply goes out when both have counted into susNum.
		if (GatewayConfig.selectedIndex < 2) {
			mWifiInfoDT.SSIDIndex = "1";
			mWifiInfoDT.MaxPowerValue = "100"; 
			// The WifiInfoTask callback on this path decrypts the password with the saved
			// gatewayInfo.LOID; when a LOID is saved, the info request goes out at once.
			if (!StringUtils.isNullOrEmpty(GatewayConfig.gatewayInfo.LOID)) { // 有保存LOID
				getWiFiInfoTywg(context, mac, 1, "1", callBack);
				
			} else { // 无保存LOID从网关单独拿
				// Otherwise LoidTask runs first and the Wi-Fi info is requested only after it
				// succeeds; the returned LoidDT is not used here, since the later callback reads
				// GatewayConfig.gatewayInfo.LOID.
				executor.execute(new LoidTask(context, mac, new HttpCallback<LoidDT>() {

					@Override
					public void tywgSuccess(LoidDT dt) {
						getWiFiInfoTywg(context, mac, 1, "1", callBack);
					}

					@Override
					public void tywgError(int code, String message) {
						// Shares errorNum with the other sub-requests, so the caller hears only
						// the first failure.
						if (errorNum < 1) {
							callBack.tywgError(code, message);
						}
						errorNum++;
					}
				}));
				
			}
			
			// Runs alongside the Wi-Fi info request; its only contribution is the wifiEnable flag,
			// which this path's WifiInfoTask callback leaves alone.
			executor.execute(new WlanInterfaceInfoTask(context, mac, new HttpCallback<WifiInfoDT>() {

				@Override
				public void tywgError(int code, String message) {
					if (errorNum < 1) {
						callBack.tywgError(code, message);
					}
					errorNum++;
				}

				@Override
				public void tywgSuccess(WifiInfoDT info) {
					mWifiInfoDT.wifiEnable = info.Enable;
					susNum++;
					// Whichever sub-request succeeds second builds the reply. Example:
					// WlanInterfaceInfoTask finishes first (susNum 1), the Wi-Fi info second
					// (susNum 2), which sends {"List":[...]} built from mWifiInfoDT.toString().
					if (susNum == 2) {
						String mJson = "{\"List\":[";
						mJson = mJson + mWifiInfoDT.toString() + "]}";
						Logger.log("mJson Wlan= " + mJson);
						// If the caller's own success handler throws, the exception is caught and
						// reported to the same callback as 666023.
						try {
							callBack.tywgSuccess(mJson);
						} catch (Exception e) {
							e.printStackTrace();
							callBack.tywgError(666023, e.toString());
						}
					}
					
				}
			}));
		} else {
			// For newer gateways the dual-Wi-Fi flag is read from PrefsStore for this gateway's
			// mac; when it is absent (-1), a SystemInfoTask of type 2 runs first and doWiFiResult
			// follows its success.
			if (getDoubleWiFi(context) == -1) {
				executor.execute(new SystemInfoTask(context, mac, 2, new TywgCallback() {
					
					@Override
					public void tywgSuccess(String result) {
						doWiFiResult(context, mac, callBack);
						
					}

					@Override
					public void tywgError(int code, String message) {
						callBack.tywgError(code, message);
					}
				}));
			} else {
				doWiFiResult(context, mac, callBack);
			}
		}
	}

	private void doWiFiResult(final Context context, final String mac, final TywgCallback callback) {
		mWifiInfoDT.SSIDIndex = "1";
		// Dual Wi-Fi (selectedSubIndex 2) queries SSID "1" and "5" with type 2, each adding one to
		// susNum from 0, so the second reply completes the call; any other value queries "1" only.
		if (GatewayConfig.selectedSubIndex == 2) { // 双wifi
			mWifiInfoDT5 = new WifiInfoDT();
			mWifiInfoDT5.SSIDIndex = "5";
			getWiFiInfoTywg(context, mac, 2, "1", callback);
			getWiFiInfoTywg(context, mac, 2, "5", callback);
			
		} else {
			// Preset so that a single success brings susNum to 2, the same completion test the
			// dual-band path uses. Example: single band goes 1, then 2 on success, and the reply
			// holds one entry.
			susNum = 1;
			getWiFiInfoTywg(context, mac, 1, "1", callback);
			
		}
	}

	/**
	 * Shared worker for both Wi-Fi paths: queues WifiInfoTask for one SSID index, copies the reply
	 * into mWifiInfoDT or mWifiInfoDT5, decrypts the password and counts the success. Type 2 puts
	 * the second band into the reply, any other type sends the main band alone. Errors go through
	 * the shared errorNum, so only the first reaches the caller.
	 */
	private void getWiFiInfoTywg(Context context, final String mac, final int type, final String ssidIndex, final TywgCallback callBack) {
		
		executor.execute(new WifiInfoTask(context, mac, ssidIndex, new HttpCallback<WifiInfoDT>() {

			@Override
			public void tywgSuccess(WifiInfoDT info) {
				String pwd = "";
				// Index "5" fills the second-band object, which doWiFiResult created before
				// queueing this request.
				if (ssidIndex.equals("5")) {
					mWifiInfoDT5.Enable = info.Enable;
					mWifiInfoDT5.PowerLevel = info.PowerLevel;
					mWifiInfoDT5.SSID = info.SSID;
					mWifiInfoDT5.ENCRYPT = info.ENCRYPT;
					mWifiInfoDT5.MaxPowerValue = info.MaxPowerValue;
					mWifiInfoDT5.wifiEnable = info.wifiEnable;
					// Decrypted with the LOID from this reply; a null result is stored as an empty
					// string, so PWD is never left null here.
					pwd = WifiPasswordCrypto.decrypt(info.PWD, info.LOID);
					// Only whether decryption produced a value is logged, not the password itself.
					Logger.logTagged("tags", "" + (pwd != null));
					if (pwd == null) {
						mWifiInfoDT5.PWD = "";
					} else {
						mWifiInfoDT5.PWD = pwd;
					}
				} else {
					mWifiInfoDT.Enable = info.Enable;
					mWifiInfoDT.PowerLevel = info.PowerLevel;
					mWifiInfoDT.SSID = info.SSID;
					mWifiInfoDT.ENCRYPT = info.ENCRYPT;
					// Newer gateways take MaxPowerValue, wifiEnable and the LOID from the reply.
					// Older ones decrypt with the saved gateway LOID and keep MaxPowerValue from
					// getWiFiInfoTywg and wifiEnable from WlanInterfaceInfoTask.
					if (GatewayConfig.selectedIndex > 1) {
						mWifiInfoDT.MaxPowerValue = info.MaxPowerValue;
						mWifiInfoDT.wifiEnable = info.wifiEnable;
						pwd = WifiPasswordCrypto.decrypt(info.PWD, info.LOID);
					} else {
						pwd = WifiPasswordCrypto.decrypt(info.PWD, GatewayConfig.gatewayInfo.LOID);
					}
					Logger.logTagged("tags", "" + (pwd != null));
					if (pwd == null) {
						mWifiInfoDT.PWD = "";
					} else {
						mWifiInfoDT.PWD = pwd;
					}
				}

				// Example for dual band: the "1" and "5" replies each add one from 0, and
				// whichever arrives second sends both entries joined by a comma.
				susNum ++;
				if (susNum == 2) {
					String mJson = "{\"List\":[";
					if (type == 2) {
						mJson = mJson + mWifiInfoDT.toString() + "," + mWifiInfoDT5.toString() + "]}";
					} else {
						mJson = mJson + mWifiInfoDT.toString() + "]}";
					}
					Logger.log(mJson + "");
					try {
						callBack.tywgSuccess(mJson);
					} catch (Exception e) {
						e.printStackTrace();
						callBack.tywgError(666023, e.toString());
					}
				}
			}
			
			@Override
			public void tywgError(int code, String message) {
				
				// Only the failure that finds errorNum at 0 is passed on; later failures in the
				// same call are just counted.
				if (errorNum < 1) {
					callBack.tywgError(code, message);
				}
				errorNum++;
			}
		}));
	}

	/***********************************************
	 * 9.设置智能网关Wi-Fi信息
	 ***********************************************/
	/**
	 * 设置Wi-Fi信息
	 * 
	 * @param context
	 * @param id
	 * @param SSID
	 *            名称
	 * @param RadioEnable
	 * @param ENCRYPT
	 *            加密方式
	 * @param PowerLevel
	 *            功率等级
	 * @param PWD
	 *            密码
	 * @param callBack
	 */
	public void setWiFiInfoTywg(Context context, String id, String SSID,
			String RadioEnable, String ENCRYPT, String PowerLevel, String PWD,
			final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callBack.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(id)){
			// id takes the place of the gateway mac in this check and is refused with 666002 when
			// empty.
			callBack.tywgError(666002, "");
			return;
		}

		// Wi-Fi 名字验证
		if (TextUtils.isEmpty(SSID)) {
			// An empty SSID and an empty password both give 666004, so the code alone does not
			// tell the caller which one was missing.
			callBack.tywgError(666004, "");
			return;
		}
		
		// Wi-Fi 密码验证
		if (TextUtils.isEmpty(PWD)) {
			callBack.tywgError(666004, "");
			return;
		}
		

		// The main SSID (index "1", as getWiFiInfoTywg reads it); the task sends ENCRYPT empty.
		executor.execute(new SetWifiInfoTask(context, id, "1", SSID, PWD,
				RadioEnable, PowerLevel, callBack));
	}


	/***********************************************
	 * 10.设置智能网关LED开关
	 ***********************************************/

	/**
	 * 设置LED开关
	 * 
	 * @param context
	 * @param mac
	 * @param LightEnable
	 *            亮灯标志
	 * @param callBack
	 */
	public void setLEDStatusTywg(Context context, String mac, String LightEnable,
			final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callBack.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callBack.tywgError(666002, "");
			return;
		}
		
		// 开关验证
		if (TextUtils.isEmpty(LightEnable)) {
			callBack.tywgError(666004, "");
			return;
		}

		// LED and sleep share SetLedSleepTask: the LED flag goes in the first slot with null for
		// sleep, and setSleepStatusTywg passes the opposite pair.
		executor.execute(new SetLedSleepTask(context, mac, LightEnable, null, callBack));
	}

	/***********************************************
	 * 11. 设置智能网关休眠开关
	 ***********************************************/
	/**
	 * 设置休眠开关
	 * 
	 * @param context
	 * @param mac
	 * @param SleepEnable
	 *            休眠标志
	 * @param callBack
	 */
	public void setSleepStatusTywg(Context context, String mac, String SleepEnable,
			final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callBack.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callBack.tywgError(666002, "");
			return;
		}
		
		// 开关验证
		if (TextUtils.isEmpty(SleepEnable)) {
			callBack.tywgError(666004, "");
			return;
		}

		// Only the sleep flag is sent; the LED slot is null.
		executor.execute(new SetLedSleepTask(context, mac, null, SleepEnable, callBack));
	}

	/***********************************************
	 * 12. 获取智能网关Wi-Fi定时
	 ***********************************************/

	/**
	 * 获取Wi-Fi定时
	 * 
	 * @param context
	 * @param mac
	 * @param callBack
	 */
	public void getWiFiTimerTywg(final Context context, final String mac,
			final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callBack.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callBack.tywgError(666002, "");
			return;
		}
		
		// Older gateways read the timer from the service info, newer ones from the main SSID's
		// Wi-Fi info; both pass toString2() of the reply to the caller before logging it.
		if (GatewayConfig.selectedIndex < 2) {
			executor.execute(new ServiceTask(context, mac, new HttpCallback<GetServiceResDT>() {

				@Override
				public void tywgError(int code, String message) {
					callBack.tywgError(code, message);
				}

				@Override
				public void tywgSuccess(GetServiceResDT getServiceResDT) {
					callBack.tywgSuccess(getServiceResDT.toString2());
					Logger.log(getServiceResDT.toString2() + "");
				}
			}));
		} else {
			executor.execute(new WifiInfoTask(context, mac, "1", new HttpCallback<WifiInfoDT>() {
				
				@Override
				public void tywgSuccess(WifiInfoDT info) {
					callBack.tywgSuccess(info.toString2());
					Logger.log(info.toString2() + "");
				}
				
				@Override
				public void tywgError(int code, String message) {
					callBack.tywgError(code, message);
				}
			}));
		}
		
	}

	/***********************************************
	 * 13.设置智能网关Wi-Fi定时
	 ***********************************************/
	/**
	 * 设置Wi-Fi定时
	 * 
	 * @param context
	 * @param mac
	 * @param OpenTime
	 *            开启时间
	 * @param CloseTime
	 *            关闭时间
	 * @param TimerEnable
	 * @param callBack
	 */
	public void setWiFiTimerTywg(final Context context, final String mac,
			final String OpenTime, final String CloseTime,
			final String TimerEnable, final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callBack.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callBack.tywgError(666002, "");
			return;
		}

		
		if (GatewayConfig.selectedIndex < 2) {
			// Older gateways use timer mode 0; newer ones first make sure the dual-Wi-Fi flag is
			// known, via SystemInfoTask when it is missing, and let actionWiFiTimer pick mode 1 or
			// 2.
			executor.execute(new SetHgWifiTimerTask(context, mac, 0, OpenTime, CloseTime, TimerEnable, callBack));
		} else {
			if (getDoubleWiFi(context) == -1) {
				executor.execute(new SystemInfoTask(context, mac, 2, new TywgCallback() {
					
					@Override
					public void tywgSuccess(String result) {
						actionWiFiTimer(context, mac, OpenTime, CloseTime, TimerEnable, callBack);
					}

					@Override
					public void tywgError(int code, String message) {
						callBack.tywgError(code, message);
					}
				}));
			} else {
				actionWiFiTimer(context, mac, OpenTime, CloseTime, TimerEnable, callBack);

			}
		}
	}

	private void actionWiFiTimer(final Context context, final String mac, final String OpenTime, final String CloseTime, final String TimerEnable,
			final TywgCallback callBack) {
		// Mode 2 for dual Wi-Fi and 1 for anything else, including a flag that is still -1 after
		// SystemInfoTask.
		if (GatewayConfig.selectedSubIndex == 2) { // 双wifi
			executor.execute(new SetHgWifiTimerTask(context, mac, 2, OpenTime, CloseTime, TimerEnable, callBack));
		} else {
			executor.execute(new SetHgWifiTimerTask(context, mac, 1, OpenTime, CloseTime, TimerEnable, callBack));
		}
	}


	/***********************************************
	 * 14. 设置设备名
	 ***********************************************/

	/**
	 * 设置设备名
	 * 
	 * @param context
	 * @param mac
	 * @param newName
	 *            新的设备名
	 * @param callBack
	 */
	public void setNameTywg(Context context, String mac, String newName,
			final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callBack.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callBack.tywgError(666002, "");
			return;
		}
		
		// name验证
		if (TextUtils.isEmpty(newName)) {
			callBack.tywgError(666004, "");
			return;
		}

		// ChangeDeviceNameTask reports straight to the caller's callback.
		executor.execute(new ChangeDeviceNameTask(context, mac, newName, callBack));
	}

	/***********************************************
	 * 15. 路由器执行测速请求
	 ***********************************************/

	/**
	 * 执行测速请求
	 * @param context
	 * @param mac 地址
	 * @param callback 回调方法
	 */
	public void setDownLoadRequest(Context context, String mac, 
			final TywgCallback callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callback.tywgError(666002, "");
			return;
		}
		
		// Starts the speed test at once without fetching the test URL; speedUrlTywg fetches the
		// URL first and then queues the same DownloadRequest.
		executor.execute(new DownloadRequest(context, mac, callback));
	}

	/***********************************************
	 * 16. 路由器获取测速信息.
	 ***********************************************/

	/**
	 * 获取测速网址
	 * @param context
	 * @param mac
	 * @param callBack
	 */
	public void setDownLoadUrl(final Context context, final String mac,
			final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callBack.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callBack.tywgError(666002, "");
			return;
		}
		
		// A gateway with no DownloadURL in the saved gateway info is refused with 666007 before
		// any request is made.
		if (TextUtils.isEmpty(GatewayConfig.gatewayInfo.DownloadURL)) {
			callBack.tywgError(666007, "该网关暂不支持该功能");
			return;
		}

		int api_version = PrefStore.getInstance(context).getInt("APIVer", -1);
		// With no stored version, the menu is fetched first and "APIVer" read again; type 1 tells
		// doSpeedUrl to return the URL only. If it is still missing, -1 makes doSpeedUrl report
		// 666007.
		if (api_version == -1) {
			// 未保存版本号时，先获取菜单信息
			getMenuTywg(context, mac, new HttpCallback<MenuDT>() {

				@Override
				public void tywgSuccess(MenuDT dt) {
					int version = PrefStore.getInstance(context).getInt("APIVer", -1);
					doSpeedUrl(context, mac, callBack, version, 1);
				}

				@Override
				public void tywgError(int code, String message) {
					callBack.tywgError(code, message);
				}
			});
		} else {
			doSpeedUrl(context, mac, callBack, api_version, 1);
			
		}
	}


	
	/**
	 * Shared by setDownLoadUrl (type 1) and speedUrlTywg (type 0). Version 1 and up fetch the test
	 * URL: type 0 then queues DownloadRequest with the caller's callback, so the caller hears only
	 * the test outcome, while type 1 passes the URL result straight through. A version below 1,
	 * including -1, gives 666007. Example: version 2, type 0 runs GetDownloadUrlRequest, then
	 * DownloadRequest.
	 */
	private void doSpeedUrl(final Context context, final String mac, final TywgCallback callBack, int api_version, final int type) {
		if (api_version >= 1) {
			executor.execute(new GetDownloadUrlRequest(context, mac, new TywgCallback() {
				
				@Override
				public void tywgSuccess(String result) {
					if (type == 0) {
						executor.execute(new DownloadRequest(context, mac, callBack));
					} else {
						callBack.tywgSuccess(result);
					}
				}


				@Override
				public void tywgError(int code, String message) {
					callBack.tywgError(code, message);
				}
			}));
		} else {
			callBack.tywgError(666007, "该网关暂不支持该功能");
		}
	}
	
	
	
	/***********************************************
	 * 17. 路由器执行获取测速Url请求
	 ***********************************************/
	
	/**
	 * 获取测速网址并执行测速请求
	 * @param context
	 * @param mac 地址
	 * @param callBack 回调方法
	 */
	public void speedUrlTywg(Context context, String mac, 
			final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callBack.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callBack.tywgError(666002, "");
			return;
		}
		
		// downloadurl验证
		if (TextUtils.isEmpty(GatewayConfig.gatewayInfo.DownloadURL)) {
			callBack.tywgError(666007, "该网关暂不支持该功能");
			return;
		}

		int api_version = PrefStore.getInstance(context).getInt("APIVer", -1);
		// Same version handling as setDownLoadUrl, but type 0 here, so a fetched URL leads
		// straight into the speed test.
		if (api_version == -1) {
			// 未保存版本号时，先获取菜单信息
			getMenuTywg(context, mac, new HttpCallback<MenuDT>() {

				@Override
				public void tywgSuccess(MenuDT dt) {
					int version = PrefStore.getInstance(context).getInt("APIVer", -1);
					doSpeedUrl(context, mac, callBack, version, 0);
				}

				@Override
				public void tywgError(int code, String message) {
					callBack.tywgError(code, message);
				}
			});
		} else {
			doSpeedUrl(context, mac, callBack, api_version, 0);
		}
	}
	
	/***********************************************
	 * 18. 路由器获取测速结果
	 ***********************************************/

	/**
	 * 获取测速结果
	 * @param context
	 * @param mac 地址
	 * @param callback 回调方法
	 */
	public void speedResultTywg(Context context, String mac, 
			final TywgCallback callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callback.tywgError(666002, "");
			return;
		}
		
		// SpeedTestTask reads the result; nothing here checks that a test was started first.
		executor.execute(new SpeedTestTask(context, mac, callback));
	}


	/***********************************************
	 * 19. 获取网关业务信息
	 ***********************************************/
	/**
	 * 获取网关业务信息
	 * 
	 * @param context
	 * @param mac
	 * @param callBack
	 */
	public void getServiceTywg(final Context context, final String mac,
			final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callBack.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callBack.tywgError(666002, "");
			return;
		}
		

		// Returns the full service info through toString(), whereas getWiFiTimerTywg uses
		// toString2() of the same reply type.
		executor.execute(new ServiceTask(context, mac, new HttpCallback<GetServiceResDT>() {

			@Override
			public void tywgError(int code, String message) {
				callBack.tywgError(code, message);
			}

			@Override
			public void tywgSuccess(GetServiceResDT getServiceResDT) {
				callBack.tywgSuccess(getServiceResDT.toString());
				Logger.log(getServiceResDT.toString() + "");
			}
		}));
	}

	/***********************************************
	 * 20. 获取网关系统信息
	 ***********************************************/
	/**
	 * 获取网关系统信息
	 * 
	 * @param context
	 * @param mac
	 * @param callBack
	 */
	public void getGwDevInfoTywg(final Context context, final String mac, final TywgCallback callBack) {
		// 回调不能为空
		if (callBack == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callBack.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callBack.tywgError(666002, "");
			return;
		}
		
		
		// Newer gateways get everything from one SystemInfoTask of type 2; older ones build the
		// answer from four parallel requests that fill one SystemInfoDT.
		if (GatewayConfig.selectedIndex > 1) {
			executor.execute(new SystemInfoTask(context, mac, 2, new TywgCallback() {
				
				@Override
				public void tywgSuccess(String json) {
					callBack.tywgSuccess(json);
					Logger.log(json);
				}

				@Override
				public void tywgError(int code, String message) {
					callBack.tywgError(code, message);
				}
			}));
		} else {
			// 分别获取4项结果，全部成功后回调
			susNum = 0;
			// Counters are reset so that the fourth success, from whichever task ends last, sends
			// systemInfoDT.toString(); a failing request adds nothing to susNum, and only the
			// first failure is reported.
			errorNum = 0;
			
			// Declared final so all four callbacks can write their own field into the same object.
			final SystemInfoDT systemInfoDT = new SystemInfoDT();
			
			executor.execute(new SystemInfoTask(context, mac, 1, new TywgCallback() {
				
				@Override
				public void tywgSuccess(String json) {
					systemInfoDT.SWVersion = json;
					susNum++;
					// Example: software version, CPU and memory succeed (susNum 3), and the
					// duration reply brings it to 4, which sends the combined object.
					if (susNum == 4) {
						callBack.tywgSuccess(systemInfoDT.toString());
					}
				}

				@Override
				public void tywgError(int code, String message) {
					if (errorNum < 1) {
						callBack.tywgError(code, message);
					}
					errorNum++;
				}
			}));
			
			executor.execute(new GetCpuPercentRequest(context, mac, new TywgCallback() {
				
				@Override
				public void tywgSuccess(String json) {
					systemInfoDT.CpuPercent = json;
					susNum++;
					if (susNum == 4) {
						callBack.tywgSuccess(systemInfoDT.toString());
					}
				}

				@Override
				public void tywgError(int code, String message) {
					if (errorNum < 1) {
						callBack.tywgError(code, message);
					}
					errorNum++;
				}
			}));
			executor.execute(new MemInfoTask(context, mac, new TywgCallback() {
				
				@Override
				public void tywgSuccess(String json) {
					systemInfoDT.MemPercent = json;
					susNum++;
					if (susNum == 4) {
						callBack.tywgSuccess(systemInfoDT.toString());
					}
				}

				@Override
				public void tywgError(int code, String message) {
					if (errorNum < 1) {
						callBack.tywgError(code, message);
					}
					errorNum++;
				}
			}));
			executor.execute(new GetSysDurationRequest(context, mac, new TywgCallback() {
				
				@Override
				public void tywgSuccess(String json) {
					systemInfoDT.SYSDuration = json;
					susNum++;
					if (susNum == 4) {
						callBack.tywgSuccess(systemInfoDT.toString());
					}
				}

				@Override
				public void tywgError(int code, String message) {
					if (errorNum < 1) {
						callBack.tywgError(code, message);
					}
					errorNum++;
				}
			}));
		}
	}


	/***********************************************
	 * 21. 获取系统信息
	 ***********************************************/
	/**
	 * 获取系统信息
	 * 
	 * @param context 上下文
	 * @param mac mac地址
	 * @param callback 回调方法
	 */
	public void getSystemInfoTywg(final Context context, final String mac,
			final TywgCallback callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callback.tywgError(666002, "");
			return;
		}
		
		// A type 1 SystemInfoTask, the same request that supplies the software version in
		// getGwDevInfoTywg, passed straight to the caller.
		executor.execute(new SystemInfoTask(context, mac, 1, callback));
	}

	/***********************************************
	 * 22. 添加设备到授权列表
	 ***********************************************/
	/**
	 * 添加设备到授权列表
	 * 
	 * @param context
	 * @param callback
	 *            回调方法
	 * @param mac
	 *            mac地址
	 */
	public void bindDeviceTywg(final Context context,
			final TywgCallback callback, String mac) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callback.tywgError(666002, "");
			return;
		}
		
		// The task takes the callback before the mac, matching this method's own parameter order.
		executor.execute(new BindDeviceTask(context, callback, mac));
	}

	/***********************************************
	 * 23. 从授权列表删除设备
	 ***********************************************/
	/**
	 * 从授权列表删除设备
	 * 
	 * @param context
	 * @param mac
	 *            mac地址
	 * @param callback
	 *            回调方法
	 */
	public void unbindTywg(final Context context, final String mac,
			final TywgCallback callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callback.tywgError(666002, "");
			return;
		}
		
		// UnbindDeviceTask reports straight to the caller's callback.
		executor.execute(new UnbindDeviceTask(context, mac, callback));
	}
	
	/***********************************************
	 * 24. 删除设备信息
	 ***********************************************/
	/**
	 * 删除设备信息
	 * 
	 * @param context
	 * @param device_id
	 * @param mac
	 *            设备mac地址
	 * @param callback
	 *            回调方法
	 */
	public void deleteDeviceTywg(final Context context, final String device_id, final String mac, 
			final TywgCallback callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		
		// An empty device_id and an empty mac both give 666002; only the mac case carries a
		// message.
		if(TextUtils.isEmpty(device_id)){
			callback.tywgError(666002, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callback.tywgError(666002, "设备MAC不能为空");
			return;
		}
		
		executor.execute(new DeleteDeviceRequest(context, device_id, mac, callback));
	}
	
	/***********************************************
	 * 25. 配置设备权限
	 ***********************************************/
	/**
	 * 配置设备权限
	 * 
	 * @param context
	 * @param device_id
	 * @param mac
	 *            设备mac地址
	 * @param rule_id
	 * @param callback
	 *            回调方法
	 */
	public void setOffDeviceTywg(final Context context,
			final String device_id, final String mac, final String rule_id, final TywgCallback callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		
		if(TextUtils.isEmpty(device_id)){
			callback.tywgError(666002, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callback.tywgError(666002, "设备MAC不能为空");
			return;
		}

		// 权限验证
		if(TextUtils.isEmpty(rule_id)){
			// An empty rule_id is refused with 666004 before the task is queued.
			callback.tywgError(666004, "");
			return;
		}
		
		executor.execute(new SetAttachDeviceRightTask(context, device_id, mac, rule_id, callback));
	}

	/***********************************************
	 * 26. 修改设备名
	 ***********************************************/
	
	/**
	 * 修改设备名
	 * 
	 * @param context 上下文
	 * @param deviceid 设备id
	 * @param mac 设备mac地址
	 * @param newName 新设备名字
	 * @param callback 回调方法
	 */
	public void setDevNameTywg(final Context context,
			final String deviceid, final String mac, final String newName, final TywgCallback callback) {
		// 回调不能为空
		if (callback == null) {
			throw new IllegalArgumentException("TywgCallback must not be null!");
		}
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null!");
		}
		
		// Token验证
		if (TextUtils.isEmpty(getToken(context))) {
			callback.tywgError(666000, "");
			return;
		}
		
		// deviceId验证
		if(TextUtils.isEmpty(deviceid)){
			callback.tywgError(666002, "");
			return;
		}
		
		// mac验证
		if(TextUtils.isEmpty(mac)){
			callback.tywgError(666002, "设备MAC不能为空");
			return;
		}

		// 设备名验证
		if(TextUtils.isEmpty(newName)){
			// An empty name is refused with 666004, with a message, like the other missing-value
			// checks.
			callback.tywgError(666004, "名称不能为空");
			return;
		}
		
		executor.execute(new SetAttachDeviceNameTask(context, deviceid, mac, newName, callback));
	}
	
	/***********************************************
	 * 27. 网关双频WiFi
	 ***********************************************/
	
	/**
	 * 获取保存的双频WiFi类型，2为双wifi，未保存时为-1
	 * 
	 * @param context 上下文
	 */
	public int getDoubleWiFi(final Context context) {
		// Assignment and return in one: reads "DoubleWiFi" plus the current gateway mac from
		// PrefsStore (-1 if unset), stores it in GatewayConfig.selectedSubIndex and returns it.
		// The key includes the mac, so each gateway keeps its own flag, and PrefsStore survives
		// clearData(context). Example: stored 2 for this mac sets selectedSubIndex to 2 and
		// selects the dual-band paths.
		return GatewayConfig.selectedSubIndex = PrefsStore.getInstance(context).getInt("DoubleWiFi" + GatewayConfig.gatewayInfo.mac, -1);
	}
	
	/***********************************************
	 * 复用
	 ***********************************************/
	/**
	 * 获取token从SharedPreferences里面
	 * 
	 * @param context
	 * @return
	 */
	public String getToken(Context context) {
		// Reloads only when the cache is null or empty; the default "" keeps it empty, so every
		// token check reports 666000 until a token is stored.
		if (TextUtils.isEmpty(token)) {
			token = PrefStore.getInstance(context).getString("access_token",
					"");// 默认为空
		}
		return token;
	}

	


}
