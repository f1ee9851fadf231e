/*
 * Result holding a single int entrustNo rather than a list, plus a message with a String code.
 */
package com.bridelia.deal.model;

import java.io.Serializable;

public class BrideliaChechanVO implements Serializable {
	public Results results;
	public Message message;

	public class Results implements Serializable {
		public int entrustNo;
	}

	public class Message implements Serializable {
		public String code;
		public String message;
	}
}
