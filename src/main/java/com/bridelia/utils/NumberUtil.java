/*
 * Formats numbers as strings.
 */
package com.bridelia.utils;

import java.math.BigDecimal;

/**
 * 数字工具
 */
public final class NumberUtil {

	private NumberUtil() {
	}

	/**
	 * 四舍五入保留两位小数，例如 1234.5 得 "1234.50"
	 */
	public static String formatFloat2(double value) {
		// Double.toString gives the short decimal form, so HALF_UP sees 2.345 rather than its
		// binary expansion and gives 2.35.
		return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
