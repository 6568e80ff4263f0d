/*
 * Returns a stored device id; the first call generates a 64-character string seeded by the current
 * time and saves it, and later calls return the saved value.
 */
package com.netease.qingguo.prefer;

import android.content.Context;

import com.netease.qingguo.util.ClientNonceUtil;

public class CommonPrefeHelper extends PrefeHelper {

	private static final String DEVICE_ID = "device_id";

	public static String getDeviceId(Context context) {
		String deviceFlag = getString(context, DEVICE_ID, null);
		if (null == deviceFlag) {
			deviceFlag = ClientNonceUtil.getClientNonce(64,
					System.currentTimeMillis());
			putString(context, DEVICE_ID, deviceFlag);
		}
		return deviceFlag;
	}

}
