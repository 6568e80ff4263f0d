/*
 * Keeps the signing values given at start-up and returns them as a header map, and builds
 * pseudo-random strings from a fixed character set.
 */
package com.netease.qingguo.util;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class ClientNonceUtil {
	private final static String KEYS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ012345678";
	private static String appKey;
	private static String nonce;
	private static String curTime;
	private static String checkSum;

	public static String getClientNonce(int nonceLength, long currentTime) {
		// A negative length gives an empty string; zero also gives one, because the loop never
		// runs.
		if (nonceLength < 0) {
			return "";
		}
		// Seeding with the time makes the output repeatable: two calls with the same millisecond
		// and length return the same string.
		Random r = new Random(currentTime);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nonceLength; i++) {
			sb.append(KEYS.charAt(r.nextInt(KEYS.length())));
		}
		return (sb.toString());
	}

	public static void setAppKey(String appKey) {
		ClientNonceUtil.appKey = appKey;
	}

	public static void setNonce(String nonce) {
		ClientNonceUtil.nonce = nonce;
	}

	public static void setCurTime(String curTime) {
		ClientNonceUtil.curTime = curTime;
	}

	public static void setCheckSum(String checkSum) {
		ClientNonceUtil.checkSum = checkSum;
	}

	public static Map getHeadrs() {
		// A new map is built on every call; ConcurrentHashMap rejects null values, so put throws
		// NullPointerException if any of the four values was never set.
		Map headers = new ConcurrentHashMap();
		headers.put("Content-Type", "application/json");
		headers.put("AppKey", appKey);
		headers.put("Nonce", nonce);
		headers.put("CurTime", curTime);
		headers.put("CheckSum", checkSum);
		return headers;
	}

}
