/*
 * Encodes a latest-data request as a NUL-terminated symbol plus two zero ints (data start stamp
 * and count). It is framed as MO_REPORT_RQ with a per-class sequence number.
 */
package com.bridelia.quota.requestmsg;

import com.bridelia.quota.data.ddePacket.DdePacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 请求最新数据
 *
 */
public class MoReportRQ extends BaseRQ {
	public static int ID = 0;
	private String symbol;
	
	public MoReportRQ(String symbol) {
		this.symbol = symbol;
	}
	
	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		int length = getLength();
				ByteBuffer bf = ByteBuffer.allocate(length + 27);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		byte[] bys = this.symbol.getBytes();
		for (byte by : bys) {
			bf.put(by);
		}
		bf.put((byte) 0);
		bf.putInt(0); // datastartstamp
		bf.putInt(0); // datanum
		((Buffer) bf).flip();
		return bf;
	}

	public int getLength() {
		// Nine covers the NUL and two ints; for "600000" the result is 15.
		return symbol.getBytes().length + 9;
	}
	@Override
	public DdePacket toDdePacket() throws Exception {
		ChannelBuffer buffer = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN, getLength());
		try {
			buffer.writeBytes(this.toByteBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pre-incrementing the shared static ID gives the first packet 1; the short cast wraps
		// after 32767.
		return new DdePacket(
				  CommandID.MO_REPORT_RQ,
				  this.getLength(), 
				(short) ++ID, 
				buffer);
	}

}
