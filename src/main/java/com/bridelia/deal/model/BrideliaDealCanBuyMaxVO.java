/*
 * Maximum-buy result; the amounts are boxed Long, so they can be null and must be checked before
 * unboxing.
 */
package com.bridelia.deal.model;

import java.io.Serializable;

public class BrideliaDealCanBuyMaxVO implements Serializable {
	public Results results;
	public Message message;

	public class Results implements Serializable {
		public Long enableAmount;// 最大可买
		public Long enableBuyAmount;
	}

	public class Message implements Serializable {
		public String code;
		public String message;
	}
}
