/*
 * Response holding only a message with a String code and its text.
 */
package com.bridelia.deal.model;

import java.io.Serializable;

public class BrideliaDealHttpHandlerMessageVO implements Serializable {
	public Message message;

	public class Message implements Serializable {
		public String code;
		public String message;
	}
}
