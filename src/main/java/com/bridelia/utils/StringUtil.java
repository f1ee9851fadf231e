/*
 * Null-safe emptiness checks for strings: null and length zero both count as empty.
 */
package com.bridelia.utils;

/**
 * 字符串工具
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
