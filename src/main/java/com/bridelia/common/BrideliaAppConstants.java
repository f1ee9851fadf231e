/*
 * Collects string keys and fixed values shared across the library as compile-time constants; the
 * class cannot be instantiated.
 */
package com.bridelia.common;

/**
 * 功能:系统内常量
 */
public final class BrideliaAppConstants {
	/** SDK包的key */
	public final static String BRIDELIA_DEAL_LIB = "bridelia_deal_lib";
	
	public static final String INTENT = "intent";
	
	/** OpenAccount为开户的key*/
	public static final String OPEN_ACCOUNT = "openAccount";
	
	public static final String GET_URL_FOR_PUBLIC = "getUrlForPublic";
	
	/**
	 * The value here is "getResourceUrl", which differs in form from the other keys, so match on
	 * the string value rather than on the constant's name.
	 */
	public static final String GET_URL_FOR_RESOURCE = "getResourceUrl";
	
	public static final String GET_URL_FOR_STOCK = "getUrlForStock";
	
	public static final String GET_URL_FOR_DEAL = "getUrlForDeal";
	
	public static final String GET_URL_FOR_APP  = "getUrlForApp";
	
	public static final String GET_URL_FOR_JPUSH  = "getUrlForJPush";
	
	public static final String GET_URL_FOR_TARGET  = "getUrlForTarget";
	
	/** 产品ID */
	public static final String PRODUCT_ID  = "CP140813001";
	
	/** 跳转DealFragment标识*/
	public static final int START_FOR_GOTO_DEAL_FRAGMENT  = 0XCA;
	
	/**
	 * The private constructor keeps this a holder of constants only, with no instances.
	 */
	private BrideliaAppConstants() {}
}
