/*
 * Holdings list. lastPrice and costPrice are boxed Double and may be null, while the amounts and
 * the market value are primitives that default to 0; currentAmount is an int but enableAmount is a
 * long.
 */
package com.bridelia.deal.model;

import java.io.Serializable;
import java.util.List;

public class BrideliaDealHoldPositionVO implements Serializable {
	public List<Data> results;
	public Message message;

	public class Data implements Serializable {
		public String stockCode;
		public String stockName;
		public String stockType;
		public String exchangeType;
		public Double lastPrice;// 最新价
		public Double costPrice;// 成本价
		public int currentAmount;// 持仓数量
		public long enableAmount;// 可卖数量
		public double marketValue;// 市值
	}

	public class Message implements Serializable {
		public String code;
		public String message;
	}
}
