/*
 * Result with the server time as a long and a list of entries. enableAmount and highAmount are
 * boxed Long that may be null, entrusted defaults to false, and lastPrice is a BigDecimal.
 */
package com.bridelia.deal.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class BrideliaNewsStayTodayVo implements Serializable {
	public long serverTime;
	public List<Results> results;
	public Message message;

	public class Results implements Serializable {
		public String stockName;
		public String stockCode;
		public String exchangeType;
		public Long enableAmount;// 可申购
		public Long highAmount;// 申购上限
		public boolean entrusted;// 已申购
		public BigDecimal lastPrice;// 发行价
	}

	public class Message implements Serializable {
		public int code;
		public String message;
	}
}
