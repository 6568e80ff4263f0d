/*
 * Drives a Wi-Fi provisioning library through reflection: the constructor loads its class by name,
 * looks up its init, start and stop methods and creates an instance, and the public methods invoke
 * them. The Context overload finds the requested network in the Wi-Fi scan results, maps its
 * capability strings to one of the AuthMode codes and then calls the reflective start. It returns
 * -100 when Wi-Fi is off, when the network is not found, or when the invocation throws.
 */
package com.netease.qingguo.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SmartConfigService {
	private static final byte AuthModeOpen = 0;
	private static final byte AuthModeShared = 1;
	private static final byte AuthModeAutoSwitch = 2;
	private static final byte AuthModeWPA = 3;
	private static final byte AuthModeWPAPSK = 4;
	private static final byte AuthModeWPANone = 5;
	private static final byte AuthModeWPA2 = 6;
	private static final byte AuthModeWPA2PSK = 7;
	private static final byte AuthModeWPA1WPA2 = 8;
	private static final byte AuthModeWPA1PSKWPA2PSK = 9;

	Method StartSmartConnection;
	Method InitSmartConnection;
	Method StopSmartConnection;
	Object elianNative;

	public SmartConfigService() {
		Class<?> c;
		try {
			// Any lookup failure is only printed, which leaves the remaining fields null, so later
			// calls throw NullPointerException.
			c = Class.forName("com.mediatek.elian.ElianNative");
			InitSmartConnection = c.getDeclaredMethod("InitSmartConnection",
					String.class, int.class, int.class);
			StartSmartConnection = c.getDeclaredMethod("StartSmartConnection",
					String.class, String.class, String.class, byte.class);
			StopSmartConnection = c.getDeclaredMethod("StopSmartConnection");
			elianNative = c.newInstance();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int startSmartConfig(String ssid, String password, String token,
			int authMode) throws InvocationTargetException,
			IllegalAccessException {
		// The int authMode is narrowed to a byte to match the looked-up signature, and the
		// returned Integer is unboxed.
		return (Integer) StartSmartConnection.invoke(elianNative, ssid,
				password, token, (byte) authMode);
	}

	public int startSmartConfig(Context mContext, String ssid, String password,
			String token) {
		// -1 means no matching network was found, and it stays -1 when Wi-Fi is disabled.
		int authMode = -1;
		WifiManager wm = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		if (wm.isWifiEnabled()) {
			wm.getConnectionInfo();
			List<ScanResult> results = wm.getScanResults();
			for (ScanResult result : results) {
				String resultSSID = result.SSID;
				// Scan results can report the SSID wrapped in double quotes, so the quotes are
				// stripped before the case-insensitive compare.
				if (resultSSID.startsWith("\"") && resultSSID.endsWith("\"")) {
					resultSSID = resultSSID.substring(1, resultSSID.length() - 1);
				}
				if (resultSSID.equalsIgnoreCase(ssid)) {
					boolean bitwpa = result.capabilities.contains("WPA-PSK");
					boolean bitwpa2 = result.capabilities.contains("WPA2-PSK");
					boolean bitwpa_e = result.capabilities.contains("WPA-EAP");
					boolean bitwpa2_e = result.capabilities
							.contains("WPA2-EAP");
					boolean bitwep = result.capabilities.contains("WEP");

					// WEP is checked first and maps to code 0. A mixed PSK entry beats either PSK
					// alone, PSK beats EAP, and no flag at all also gives 0. For example,
					// "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives 9.
					if (bitwep) {
						authMode = AuthModeOpen;
					} else if (bitwpa && bitwpa2) {
						authMode = AuthModeWPA1PSKWPA2PSK;
					} else if (bitwpa2) {
						authMode = AuthModeWPA2PSK;
					} else if (bitwpa) {
						authMode = AuthModeWPAPSK;
					} else if (bitwpa_e && bitwpa2_e) {
						authMode = AuthModeWPA1WPA2;
					} else if (bitwpa2_e) {
						authMode = AuthModeWPA2;
					} else if (bitwpa_e) {
						authMode = AuthModeWPA;
					} else {
						authMode = AuthModeOpen;
					}
					// Only the first scan result with a matching SSID is used.
					break;
				}
			}
		}

		if (authMode != -1) {
			try {
				return startSmartConfig(ssid, password, token, authMode);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// Reached whenever start was not invoked or threw.
		return -100;
	}

	public int initSmartConfig(String appKey, int appKeyLen, int timeoutInSec)
			throws InvocationTargetException, IllegalAccessException {
		return (Integer) InitSmartConnection.invoke(elianNative, appKey,
				appKeyLen, timeoutInSec);
	}

	public int stopSmartConfig() throws InvocationTargetException,
			IllegalAccessException {
		return (Integer) StopSmartConnection.invoke(elianNative);
	}

}
