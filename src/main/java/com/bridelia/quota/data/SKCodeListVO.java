/*
 * Holds a list of security code entries, each with a helper that overwrites one entry's fields
 * from another.
 */
package com.bridelia.quota.data;

import java.util.ArrayList;

//证券键值列表
public class SKCodeListVO {
	public class SKCodeInfoVO{
		public String symbolNo;  // 证券代码 
	    public String symbolName;  //证券名称 
	    public String symbolPrefix;  //证券前缀 
	    public String symbolState;//证券类别
	    public String symbolPinyin;//证券汉语拼音
	    /**
	     * Acts only on its two arguments, not on this; symbolState is never copied, and pinyin
	     * changes only when the new value is non-null and non-empty.
	     */
	    public void copy(SKCodeInfoVO oldCodeInfoVO,SKCodeInfoVO newSkCodeInfoVO){
	    	oldCodeInfoVO.symbolNo = newSkCodeInfoVO.symbolNo;
	    	oldCodeInfoVO.symbolName = newSkCodeInfoVO.symbolName;
	    	oldCodeInfoVO.symbolPrefix = newSkCodeInfoVO.symbolPrefix;
	    	if(newSkCodeInfoVO.symbolPinyin!=null && !newSkCodeInfoVO.symbolPinyin.equals("")){
	    		oldCodeInfoVO.symbolPinyin = newSkCodeInfoVO.symbolPinyin;
	    	}
	    }
	}
	public ArrayList<SKCodeInfoVO> skCodeList;
}
