/*
 * Stock lookup result. exchangeType and stockType are code strings, and the limit prices are boxed
 * Double that may be null.
 */
package com.bridelia.deal.model;

import java.io.Serializable;
import java.util.List;

public class BrideliaStockCodeQryVO implements Serializable {
	public List<Results> results;
	public Message message;

	public class Results implements Serializable {
		public String exchangeType;// 1 沪A，2 深A
		public String stockCode;
		public String stockName;
		public String stockType;// 0 股票
		public Double upPrice;// 涨停价
		public Double downPrice;// 跌停价
	}

	public class Message implements Serializable {
		public String code;
		public String message;
	}
}
