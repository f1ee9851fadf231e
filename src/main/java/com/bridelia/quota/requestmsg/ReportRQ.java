/*
 * Encodes a latest-quote request as the symbol's bytes, a NUL terminator and two zero ints, in a
 * buffer sized exactly by getLength. It is framed as REPORT_RQ with a per-class rising sequence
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
 * 最新行情请求
 *
 */
public class ReportRQ extends BaseRQ {
	public static int ID = 0;

	private String symbol;

	public ReportRQ(String symbol) {
		this.symbol = symbol;
	}

	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		int length = getLength();
		ByteBuffer bf = ByteBuffer.allocate(length);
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
	
		// Nine is one NUL plus two 4-byte ints; the symbol length uses the platform charset, so
		// "000001" gives 15.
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
		// The static ID is shared by all ReportRQ instances, so the first packet gets 1.
		return new DdePacket(
				CommandID.REPORT_RQ,
				this.getLength(), 
				(short) ++ID, 
				buffer);
	}

}
