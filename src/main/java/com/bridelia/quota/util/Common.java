/*
 * Tests array membership by reference and formats numbers scaled down by 100 with Chinese
 * magnitude units.
 */
package com.bridelia.quota.util;

public class Common {

	public static boolean isInArray(Object[] array, Object value) {
		boolean rb = false;

		if ((array != null) && (array.length > 0)) {

			for (Object x : array) {
				// Compares with ==, so two equal but distinct strings do not match; a null value
				// matches a null element.
				if (value == x) {
					rb = true;
					break;
				}
			}

		} else {
			rb = false;
		}

		return rb;
	}

	/**
	 * 处理成交量、成交金额等单位
	 */
	public static String formatString(String numberStr) {
		// Example: "1234567800" gives 12345678, which is above 10000, so the result is "1234.57万".
		// The thresholds are strict, so exactly 10000 keeps no unit. Non-numeric input throws
		// NumberFormatException.
		double dValue = Double.parseDouble(numberStr) / 100;
		String unit = "";
		if(dValue >1000000000000D){
			dValue = dValue / 1000000000000L;
			unit = "万亿";
		}else if(dValue > 100000000D ){
			dValue = dValue / 100000000L;
			unit = "亿";
		}else if(dValue > 10000){
			dValue = dValue / 10000;
			unit = "万";
		}else{
			unit = "";
		}
		return String.format("%.2f",dValue) + unit;
	}

}
