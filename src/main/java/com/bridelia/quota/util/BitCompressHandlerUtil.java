/*
 * Copies a given number of bytes from a ByteBuffer into a new little-endian Netty buffer wrapped
 * in a BitCompress, and reads a short id. Both methods advance the source buffer's position, so
 * the order of calls matters.
 */
package com.bridelia.quota.util;

import com.bridelia.quota.data.BitCompress;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * 报价大数据的公共方法
 */
public final class BitCompressHandlerUtil {
	private BitCompressHandlerUtil() {}
	
	public static BitCompress getBitCompressData(ByteBuffer realBuffer, int realLength) {
		// The capacity is fixed at 5 * 1024 * 1000 = 5,120,000 bytes.
		ChannelBuffer dynamicBuffer = ChannelBuffers.buffer(ByteOrder.LITTLE_ENDIAN, 5 * 1024 * 1000);
		BitCompress bit = new BitCompress(dynamicBuffer);
		
		for (int i = 0; i < realLength; i++) {
			bit.writeByte(realBuffer.get());
		}
		return bit;
	}
	
	public static short getDataId(ByteBuffer realBuffer) {
		// Reads two bytes in realBuffer's own byte order, which may differ from the little-endian
		// order of the BitCompress buffer.
		return realBuffer.getShort();
	}
	
}
