/*
 * Order query result with one entry per order: an int entrustNo, the status and the buy or sell
 * code as strings, the price as a double, the amount and entrustDateTime as longs, plus
 * positionStr.
 */
package com.bridelia.deal.model;

import java.io.Serializable;
import java.util.List;

public class BrideliaEntrustVO implements Serializable {
	public List<ResultData> results;
	public Message message;

	public class ResultData implements Serializable {
		public int entrustNo;
		public String entrustStatus;
		public String exchangeType;
		public String stockCode;
		public String stockName;
		public String entrustBs;// 1 买入，2 卖出
		public double entrustPrice;
		public long entrustAmount;
		public long entrustDateTime;
		public String positionStr;
	}

	public class Message implements Serializable {
		public String code;
		public String message;
	}
}
