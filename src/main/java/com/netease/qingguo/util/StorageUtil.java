/*
 * Returns the path of a QG folder under the public DCIM directory, ending in a slash.
 */
package com.netease.qingguo.util;

import android.os.Environment;

public class StorageUtil {

	public static String getSystemImagePath() {
		return Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).getAbsolutePath()
				+ "/QG/";
	}

}
