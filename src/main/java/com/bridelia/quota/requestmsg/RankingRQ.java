/*
 * Encodes a ranking request as a NUL-terminated symbol, a NUL-terminated sort field, then start,
 * count, asc, stamp and three zero reserved ints, all little-endian. getLength writes the same
 * layout into a 1024-byte scratch buffer and returns its position, so the two methods must stay
 * field-for-field identical. toDdePacket frames the result as MO_RANKING_RQ with a per-class
 * sequence number.
 */
package com.bridelia.quota.requestmsg;

import com.bridelia.quota.data.ddePacket.DdePacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 排行榜请求
 */
public class RankingRQ extends BaseRQ {
	public static int ID = 0;
	private String symbol;
	private String orderBy;
	private int start;
	private int count;
	/**
	 * Written as a full 4-byte int, not as a flag byte.
	 */
	private int asc;
	private int stamp;
	
	public RankingRQ(String symbol, String orderBy, int start, int count, int asc, int stamp) {
		this.symbol = symbol;
		this.orderBy = orderBy;
		this.start = start;
		this.count = count;
		this.asc = asc;
		this.stamp = stamp;
	}

	/**
	 * Example: symbol "SH" and orderBy "price" give 2+1+5+1+7*4 = 37 bytes; combined string bytes
	 * above 994 overflow the scratch buffer.
	 */
	private int getLength() {
		ByteBuffer bf = ByteBuffer.allocate(1024);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		
		bf.put(symbol.getBytes());
		bf.put((byte) 0);
		bf.put(orderBy.getBytes());
		bf.put((byte) 0);
		bf.putInt(start);
		bf.putInt(count);
		bf.putInt(asc);
		bf.putInt(stamp);
		bf.putInt(0); // 保留数据
		bf.putInt(0); // 保留数据
		bf.putInt(0); // 保留数据
		
		return bf.position();
	}
	
	@Override
	public ByteBuffer toByteBuffer() throws Exception {
		int length = getLength();
		ByteBuffer bf = ByteBuffer.allocate(length);
		bf.order(ByteOrder.LITTLE_ENDIAN);
		
		bf.put(symbol.getBytes());
		bf.put((byte) 0);
		bf.put(orderBy.getBytes());
		bf.put((byte) 0);
		bf.putInt(start);
		bf.putInt(count);
		bf.putInt(asc);
		bf.putInt(stamp);
		bf.putInt(0); // 保留数据
		bf.putInt(0); // 保留数据
		bf.putInt(0); // 保留数据
		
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
				CommandID.MO_RANKING_RQ, 
				this.getLength(),
				(short) ++ID, 
				buffer);
	}
}
