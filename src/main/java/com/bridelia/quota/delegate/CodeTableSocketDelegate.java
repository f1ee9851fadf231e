/*
 * Keeps an in-memory security code table, loaded from a comma-separated file, and answers search
 * queries against it, while getHttpStockData sends a code-table request after setting the shared
 * file path. init reads the file once into skCodeListVO and builds a pinyin-initials column for
 * lines that lack one. Each public search calls getSearchStockList, which matches the filter
 * against name, number and pinyin, keeps the entries the chosen Type allows, caps the result at 20
 * and moves A-share entries to the front. Searches return empty lists until init has loaded data.
 */
package com.bridelia.quota.delegate;

import android.util.Log;

import com.bridelia.quota.core.ISocketResponseHandler;
import com.bridelia.quota.core.SocketDelegate;
import com.bridelia.quota.data.SKCodeListVO;
import com.bridelia.quota.data.SKCodeListVO.SKCodeInfoVO;
import com.bridelia.quota.requestmsg.CodeTableRQ;
import com.bridelia.quota.util.StockUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CodeTableSocketDelegate extends SocketDelegate {

	public static String TAG = "CodeTableSocketDelegate";

	public void getHttpStockData(String path, int fromPosition, ISocketResponseHandler handler) {
		CodeTableRQ msg = new CodeTableRQ(fromPosition);
		// set before the request goes out: its reply is written to this path
		FILE_PATH = path;
		sendRequest(msg, handler);
	}

	/**
	 * Selects the filter getSearchStockList applies: NONE keeps every match, ASTOCK keeps only sh
	 * numbers starting 60 and sz numbers starting 00 or 30, DEAL drops several prefix and number
	 * groups, and STOCKPING_SEARCH keeps numbers that pass isStockpingSearchData.
	 */
	public enum Type {
		ASTOCK, DEAL, NONE, STOCKPING_SEARCH
	};

	/**
	 * Full code table filled by getAllCodeList; it stays null until init has parsed a file, and
	 * every search on this instance reads it.
	 */
	private SKCodeListVO skCodeListVO;

	/**
	 * Returns a new list, never null, that holds the same entry objects as the table.
	 */
	private SKCodeListVO getSearchStockList(String searchStr, Type type) {
		SKCodeListVO tempCodeListVO = new SKCodeListVO();
		tempCodeListVO.skCodeList = new ArrayList<SKCodeListVO.SKCodeInfoVO>();
		// NONE and ASTOCK scan in table order and return as soon as 20 entries are kept, so later
		// matches are never examined; a missing or empty table gives an empty list.
		if (Type.NONE.equals(type) || Type.ASTOCK.equals(type)) {
			if (skCodeListVO != null && skCodeListVO.skCodeList != null &&  skCodeListVO.skCodeList.size() > 0) {
				for (SKCodeInfoVO skCodeInfoVO : skCodeListVO.skCodeList) {
					if (skDataIsSame(skCodeInfoVO, searchStr)) {
						if (Type.ASTOCK.equals(type)) {
							if (skCodeInfoVO.symbolPrefix.startsWith("sh")
									&& skCodeInfoVO.symbolNo.startsWith("60")) {
								tempCodeListVO.skCodeList.add(skCodeInfoVO);
							} else if (skCodeInfoVO.symbolPrefix.startsWith("sz")
									&& (skCodeInfoVO.symbolNo.startsWith("00") || skCodeInfoVO.symbolNo.startsWith("30"))) {
								tempCodeListVO.skCodeList.add(skCodeInfoVO);
							}
						} else if (Type.NONE.equals(type)) {
							tempCodeListVO.skCodeList.add(skCodeInfoVO);
						}
						if (tempCodeListVO.skCodeList.size() >= 20) {
							sortFromAStock(tempCodeListVO);
							return tempCodeListVO;
						}
					}
				}
			}
			sortFromAStock(tempCodeListVO);
		} else if (Type.DEAL.equals(type)) {
			SKCodeListVO finalCodeListVO = new SKCodeListVO();
			finalCodeListVO.skCodeList = new ArrayList<SKCodeListVO.SKCodeInfoVO>();
			if (skCodeListVO != null && skCodeListVO.skCodeList != null && skCodeListVO.skCodeList.size() > 0) {
				for (SKCodeInfoVO skCodeInfoVO : skCodeListVO.skCodeList) {
					if (skDataIsSame(skCodeInfoVO, searchStr)) {
						tempCodeListVO.skCodeList.add(skCodeInfoVO);
					}
				}

				finalCodeListVO.skCodeList.addAll(tempCodeListVO.skCodeList);

				// Loops over the unfiltered list while removing from finalCodeListVO, so the
				// removals never disturb this loop; it drops prefix hc or sw, sz numbers starting
				// 36 or 39, and sh numbers starting 000, 751 or 888.
				for (SKCodeInfoVO skCodeInfoVO : tempCodeListVO.skCodeList) {
					if (skCodeInfoVO.symbolPrefix.equals("hc") || skCodeInfoVO.symbolPrefix.equals("sw")) {
						finalCodeListVO.skCodeList.remove(skCodeInfoVO);
					}

					if (skCodeInfoVO.symbolPrefix.startsWith("sz")
							&& (skCodeInfoVO.symbolNo.startsWith("36") || skCodeInfoVO.symbolNo.startsWith("39"))) {
						finalCodeListVO.skCodeList.remove(skCodeInfoVO);
					}

					if (skCodeInfoVO.symbolPrefix.startsWith("sh")
							&& (skCodeInfoVO.symbolNo.startsWith("000") || skCodeInfoVO.symbolNo.startsWith("751") || skCodeInfoVO.symbolNo
									.startsWith("888"))) {
						finalCodeListVO.skCodeList.remove(skCodeInfoVO);
					}
				}

			}

			// Keeps the first 20 survivors in table order; for example, 35 survivors leave entries
			// 0 to 19, which are then reordered.
			if (finalCodeListVO.skCodeList.size() > 20) {
				SKCodeListVO finalllCodeListVO = new SKCodeListVO();
				finalllCodeListVO.skCodeList = new ArrayList<SKCodeListVO.SKCodeInfoVO>();

				for (int i = 0; i < 20; i++) {
					finalllCodeListVO.skCodeList.add(finalCodeListVO.skCodeList.get(i));
				}
				sortFromAStock(finalllCodeListVO);
				return finalllCodeListVO;
			} else {
				sortFromAStock(finalCodeListVO);
				return finalCodeListVO;
			}

		} else if (Type.STOCKPING_SEARCH.equals(type)) {
			// Stops early at 20 like NONE and ASTOCK, but only entries that pass
			// isStockpingSearchData count toward the cap.
			if (skCodeListVO != null && skCodeListVO.skCodeList != null && skCodeListVO.skCodeList.size() > 0) {
				for (SKCodeInfoVO skCodeInfoVO : skCodeListVO.skCodeList) {
					if (skDataIsSame(skCodeInfoVO, searchStr)) {
						if (isStockpingSearchData(skCodeInfoVO)) {
							tempCodeListVO.skCodeList.add(skCodeInfoVO);
						}

						if (tempCodeListVO.skCodeList.size() >= 20) {
							sortFromAStock(tempCodeListVO);
							return tempCodeListVO;
						}

					}
				}
			}
			sortFromAStock(tempCodeListVO);
		}
		return tempCodeListVO;
	}

	/**
	 * True when the filter, its lowercase form or its uppercase form occurs anywhere in the name,
	 * number or pinyin; for the filter "Ab" the forms "Ab", "ab" and "AB" are tried. filter must
	 * be non-null.
	 */
	public boolean skDataIsSame(SKCodeInfoVO skCodeInfoVO, String filter) {
		String tempFilterLower = filter.toLowerCase();
		String tempFilterUpper = filter.toUpperCase();
		return skCodeInfoVO.symbolName.contains(filter) || skCodeInfoVO.symbolNo.contains(filter)
				|| skCodeInfoVO.symbolPinyin.contains(filter) || skCodeInfoVO.symbolName.contains(tempFilterLower)
				|| skCodeInfoVO.symbolNo.contains(tempFilterLower) || skCodeInfoVO.symbolPinyin.contains(tempFilterLower)
				|| skCodeInfoVO.symbolName.contains(tempFilterUpper) || skCodeInfoVO.symbolNo.contains(tempFilterUpper)
				|| skCodeInfoVO.symbolPinyin.contains(tempFilterUpper);
	}

	/**
	 * Accepts a number that begins with any listed prefix unless the prefix field begins with hc;
	 * the market prefix is otherwise ignored, so sh and sz entries are treated alike.
	 */
	public boolean isStockpingSearchData(SKCodeInfoVO skCodeInfoVO) {
		return (skCodeInfoVO.symbolNo.startsWith("00") || skCodeInfoVO.symbolNo.startsWith("60")
				|| skCodeInfoVO.symbolNo.startsWith("30") || skCodeInfoVO.symbolNo.startsWith("20")
				|| skCodeInfoVO.symbolNo.startsWith("90") || skCodeInfoVO.symbolNo.startsWith("150")
				|| skCodeInfoVO.symbolNo.startsWith("159") || skCodeInfoVO.symbolNo.startsWith("160")
				|| skCodeInfoVO.symbolNo.startsWith("161") || skCodeInfoVO.symbolNo.startsWith("162")
				|| skCodeInfoVO.symbolNo.startsWith("163") || skCodeInfoVO.symbolNo.startsWith("164")
				|| skCodeInfoVO.symbolNo.startsWith("165") || skCodeInfoVO.symbolNo.startsWith("184")
				|| skCodeInfoVO.symbolNo.startsWith("500") || skCodeInfoVO.symbolNo.startsWith("501")
				|| skCodeInfoVO.symbolNo.startsWith("502") || skCodeInfoVO.symbolNo.startsWith("510")
				|| skCodeInfoVO.symbolNo.startsWith("511") || skCodeInfoVO.symbolNo.startsWith("512")
				|| skCodeInfoVO.symbolNo.startsWith("513") || skCodeInfoVO.symbolNo.startsWith("518")
				|| skCodeInfoVO.symbolNo.startsWith("519") || skCodeInfoVO.symbolNo.startsWith("131") || skCodeInfoVO.symbolNo
				.startsWith("204"))
				&& !skCodeInfoVO.symbolPrefix.startsWith("hc");
	}

	public SKCodeListVO getCustomStockList(String filter) {
		return getStockList(filter, Type.NONE);
	}

	public SKCodeListVO getCustomAStockList(String filter) {
		return getStockList(filter, Type.ASTOCK);
	}

	public SKCodeListVO getCustomDealStockList(String filter) {
		return getStockList(filter, Type.DEAL);
	}

	public SKCodeListVO getCustomStockpingSearchStockList(String filter) {
		return getStockList(filter, Type.STOCKPING_SEARCH);
	}

	private SKCodeListVO getStockList(String filter, Type type) {
		return getSearchStockList(filter, type);
	}

	// Moves A-share entries to the front of the list
	private void sortFromAStock(SKCodeListVO tempSkCodeListVO) {
		// Removing at index i and reinserting at 0 shifts the earlier items right by one, so index
		// i+1 still holds the next unchecked item. A-shares end up in reverse order: [X, A1, A2]
		// becomes [A1, X, A2] and then [A2, A1, X].
		for (int i = 0; i < tempSkCodeListVO.skCodeList.size(); i++) {
			SKCodeInfoVO tempSkCodeInfoVO = tempSkCodeListVO.skCodeList.get(i);
			if (StockUtil.isAStock(tempSkCodeInfoVO.symbolNo, tempSkCodeInfoVO.symbolPrefix)) {
				tempSkCodeListVO.skCodeList.remove(tempSkCodeInfoVO);
				tempSkCodeListVO.skCodeList.add(0, tempSkCodeInfoVO);
			}
		}

	}

	/**
	 * Static and shared across all instances; init and getHttpStockData each overwrite it with the
	 * latest path.
	 */
	public static String FILE_PATH = "";

	/**
	 * 初始化代码表数据
	 * 
	 * @param filePath
	 * @return 是否成功
	 */
	public boolean init(String filePath) {
		boolean result = false;
		FILE_PATH = filePath;
		File file = new File(FILE_PATH);

		// Once a table is loaded, later calls return true without rereading, even when filePath
		// names a different file.
		if (skCodeListVO != null && skCodeListVO != null && skCodeListVO.skCodeList.size() > 0) {
			result = true;
			Log.i(TAG, "所有数据size:" + skCodeListVO.skCodeList.size());
		} else if (file.exists() && file.canRead()) {
			String content = byteToString(new File(FILE_PATH), Charset.forName("UTF-8"));
			SKCodeListVO codeListVO = getAllCodeList(content);
			result = true;
			Log.i(TAG, "size:" + codeListVO.skCodeList.size());
		}
		return result;
	}

	/**
	 * Decodes the whole file as text in 5120-char chunks; on an IOException it logs the error and
	 * returns the text read so far, which may be empty.
	 */
	private String byteToString(File path, Charset encoding) {
		String mString = "";
		InputStreamReader fr = null;
		try {
			fr = new InputStreamReader(new FileInputStream(path.getAbsolutePath()), encoding);
			char[] buff = new char[5120];
			while (true) {
				int len = fr.read(buff);
				if (-1 == len)
					break;

				String res = new String(buff, 0, len);
				mString = mString + res;

			}
		} catch (IOException e) {
			Log.i(TAG, e.toString());
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					Log.i(TAG, e.toString());
				}
			}
		}
		return mString;
	}

	private SKCodeListVO getAllCodeList(String codes) {
		// "000001,上证指数,sh,shzs\r\n000002,上证B股,sh,shbgs\r\n";
		skCodeListVO = new SKCodeListVO();
		skCodeListVO.skCodeList = new ArrayList<SKCodeListVO.SKCodeInfoVO>();
		// Lines must end in CRLF. A 3-field line gets pinyin initials built from its name, a
		// 4-field line uses its fourth field, and a line with any other field count is skipped.
		String[] tempCodeStr = codes.split("\r\n");
		for (String code : tempCodeStr) {
			String[] temp = code.split(",");

			SKCodeInfoVO skCodeInfoVO = skCodeListVO.new SKCodeInfoVO();
			switch (temp.length) {
			case 3:
				skCodeInfoVO.symbolNo = temp[0];
				skCodeInfoVO.symbolName = temp[1];
				skCodeInfoVO.symbolPrefix = temp[2];
				if (skCodeInfoVO.symbolName != null) {
					skCodeInfoVO.symbolPinyin = getFirstSpell(temp[1]);
				}
				skCodeListVO.skCodeList.add(skCodeInfoVO);
				break;
			case 4:
				skCodeInfoVO.symbolNo = temp[0];
				skCodeInfoVO.symbolName = temp[1];
				skCodeInfoVO.symbolPrefix = temp[2];
				skCodeInfoVO.symbolPinyin = temp[3];
				skCodeListVO.skCodeList.add(skCodeInfoVO);
				break;

			default:
				break;
			}
		}
		return skCodeListVO;
	}

	private String getFirstSpell(String hanzi) {

		StringBuffer pybf = new StringBuffer();
		char[] arr = hanzi.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < arr.length; i++) {
			// Characters above 128 are looked up in pinyin4j and add the first letter of their
			// first lowercase, toneless reading, or nothing if they have no reading; other
			// characters, including ASCII letters and digits, are copied unchanged.
			if (arr[i] > 128) {
				try {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
					if (temp != null) {
						pybf.append(temp[0].charAt(0));
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					Log.i(TAG, e.toString());
				}
			} else {
				pybf.append(arr[i]);
			}
		}

		// Strips every character that is not a letter, digit or underscore, so spaces and
		// punctuation vanish; ASCII letters keep their case.
		return pybf.toString().replaceAll("\\W", "").trim();
	}
}
