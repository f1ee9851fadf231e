/*
 * Result list of entries whose date, amount and serialNo are boxed Long and may be null; the
 * message code here is an int.
 */
package com.bridelia.deal.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BrideliaNewsQueryVO implements Serializable {
	public ArrayList<Results> results;
	public Message message;

	public class Results implements Serializable {
		public Long initDate;
		public String stockName;
		public String stockCode;
		public String exchangeType;
		public Long occurAmount;
		public Long serialNo;// 配号
	}

	public class Message implements Serializable {
		public int code;
		public String message;
	}
}
