/*
 * Static presence checks overloaded by argument type, each returning true only when the value is
 * present and non-empty by that type's measure: non-zero for Double, non-empty for strings, lists,
 * maps, arrays and JSON arrays, and plain non-null for Integer.
 */
package com.zalvafen.smarthome.ui.sdn.speed.adapter;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotNull {

	/**
	 * 判断Num对象是否不为null 0
	 * 
	 * @param num
	 *            要判断的数
	 * @return boolean
	 */
	public static boolean isNotNull(Double num) {

		if (num != null && 0.0d != num) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * False if the array is null or any element is null or empty, so isNotNull("a", "") is false;
	 * called with no arguments the loop never runs and it returns true.
	 */
	public static boolean isNotNull(String... str) {

		if (str == null)
			return false;

		for (int i = 0; i < str.length; i++) {
			if (str[i] == null || "".equals(str[i]))
				return false;
		}
		return true;
	}

	/**
	 * 判断Object对象是否不为null
	 * 
	 * @param Obj
	 *            要判断的对象
	 * @return boolean
	 */
	public static boolean isNotNull(Object Obj) {

		if (Obj != null && !"".equals(Obj)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNotNull(List<?> list) {

		if (list != null && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isNotNull(Map<?,?> map) {

		if (map != null && map.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isNotNull(Object[] os) {

		if (os != null && os.length > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isNotNull(JSONArray arr) {

		if (arr != null && arr.length() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNotNull(JSONObject obj) {

		if (obj != null && !"".equals(obj)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param Obj
	 *            要判断的对象
	 */
	public static boolean isNotNullAndNaN(Object Obj) {
		// Adds a text test to the Object check, so a Double NaN, whose toString is "NaN", is
		// rejected, as is the string "NaN".
		if (isNotNull(Obj) && !Obj.toString().equals("NaN")) {
			return true;
		} else {
			return false;
		}
	}

    public static boolean isNotNull(Integer vLan) {
		return vLan != null;
    }

}
