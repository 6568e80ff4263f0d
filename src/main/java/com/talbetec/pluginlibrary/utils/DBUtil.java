/*
 * Holds the one xUtils DbUtils for "pluginDB", which initDatabse creates along with the device
 * info and bind record tables when they are missing. getDbUtils returns null until initDatabse has
 * run, so the DAO classes need it to be called first.
 */
package com.talbetec.pluginlibrary.utils;

import android.content.Context;

import com.talbetec.pluginlibrary.bean.BaseHtmlDeviceInfobean;
import com.talbetec.pluginlibrary.bean.BindRecordBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class DBUtil {
	private static DbUtils mDbUtils = null;
	public static DbUtils getDbUtils() {
		return mDbUtils;
	}
	//创建数据库和表
	public static void initDatabse(Context context) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
		config.setDbName("pluginDB");
		config.setDbVersion(1);
		// Replaces any earlier instance, so calling initDatabse again switches all DAOs to the new
		// one.
		mDbUtils = DbUtils.create(config);
		//创建表
        try {
			mDbUtils.createTableIfNotExist(BaseHtmlDeviceInfobean.class);
			mDbUtils.createTableIfNotExist(BindRecordBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	//删除设备信息表的所有记录
	public static void clearDb() throws DbException {
		// Clears only the device info table; bind records stay. Fails if initDatabse has not run.
		mDbUtils.deleteAll(BaseHtmlDeviceInfobean.class);
	}
}
