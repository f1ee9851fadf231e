/*
 * Builds a login request whose body is eight zero bytes (an int and two shorts) inside a buffer
 * sized by the caller. It is framed as DEF_LOGIN_RQ with sequence number 0.
 */
package com.bridelia.quota.requestmsg;

import com.bridelia.quota.data.ddePacket.DdePacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 请求登录
 */
public class LoginReqMsgRQ extends BaseRQ {
	private int length;

	/**
	 * length must be at least 8, or the puts overflow; toDdePacket catches that exception, prints
	 * it and still returns the packet.
	 */
	public LoginReqMsgRQ(int length) {
		this.length = length;
	}

	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		ByteBuffer bf = ByteBuffer.allocate(this.length);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		
		bf.putInt(0);
		bf.putShort((short)0);//nDisconnectTime
		bf.putShort((short)0);//nRetryTimes
		
		((Buffer) bf).flip();
		return bf;
	}

	@Override
	public DdePacket toDdePacket() throws Exception {
		ChannelBuffer buffer = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN, this.length);
		try {
			buffer.writeBytes(this.toByteBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new DdePacket(
				CommandID.DEF_LOGIN_RQ, 
				this.length,
				(short) 0, 
				buffer);
	}
}
