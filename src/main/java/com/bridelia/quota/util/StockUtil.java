/*
 * Adds market prefixes to bare stock codes and checks whether a code in a market is an A-share.
 */
package com.bridelia.quota.util;

public class StockUtil {
	
	/**
	 * 获取完整code
	 * @param code stockcode_// sza_000559、sza_000700、sza_000983
	 * @return 完整的code
	 */
	public static String handleStockName(String code) {
		String letter = "";
		if (code != null) {
			// Codes with "_" are returned unchanged. "600000" becomes "sha_600000" and "000559"
			// becomes "sza_000559". Null gives "", and a code shorter than two characters throws
			// from substring.
			if (code.contains("_")) {
				letter = code;
			} else if ("60".equals(code.substring(0, 2))) {
				letter = "sha_" + code;
			} else {
				letter = "sza_" + code;
			}
		}
		return letter;
	}

	/**
	 * 是否为空
	 */
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty.
		if (str == null || "".equals(str.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * 返回是否是A股股票
	 */
	public static boolean isAStock(String stockCode, String marketcode) {
		boolean aStock = false;
		if (!isEmpty(stockCode) && !isEmpty(marketcode)) {
			// A-share rule: "sha" with prefix 60, or "sza" with prefix 00 or 30. Both arguments
			// must be non-blank.
			aStock =  ("sha".equals(marketcode) && stockCode.startsWith("60"))||
					 ("sza".equals(marketcode) && (stockCode.startsWith("00")||stockCode.startsWith("30")));
		}
		return aStock;
	}

}
