/*
 * Public fields for one quote: date, previous close, open, high, low, current price, volume and
 * amount.
 */
package com.bridelia.quota.data;

/**
 * 股票行情基础数据
 */
public class BaseStockVO {
	public String date;
	public float lastClose;// 昨收
	public float open;
	public float high;
	public float low;
	public float close;// 现价
	public long volume;// 成交量
	public long amount;// 成交额
}
