/*
 * Transfer query result: a list of entrust numbers with occurred balances, both kept as strings,
 * and a message with a String code.
 */
package com.bridelia.deal.model;

import java.io.Serializable;
import java.util.List;

public class BrideliaBankTransferQryVO implements Serializable {
	public List<Results> results;
	public Message message;

	public class Results implements Serializable {
		public String entrustNo;
		public String occurBalance;
	}

	public class Message implements Serializable {
		public String code;
		public String message;
	}
}
