/*
 * Bank account query result: a list of bank name and number pairs, and a message whose code is a
 * String.
 */
package com.bridelia.deal.model;

import java.io.Serializable;
import java.util.List;

public class BrideliaBankAccQryVO implements Serializable {
	public List<Results> results;
	public Message message;

	public class Results implements Serializable {
		public String bankName;
		public String bankNo;
	}

	public class Message implements Serializable {
		public String code;
		public String message;
	}
}
