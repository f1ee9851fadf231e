/*
 * Null-safe emptiness checks for lists: null counts as empty.
 */
package com.bridelia.utils;

import java.util.List;

/**
 * 列表工具
 */
public final class ListUtil {

	private ListUtil() {
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNotEmpty(List<?> list) {
		return !isEmpty(list);
	}
}
