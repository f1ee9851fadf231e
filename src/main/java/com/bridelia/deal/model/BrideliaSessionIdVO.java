/*
 * Response with a session id string and a message with an int code.
 */
package com.bridelia.deal.model;

import java.io.Serializable;

public class BrideliaSessionIdVO implements Serializable {
	public String sessionId;
	public Message message;

	public class Message implements Serializable {
		public int code;
		public String message;
	}
}
