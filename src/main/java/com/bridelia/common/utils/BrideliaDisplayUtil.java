/*
 * Stateless conversions: dp to pixels by screen density, and decimal strings rounded half up to a
 * fixed number of places.
 */
package com.bridelia.common.utils;

import android.content.Context;

import java.math.BigDecimal;

/**
 * 显示相关的单位换算和数字格式化
 */
public final class BrideliaDisplayUtil {

	private BrideliaDisplayUtil() {
	}

	public static int dipToPx(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds away from zero symmetrically: 3 dip at density 1.5 is 4.5, and adding 0.5 gives
		// 5; -3 dip gives -5.
		return (int) (dip * scale + (dip >= 0 ? 0.5f : -0.5f));
	}

	/**
	 * 保留两位小数，例如 0 得 "0.00"
	 */
	public static String floatToFixed(float value) {
		return bigDecimal2Fixed2(Float.toString(value));
	}

	public static String bigDecimal2Fixed2(String value) {
		return toFixed(value, 2);
	}

	public static String bigDecimal2Fixed3(String value) {
		return toFixed(value, 3);
	}

	/**
	 * 四舍五入到scale位小数，小数点总是"."；不是数字时按0处理
	 */
	private static String toFixed(String value, int scale) {
		BigDecimal number;
		try {
			number = new BigDecimal(value.trim());
		} catch (Exception e) {
			// A null value also lands here, because trim throws inside the try.
			number = BigDecimal.ZERO;
		}
		// toPlainString avoids exponent form, e.g. 1.0E10 gives 10000000000.00.
		return number.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * @return -1 小于，0 等于，1 大于
	 */
	public static int bigDecimalCompareTo(BigDecimal first, BigDecimal second) {
		// Compares by value and ignores scale, so 2.0 and 2.00 give 0; a null argument throws.
		return first.compareTo(second);
	}
}
