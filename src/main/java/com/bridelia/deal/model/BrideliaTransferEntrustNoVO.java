/*
 * Result with one serialNo string rather than a list, and a message with a String code.
 */
package com.bridelia.deal.model;

import java.io.Serializable;

public class BrideliaTransferEntrustNoVO implements Serializable {
	public Results results;
	public Message message;

	public class Results implements Serializable {
		public String serialNo;
	}

	public class Message implements Serializable {
		public String code;
		public String message;
	}
}
