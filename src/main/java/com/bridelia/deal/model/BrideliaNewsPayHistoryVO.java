/*
 * Carries the payment record reply for new share subscriptions: results is a list of rows giving
 * stock, exchange, amounts, price and an issue number, and message gives a code and text.
 */
package com.bridelia.deal.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class BrideliaNewsPayHistoryVO implements Serializable{

	public ArrayList<Results> results;

	public Message message;

	public class Results implements Serializable{

		public Long businessAmount;//526800,
		public String exchangeType;//深A,
		public Long initDate;//20140414,
		public String stockName;//中国长城,
		public String remark;//交收配号成功,
		/**
		 * BigDecimal keeps the price digits exact rather than rounding them to a binary double.
		 */
		public BigDecimal businessPrice;//21.98,
		public Long occurAmount;//526800,
		public String stockCode;//000066,
		public Long entrustAmount;//0,
		public String beginIssueNo;//14200
		public String positionStr;
	}

	public class Message implements Serializable{
		/**
		 * Unlike the other reply messages here, code is an int, so a reply without a code leaves
		 * it at 0.
		 */
		public int code;
		public String message;
	}

}
