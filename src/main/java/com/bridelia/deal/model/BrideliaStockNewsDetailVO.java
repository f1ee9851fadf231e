/*
 * Response holding only a message with an int code and its text.
 */
package com.bridelia.deal.model;

import java.io.Serializable;

public class BrideliaStockNewsDetailVO implements Serializable {
	public Message message;

	public class Message implements Serializable {
		public int code;
		public String message;
	}
}
