/*
 * Encodes a subscribe or unsubscribe request as a NUL-terminated symbol followed by a 16-bit mask
 * and frames it as SUBSCRIPTION_RQ. Unlike the other requests, the sequence number is an instance
 * field that is never incremented here. It stays 0 unless setID is called, and is cast to short
 * when framed.
 */
package com.bridelia.quota.requestmsg;

import com.bridelia.quota.data.ddePacket.DdePacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 订阅请求
 *
 */
public class SuscribeRQ extends BaseRQ{
	
	public int ID = 0;

	private String symbol;

	private short dwMask;

	public SuscribeRQ(String symbol, short dwMask) {
		this.symbol = symbol;
		this.dwMask = dwMask;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setDwMask(short dwMask) {
		this.dwMask = dwMask;
	}

	public String getSymbol() {
		return symbol;
	}

	public short getDwMask() {
		return dwMask;
	}
	
	public int getLength(){
		// Symbol bytes plus one NUL and the two-byte mask, so "600000" gives 9.
		return symbol.getBytes().length + 3;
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
		bf.putShort(this.dwMask);
		
		((Buffer) bf).flip();
		return bf;
	}

	@Override
	public DdePacket toDdePacket() throws Exception {

		// The setters can change symbol, so the length is recomputed from the current symbol here
		// and again for the packet header.
		ChannelBuffer buffer = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN, getLength());
		try {
			buffer.writeBytes(this.toByteBuffer());
		} catch (Exception e) {
			e.printStackTrace();
		}
		DdePacket packet = new DdePacket(
				CommandID.SUBSCRIPTION_RQ, 
				this.getLength(), 
				(short) ID,
				buffer);
		return packet;
	}
	
}
