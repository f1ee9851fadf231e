/*
 * Builds the fixed 12-byte code-table request: the caller's stamp followed by two zero ints,
 * little-endian. It is framed as a GETNEWCODETABLE_RQ packet with a per-class rising sequence
 * number.
 */
package com.bridelia.quota.requestmsg;

import com.bridelia.quota.data.ddePacket.DdePacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 请求码表
 *
 */
public class CodeTableRQ extends BaseRQ {
	/**
	 * Shared by every CodeTableRQ, and each toDdePacket call pre-increments it, so the first
	 * packet carries 1 and the short cast wraps 32768 to -32768.
	 */
	public static int ID = 0;
	private int stamp;

	public CodeTableRQ(int stamp) {
		this.stamp = stamp;
	}

	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		int length = getLength();
		ByteBuffer bf = ByteBuffer.allocate(length);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		
		bf.putInt(stamp);
		bf.putInt(0); // MLSecurity[SECURITY_MARKSIZE]
		bf.putInt(0); //DWORD dwSetCode[SECURITY_SETSIZE]
		((Buffer) bf).flip();
		return bf;
	}

	@Override
	public DdePacket toDdePacket() throws Exception {
		ChannelBuffer buffer = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN, getLength());
		try {
			buffer.writeBytes(this.toByteBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new DdePacket(
				CommandID.GETNEWCODETABLE_RQ,
				this.getLength(), 
				(short) ++ID, 
				buffer);
	}

	public int getLength() {
		return 12;
	}
}
