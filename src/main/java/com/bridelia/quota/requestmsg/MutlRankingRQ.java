/*
 * Builds a multi-symbol ranking request: stamp, a zero market int and the count as plain
 * little-endian ints, then each symbol compressed through BitCompress into a scratch Netty buffer
 * and appended. getLength measures the size by encoding the same sequence into another scratch
 * buffer. toDdePacket uses that size both for the packet buffer and for the declared length, with
 * a per-class sequence number.
 */
package com.bridelia.quota.requestmsg;

import com.bridelia.quota.data.BitCompress;
import com.bridelia.quota.data.ddePacket.DdePacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 排行请求
 *
 */
public class MutlRankingRQ  extends BaseRQ{
	public static int ID = 0;
	private int count;
	private String[] symbols;
	private int stamp;

	public MutlRankingRQ(int stamp, int count, String[] symbols) {
		this.count = count;
		this.symbols = symbols;
		this.stamp = stamp;
	}

	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		int len = getLength();
		ByteBuffer bf = ByteBuffer.allocate(len);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		
		bf.putInt(stamp);
		bf.putInt(0); // MLSecurity m_Markets[SECURITY_MARKSIZE];
		bf.putInt(count);
		
		// 代码数组按位压缩写入
		ChannelBuffer buffer = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN, 1024);
		BitCompress bc = new BitCompress(buffer);
		for (String symbol : this.symbols) {
			bc.compressString(symbol.getBytes());
		}
		ByteBuffer bbuf = buffer.toByteBuffer();
		
		bf.put(bbuf);
		((Buffer) bf).flip();
		return bf;
	}
	
	private int getLength() {
		// The scratch buffer has a fixed 1024-byte capacity, so the encoded fields and symbols
		// must fit in it; toByteBuffer uses the same capacity for the symbols.
		ChannelBuffer buffer = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN, 1024);
		BitCompress bc = new BitCompress(buffer);
		// writableBytes is capacity minus writer index, so the drop across the encoding is the
		// byte count: 1024 before and 984 after means 40.
		int p = buffer.writableBytes();
		bc.writeInt(0);
		bc.writeInt(0);
		bc.writeInt(count);
		for (String symbol : symbols) {
			bc.compressString(symbol.getBytes());
		}
		
		buffer.toByteBuffer();
		
		int p1 = buffer.writableBytes();
		
		return p - p1;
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
				CommandID.MO_MULTI_RANKING_RQ,
				this.getLength(), 
				(short) ++ID, 
				buffer);
	}

}
