/*
 * Fund balance result as a list of entries. The amounts are primitive doubles, so a value absent
 * from the response reads as 0.
 */
package com.bridelia.deal.model;

import java.io.Serializable;
import java.util.List;

public class BrideliaDealGuestMoneyVO implements Serializable {
	public List<Results> results;
	public Message message;

	public class Results implements Serializable {
		public double enableBalance;// 可用
		public double assetBalance;// 总资产
		public double marketValue;// 股票市值
		public double fetchBalance;// 可取
	}

	public class Message implements Serializable {
		public String code;
		public String message;
	}
}
