/*
 * Holds two lists: upcoming issues with name, code, date string and price, and today's issues with
 * code and price. The prices are BigDecimal, which keeps the exact decimal value, and the message
 * code is an int.
 */
package com.bridelia.deal.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class BrideliaNewsStayFutureVO implements Serializable {
	public ArrayList<NewStocks> newStocks;
	public ArrayList<TodayNewStocks> todayNewStocks;
	public Message message;

	public class NewStocks implements Serializable {
		public String stockName;
		public String stockCode;
		public String issueDate;
		public BigDecimal issuePrice;
	}

	public class TodayNewStocks implements Serializable {
		public String stockCode;
		public BigDecimal issuePrice;
	}

	public class Message implements Serializable {
		public int code;
		public String message;
	}
}
