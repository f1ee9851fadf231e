/*
 * Defines each request's two encodings, a raw body buffer and a framed DdePacket, plus optional
 * per-request context that is null unless overridden.
 */
package com.bridelia.quota.requestmsg;

import com.bridelia.quota.data.ddePacket.DdePacket;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * 请求组包
 */
public abstract  class BaseRQ {
	public abstract ByteBuffer toByteBuffer() throws Exception;

	public abstract DdePacket toDdePacket() throws Exception;
	
	public Map<String, String> getRequestContext(){
		return null;
	} 
}
