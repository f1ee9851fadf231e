/*
 * Filled-trade query result. Each entry holds the stock, the buy or sell code as a String, the
 * price, amount, money and time, plus positionStr.
 */
package com.bridelia.deal.model;

import java.io.Serializable;
import java.util.List;

public class BrideliaDealVO implements Serializable {
	public List<Results> results;
	public Message message;

	public class Results implements Serializable {
		public String stockCode;
		public String stockName;
		public String entrustBs;// 1 买入，2 卖出
		public double businessPrice;// 成交价
		public long businessAmount;// 成交数量
		public double businessBalance;// 成交金额
		public String businessTime;
		public String positionStr;
	}

	public class Message implements Serializable {
		public String code;
		public String message;
	}
}
