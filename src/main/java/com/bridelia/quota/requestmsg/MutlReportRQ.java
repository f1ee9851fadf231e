/*
 * Builds a batch latest-quote request: the count as an int, every symbol compressed through
 * BitCompress into a scratch Netty buffer, then a zero nETFNum int. getLength measures the same
 * sequence in a separate scratch buffer. toDdePacket sizes the packet buffer and declared length
 * from it under MUL_REPORT_RQ, with a per-class sequence number.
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
 * 批量最新行情请求
 *
 */
public class MutlReportRQ extends BaseRQ {
	public static int ID = 0;
	private String[] symbols;
	private int count;

	public MutlReportRQ(String[] symbols,int count) {
		this.symbols = symbols;
		this.count = count;
	}
	
	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		int len = getLength();
		// Capacity is the measured length plus 27 spare bytes; flip sets the limit to what was
		// actually written.
		ByteBuffer bf = ByteBuffer.allocate(len + 10 + 17);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		
		
		bf.putInt(count);//nCount
		
		// 代码数组按位压缩写入
		ChannelBuffer buffer = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN, 1024);
		BitCompress bc = new BitCompress(buffer);
		for (String symbol : this.symbols) {
			bc.compressString(symbol.getBytes());
		}
		ByteBuffer bbuf = buffer.toByteBuffer();
		
		bf.put(bbuf);
		
		bf.putInt(0);//nETFNum

		((Buffer) bf).flip();
		return bf;
	}
	
	private int getLength() {
		ChannelBuffer buffer = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN, 1024);
		BitCompress bc = new BitCompress(buffer);
		// Writable bytes before minus writable bytes after gives the bytes encoded, for example
		// 1024 - 990 = 34.
		int p = buffer.writableBytes();
		
		bc.writeInt(count);
		
		for (String symbol : symbols) {
			bc.compressString(symbol.getBytes());
		}
		bc.writeInt(0);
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
				 CommandID.MUL_REPORT_RQ,
				this.getLength(), 
				(short) ++ID, 
				buffer);
	}

}
