/*
 * Holds the current user id in one lazily created shared instance; getUserId throws
 * NullPointerException until setUserId has stored a non-null value.
 */
package com.netease.qingguo.manager;

public class GlobalSessionManager {
	private static GlobalSessionManager manager;
	private String mUserId;

	private GlobalSessionManager() {
	}

	public static GlobalSessionManager getInstance() {
		if (manager == null) {
			manager = new GlobalSessionManager();
		}
		return manager;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		if (mUserId == null) {
			throw new NullPointerException();
		}
		return mUserId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.mUserId = userId;
	}

}
