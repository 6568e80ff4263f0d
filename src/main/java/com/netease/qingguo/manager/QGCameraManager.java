/*
 * Static front for the camera operations, each passing its arguments on to a request action object
 * and reporting back through a QGResponse callback. init must run first: it keeps the application
 * context, hands the four signing values to ClientNonceUtil and creates the shared action
 * instances that the add, play, setting and clear methods reuse. Login, device-list, record-list
 * and record-delete calls build a fresh action each time, so clearRecord reaches only the
 * RecordAction created in init.
 */
package com.netease.qingguo.manager;

import android.content.Context;

import com.netease.qingguo.action.AddAction;
import com.netease.qingguo.action.CamSettingAction;
import com.netease.qingguo.action.DevListAction;
import com.netease.qingguo.action.LoginAction;
import com.netease.qingguo.action.PersonalCamAction;
import com.netease.qingguo.action.RecordAction;
import com.netease.qingguo.http.volley.QGResponse;
import com.netease.qingguo.util.ClientNonceUtil;

import java.util.Map;

public class QGCameraManager {
	static AddAction mAddAction;
	static PersonalCamAction mPersonalCamAction;
	static CamSettingAction mCamSettingAction;
	static RecordAction mRecordAction;
	private static Context mApplicationContext;

	/**
	 * Throws NullPointerException instead of returning null when init has not yet run.
	 */
	public static Context getApplicationContext() {
		if (mApplicationContext == null) {
			throw new NullPointerException();
		}
		return mApplicationContext;
	}

	/**
	 * 初始化环节
	 * 
	 * @param mContext
	 */
	public static void init(Context mContext, String appKey, String nonce,
			String curTime, String checkSum) {
		// Stores the application-wide context rather than the passed one, so this static field
		// does not hold on to the caller's own context.
		mApplicationContext = mContext.getApplicationContext();

		// getHeadrs later returns these four values as the AppKey, Nonce, CurTime and CheckSum
		// headers.
		ClientNonceUtil.setAppKey(appKey);
		ClientNonceUtil.setNonce(nonce);
		ClientNonceUtil.setCurTime(curTime);
		ClientNonceUtil.setCheckSum(checkSum);

		// The add, play, settings and clear methods below use these shared instances, so calling
		// any of them before init throws NullPointerException.
		mAddAction = new AddAction();
		mPersonalCamAction = new PersonalCamAction();
		mCamSettingAction = new CamSettingAction();
		mRecordAction = new RecordAction();
	}

	/**
	 * 登录环节
	 * 
	 * @param userId
	 */
	public static void doLogin(String userId, QGResponse response) {
		// Every login request sends the fixed string "tygateway" as its first argument, along with
		// the user id.
		new LoginAction().loginRequest("tygateway", userId, response);
	}

	/**
	 * 添加设备环节
	 * 
	 * @param dnsInfo
	 */
	public static void doAddDevice(String appKey, String ssid, String password,
			String tokenId, double[] dnsInfo, QGResponse response) {
		// Arguments go straight to the shared AddAction; clearAddDevice clears this same instance.
		mAddAction.presendRequest(appKey, ssid, password, tokenId, dnsInfo,
				response);
	}

	/**
	 * 播放摄像头
	 * 
	 * @param example
	 * @param response
	 */
	public static void doPlayCam(String example, QGResponse response) {
		mPersonalCamAction.playRequest(example, response);
	}

	/**
	 * 停止摄像头活动
	 * 
	 * @param devId
	 * @param response
	 */
	public static void doStopCam(String devId, QGResponse response) {
		mPersonalCamAction.stopRequest(devId, response);
	}

	/**
	 * 刷新摄像头链接
	 * 
	 * @param devId
	 * @param refreshFlag
	 *            是否刷新播放清晰度high/normal
	 * @param response
	 */
	public static void doRefreshCam(String devId, boolean refreshFlag,
			QGResponse response) {
		mPersonalCamAction.refreshRequest(devId, refreshFlag, response);
	}

	/**
	 * 移除设备
	 * 
	 * @param devId
	 * @param response
	 */
	public static void doRemoveDevice(String devId, QGResponse response) {
		mCamSettingAction.removeDevice(devId, response);
	}

	/**
	 * 获取设备列表
	 * 
	 * @param response
	 */
	public static void doGetDevList(int plusTime, int devNum,
			QGResponse response) {
		// A new DevListAction is made per call, and no reference to it is kept.
		new DevListAction().devListRequest(plusTime, devNum, response);
	}

	/**
	 * 设置摄像头名
	 * 
	 * @param devId
	 * @param devNam
	 * @param response
	 */
	public static void doSetCamName(String devId, String devNam,
			QGResponse response) {
		mCamSettingAction.setCamName(devId, devNam, response);
	}

	/**
	 * 获取摄像头设置
	 * 
	 * @param devId
	 * @param response
	 */
	public static void doGetCamConfig(String devId, QGResponse response) {
		mCamSettingAction.getDeviceConfig(devId, response);
	}

	/**
	 * 设置摄像头
	 * 
	 * @param devId
	 * @param confs
	 * @param response
	 */
	public static void doSetCamConfig(String devId, Map[] confs,
			QGResponse response) {
		mCamSettingAction.setDeviceConfig(devId, confs, response);
	}

	/**
	 * 获取对应时间段的内容列表
	 * 
	 * @param devId
	 * @param beginTime
	 * @param endTime
	 * @param plusTime
	 * @param devNum
	 * @param response
	 */
	public static void doGetRecordList(String devId, long beginTime,
			long endTime, int plusTime, int devNum, QGResponse response) {
		// Uses a new RecordAction, not the shared mRecordAction that clearRecord clears.
		new RecordAction().devRecordRequest(devId, beginTime, endTime,
				plusTime, devNum, response);
	}

	/**
	 * 删除对应时间段的录像
	 * 
	 * @param devId
	 * @param beginTime
	 * @param endTime
	 * @param response
	 */
	public static void doDeleteRecord(String devId, long beginTime,
			long endTime, QGResponse response) {
		new RecordAction().deleteRecordRequest(devId, beginTime, endTime,
				response);
	}

	/**
	 * 清除添加设备操作
	 */
	public static void clearAddDevice() {
		mAddAction.clear();
	}

	/**
	 * 清除摄像头设置操作
	 */
	public static void clearCamSetting() {
		mCamSettingAction.clear();
	}

	/**
	 * 清除摄像头播放操作
	 */
	public static void clearCam() {
		mPersonalCamAction.clear();
	}

	/**
	 * 清除录像操作
	 */
	public static void clearRecord() {
		mRecordAction.clear();
	}

}
