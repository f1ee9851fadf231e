/*
 * Encodes a minute-data request as the symbol's bytes, a NUL terminator, the timestamp and a zero
 * int. It is framed as MO_MIN_RQ with a per-class sequence counter.
 */
package com.bridelia.quota.requestmsg;

import com.bridelia.quota.data.ddePacket.DdePacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 分钟数据请求
 *
 */
public class MinDataRQ extends BaseRQ {
	public static int ID = 0;
	private String symbol;
	private int timestamp;
	
	public MinDataRQ(String symbol, int timestamp) {
		this.symbol = symbol;
		this.timestamp = timestamp;
	}
	

	/**
	 * Symbol bytes plus 9 for the NUL and two ints; getBytes uses the platform charset, so
	 * "600000" gives 15.
	 */
	public int getLength() {
	
		return symbol.getBytes().length + 1 + 4 + 4;
	}

	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		int length =  getLength();
		// The extra 27 bytes of capacity stay unused, because flip sets the limit to the bytes
		// written, which equal getLength.
		ByteBuffer bf = ByteBuffer.allocate(length + 27);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		byte[] bys = this.symbol.getBytes();
		for (byte by : bys) {
			bf.put(by);
		}
		bf.put((byte) 0);
		bf.putInt(this.timestamp);
		bf.putInt(0);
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
				CommandID.MO_MIN_RQ,
				this.getLength(), 
				(short) ++ID, 
				buffer);
	}

}
