package com.zalvafen.smarthome.ui.sdn.speed.adapter;

import java.util.List;

public class CollectionUtils {

	/**
	 * True for a null or empty list.
	 */
	public static boolean isNullList(List<?> list) {
		return list == null || list.isEmpty();
	}
}
